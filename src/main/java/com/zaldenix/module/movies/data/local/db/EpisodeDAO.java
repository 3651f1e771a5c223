/*
 * Persists EpisodeInfo rows in the Episode table of a caller-supplied SQLiteDatabase and queries
 * them by episode id or by series. The batch save runs in one transaction, so an exception drops
 * the whole batch. The single save issues one replace with no transaction or catch. The id is
 * written as an integer: toContentValues parses it with Integer.parseInt and parseCursor turns it
 * back into a string.
 */
package com.zaldenix.module.movies.data.local.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaldenix.module.movies.data.model.EpisodeInfo;

import java.util.ArrayList;
import java.util.List;

final class EpisodeDAO implements IEpisodeDAO {
    private final SQLiteDatabase db;

    public EpisodeDAO(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public void saveEpisode(EpisodeInfo data) {
        // Any exception here reaches the caller, unlike in saveEpisodes. This includes a
        // NumberFormatException from a non-numeric id.
        db.replace(TABLE_NAME, null, toContentValues(data));
    }

    @Override
    public void saveEpisodes(List<EpisodeInfo> datas) {
        try {
            db.beginTransaction();
            for (EpisodeInfo info : datas) {
                // One bad episode, for example id "abc", throws from parseInt and rolls back every
                // row written earlier in this loop.
                db.replace(TABLE_NAME, null, toContentValues(info));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public EpisodeInfo findEpisodeById(String id) {
        EpisodeInfo record = null;
        Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + ID + " = ?", new String[]{id});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Returns only the first matching row; null is returned when nothing matches.
                record = parseCursor(cursor);
            }
            cursor.close();
        }

        return record;
    }

    @Override
    public List<EpisodeInfo> findEpisodesBySeriesId(String seriesId) {
        List<EpisodeInfo> result = new ArrayList<>();
        // If the stored ids are integers, as toContentValues writes them, the order is numeric:
        // ids 10 and 2 come back as 2 then 10.
        Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + SERIESID + "= ? order by " + ID + " asc", new String[]{seriesId});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    EpisodeInfo info = parseCursor(cursor);
                    result.add(info);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return result;
    }

    /**
     * 通过系列Id获取当前系列的Episode数
     *
     * @param seriesId 系列Id
     * @return Episode数
     */
    @Override
    public int countOfSeriesId(String seriesId) {
        int count = 0;
        // count(*) returns one row even when nothing matches, so an unknown series yields 0.
        Cursor cursor = db.rawQuery("select count(*) from " + TABLE_NAME + " where " + SERIESID + "= ?", new String[]{seriesId});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        return count;
    }

    private ContentValues toContentValues(EpisodeInfo episode) {
        ContentValues values = new ContentValues();
        values.put(SERIESID, episode.seriesId);
        values.put(CATEGORY, episode.category);
        values.put(CREATETIME, episode.createTime);
        values.put(DESCCN, episode.description);
        values.put(FLAG, episode.flag);
        values.put(READCOUNT, episode.readCount);
        values.put(CATEGORYNAME, episode.categoryName);
        // Throws NumberFormatException when id is null or non-numeric, for example "12a"; "12" is
        // stored as 12.
        values.put(ID, Integer.parseInt(episode.id));
        values.put(PIC, episode.pic);
        values.put(TITLE, episode.title);
        values.put(TITLECN, episode.titleCn);
        values.put(SOUND, episode.sound);
        values.put(TYPE, episode.type);

        return values;
    }

    private EpisodeInfo parseCursor(Cursor cursor) {
        EpisodeInfo info = new EpisodeInfo();
        info.category = cursor.getString(cursor.getColumnIndex(CATEGORY));
        info.createTime = cursor.getString(cursor.getColumnIndex(CREATETIME));
        info.seriesId = cursor.getString(cursor.getColumnIndex(SERIESID));
        info.description = cursor.getString(cursor.getColumnIndex(DESCCN));
        info.flag = cursor.getString(cursor.getColumnIndex(FLAG));
        info.title = cursor.getString(cursor.getColumnIndex(TITLE));
        info.pic = cursor.getString(cursor.getColumnIndex(PIC));
        info.categoryName = cursor.getString(cursor.getColumnIndex(CATEGORYNAME));
        info.titleCn = cursor.getString(cursor.getColumnIndex(TITLECN));
        info.sound = cursor.getString(cursor.getColumnIndex(SOUND));
        info.readCount = cursor.getString(cursor.getColumnIndex(READCOUNT));
        info.type = cursor.getString(cursor.getColumnIndex(TYPE));
        // getInt followed by String.valueOf normalises the id, so a saved "007" reads back as "7".
        info.id = String.valueOf(cursor.getInt(cursor.getColumnIndex(ID)));
        return info;
    }
}
