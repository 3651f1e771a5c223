/*
 * Stores DramaInfo rows in the Drama table of a caller-supplied SQLiteDatabase and reads them
 * back. Each write method opens a transaction and ends it in finally. An exception is printed and
 * the whole batch rolls back rather than leaving partial rows. Readers build SQL from the column
 * names declared on IDramaDAO and turn each row into an object through parseCursor.
 * toContentValues and parseCursor are the two halves of one field-to-column mapping, so a field
 * added to one must be added to the other.
 */
package com.zaldenix.module.movies.data.local.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaldenix.module.movies.data.model.DramaInfo;

import java.util.ArrayList;
import java.util.List;

final class DramaDAO implements IDramaDAO {
    /**
     * The caller owns this handle; this class only begins and ends transactions on it and never
     * opens or closes it.
     */
    private final SQLiteDatabase db;

    public DramaDAO(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public void saveDrama(DramaInfo drama) {
        try {
            db.beginTransaction();
            db.replace(TABLE_NAME, null, toContentValues(drama));
            // Without this mark endTransaction rolls back, so reaching it means replace did not
            // throw.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void saveDramas(List<DramaInfo> dramas) {
        try {
            db.beginTransaction();
            for (DramaInfo info : dramas) {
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
    public void replaceDramas(List<DramaInfo> dramas) {
        try {
            db.beginTransaction();
            // An empty list skips the delete, so existing rows stay. With any element the table is
            // emptied and refilled inside one transaction, so an exception also undoes the delete.
            if (dramas.size() > 0) {
                db.execSQL("delete from " + TABLE_NAME);
                for (DramaInfo info : dramas) {
                    // The delete above left no rows for these inserts to collide with.
                    db.insert(TABLE_NAME, null, toContentValues(info));
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public List<DramaInfo> findAllDrama() {
        List<DramaInfo> result = new ArrayList<>();
        // Newest first, using SQLite's ordering of the stored createtime values.
        Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " order by " + CREATETIME + " desc", new String[]{});
        if (cursor != null) {
            // Checking the count before moveToFirst keeps the do-while from parsing a row on an
            // empty cursor; an empty table yields an empty list, never null.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    DramaInfo info = parseCursor(cursor);
                    result.add(info);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return result;
    }

    @Override
    public DramaInfo findDramaById(String id) {
        DramaInfo result = null;
        // Returns only the first matching row, or null when none matches.
        Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + SERIESID + "= ?", new String[]{id});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                result = parseCursor(cursor);
            }
            cursor.close();
        }
        return result;
    }

    /**
     * nameENG is written to desccn and nameCHN to seriesname, and parseCursor reads them back from
     * the same columns, so the pair round-trips.
     */
    private ContentValues toContentValues(DramaInfo drama) {
        ContentValues values = new ContentValues();
        values.put(SERIESID, drama.id);
        values.put(CATEGORY, drama.category);
        values.put(CREATETIME, drama.createTime);
        values.put(DESCCN, drama.nameENG);
        values.put(HOTFLG, drama.hotFlag);
        values.put(KEYWORDS, drama.keyWords);
        values.put(SERIESNAME, drama.nameCHN);
        values.put(UPDATETIME, drama.updateTime);
        values.put(PIC, drama.pic);
        return values;
    }

    /**
     * Columns are found by name, so their order in the table does not matter; every value is read
     * back as a string.
     */
    private DramaInfo parseCursor(Cursor cursor) {
        DramaInfo info = new DramaInfo();
        info.id = cursor.getString(cursor.getColumnIndex(SERIESID));
        info.category = cursor.getString(cursor.getColumnIndex(CATEGORY));
        info.createTime = cursor.getString(cursor.getColumnIndex(CREATETIME));
        info.updateTime = cursor.getString(cursor.getColumnIndex(UPDATETIME));
        info.nameENG = cursor.getString(cursor.getColumnIndex(DESCCN));
        info.hotFlag = cursor.getString(cursor.getColumnIndex(HOTFLG));
        info.keyWords = cursor.getString(cursor.getColumnIndex(KEYWORDS));
        info.pic = cursor.getString(cursor.getColumnIndex(PIC));
        info.nameCHN = cursor.getString(cursor.getColumnIndex(SERIESNAME));
        return info;
    }


}
