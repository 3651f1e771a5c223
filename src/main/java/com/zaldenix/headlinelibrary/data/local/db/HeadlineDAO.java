/*
 * Reads and writes the HeadlinesList table through a shared SQLiteDatabase. toCV turns a Headline
 * into a row on the way in, and parseCursor turns a row back into a Headline on the way out. Saves
 * drop headlines whose type HeadlineType.couldBeSaved rejects, and they write with replace. Every
 * query binds its values as selection arguments, copies the cursor into a new list and closes it
 * before returning. An empty result gives an empty list, or null for the single-row lookup. Paged
 * queries sort by newest CreateTime first and break ties by Headlinesid.
 */
package com.zaldenix.headlinelibrary.data.local.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaldenix.headlinelibrary.HeadlineType;
import com.zaldenix.headlinelibrary.data.model.Headline;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

final class HeadlineDAO implements IHeadlineDAO {

    private final SQLiteDatabase db;

    public HeadlineDAO(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public void saveHeadline(Headline headline) {
        // A rejected type returns silently, so the caller gets no sign that nothing was written.
        if (!HeadlineType.couldBeSaved(headline.type)) {
            return;
        }
        // replace inserts the row, or, if the row conflicts with a unique constraint of the table,
        // deletes the old row and inserts this one. Its return value is ignored.
        db.replace(TABLE_NAME, null, toCV(headline));
    }

    @Override
    public void saveHeadlines(List<Headline> headlines) {
        // All rows go into one transaction. If any replace throws, setTransactionSuccessful is
        // never reached, endTransaction rolls back the whole batch, and the exception is only
        // logged, not rethrown.
        try {
            db.beginTransaction();
            for (Headline headline : headlines) {
                // Uses the same type filter as saveHeadline; a rejected item is skipped without
                // failing the batch.
                if (!HeadlineType.couldBeSaved(headline.type)) {
                    continue;
                }
                db.replace(TABLE_NAME, null, toCV(headline));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void deleteHeadline(String id, String type) {
        // Deletes every row that matches both id and type; if none match, nothing happens.
        String sql = "Headlinesid = ? and Type = ?";
        String[] selectionArgs = {id, type};
        db.delete(TABLE_NAME, sql, selectionArgs);
    }

    @Override
    public void updateHeadline(String id, String type, Headline headline) {
        String whereClause = "Headlinesid = ? and Type = ?";
        String[] whereArgs = {id, type};
        // Writes all fifteen columns from toCV, including Headlinesid and Type, so a matched row
        // takes on the key values of the passed headline.
        db.update(TABLE_NAME, toCV(headline), whereClause, whereArgs);
    }

    @Override
    public Headline queryHeadline(String id, String type) {
        String[] selectionArgs = {id, type};
        // limit 1 keeps at most one row. headline stays null when nothing matches.
        Cursor cursor = db.rawQuery("select * from HeadlinesList where Headlinesid = ? and Type = ? limit 1", selectionArgs);
        Headline headline = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                headline = parseCursor(cursor);
            }
            cursor.close();
        }
        return headline;
    }

    @Override
    public List<Headline> queryAllHeadlines() {
        List<Headline> headlines = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from HeadlinesList", null);
        if (cursor != null) {
            // getCount is checked first because the do-while parses the current row before it
            // calls moveToNext, and an empty cursor has no row to parse.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Headline headline = parseCursor(cursor);
                    headlines.add(headline);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return headlines;
    }

    @Override
    public List<Headline> queryHeadlinesByCategory(String category) {
        List<Headline> headlines = new ArrayList<>();
        String[] selectionArgs = {category};
        Cursor cursor = db.rawQuery("select * from HeadlinesList where Category = ?", selectionArgs);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Headline headline = parseCursor(cursor);
                    headlines.add(headline);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return headlines;
    }

    @Override
    public List<Headline> queryHeadlinesByType(String type) {
        List<Headline> headlines = new ArrayList<>();
        String[] selectionArgs = {type};
        Cursor cursor = db.rawQuery("select * from HeadlinesList where Type = ?", selectionArgs);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Headline headline = parseCursor(cursor);
                    headlines.add(headline);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return headlines;
    }

    @Override
    public List<Headline> queryByPage(int limit, int pos) {
        List<Headline> headlines = new ArrayList<>();
        String[] selectionArgs = {String.valueOf(limit), String.valueOf(pos)};
        // The Headlinesid tiebreak fixes the order among rows with equal CreateTime, so pages
        // follow a fixed sequence while the table is unchanged. For example, limit 20 and pos 40
        // return the 41st to 60th newest rows.
        Cursor cursor = db.rawQuery("select * from HeadlinesList order by CreateTime desc, Headlinesid desc limit ? offset ?", selectionArgs);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Headline headline = parseCursor(cursor);
                    headlines.add(headline);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return headlines;
    }

    @Override
    public List<Headline> queryHeadlinesByPageAndCate(String category, int limit, int pos) {
        List<Headline> headlines = new ArrayList<>();
        // String.valueOf turns a null category into the text "null", so it is bound as a string
        // instead of a null argument.
        String[] selectionArgs = {String.valueOf(category), String.valueOf(limit), String.valueOf(pos)};
        Cursor cursor = db.rawQuery("select * from HeadlinesList where Category = ? order by CreateTime desc, Headlinesid desc  limit ? offset ?", selectionArgs);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Headline headline = parseCursor(cursor);
                    headlines.add(headline);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return headlines;
    }

    @Override
    public List<Headline> queryHeadlinesByPageAndType(String type, int limit, int pos) {
        List<Headline> headlines = new ArrayList<>();
        String[] selectionArgs = {String.valueOf(type), String.valueOf(limit), String.valueOf(pos)};
        Cursor cursor = db.rawQuery("select * from HeadlinesList where Type = ? order by CreateTime desc, Headlinesid desc limit ? offset ?", selectionArgs);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Headline headline = parseCursor(cursor);
                    headlines.add(headline);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return headlines;
    }

    @Override
    public List<Headline> queryHeadlineByPageAndTypes(List<String> types, int limit, int pos) {
        List<Headline> headlines = new ArrayList<>();
        // buildQ emits one placeholder per type; for example, types [A, B, C] give "Type in
        // (?,?,?)". The argument array must hold the types in list order, then limit, then offset,
        // which makes five entries in that example.
        String sql = "select * from HeadlinesList where Type in (" + buildQ(types.size()) + ") order by CreateTime desc, Headlinesid desc limit ? offset ?";
        String[] selectionArgs = new String[types.size() + 2];
        for (int i = 0; i < types.size(); i++) {
            selectionArgs[i] = types.get(i);
        }
        selectionArgs[types.size()] = String.valueOf(limit);
        selectionArgs[types.size() + 1] = String.valueOf(pos);

        Cursor cursor = db.rawQuery(sql, selectionArgs);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Headline headline = parseCursor(cursor);
                    headlines.add(headline);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return headlines;
    }

    /**
     * Returns length question marks joined by commas; for example, 3 gives "?,?,?", and 0 or a
     * negative length gives an empty string.
     */
    private String buildQ(int length) {
        StringBuilder builder = new StringBuilder();
        for (; length > 0; length--) {
            if (builder.length() == 0) {
                builder.append("?");
            } else {
                builder.append(",").append("?");
            }
        }
        return builder.toString();
    }

    /**
     * Maps each Headline field to its column from IHeadlineDAO. It must stay in step with
     * parseCursor so that a saved headline reads back with the same fields.
     */
    private ContentValues toCV(Headline headline) {
        ContentValues values = new ContentValues();
        values.put(IHeadlineDAO.HEADLINES_ID, headline.id);
        values.put(IHeadlineDAO.CATEGORY, headline.categoryCode);
        values.put(IHeadlineDAO.CREATETIME, headline.createTime);
        values.put(IHeadlineDAO.DESC_CN, headline.description);
        values.put(IHeadlineDAO.FLAG, headline.flag);
        values.put(IHeadlineDAO.PIC_STRING, headline.pic);
        values.put(IHeadlineDAO.READ_COUNT, headline.readCount);
        values.put(IHeadlineDAO.SOUND, headline.sound);
        values.put(IHeadlineDAO.VIDEO, headline.video);
        values.put(IHeadlineDAO.SOURCE, headline.source);
        values.put(IHeadlineDAO.TYPE, headline.type);
        values.put(IHeadlineDAO.CATEGORYNAME, headline.categoryName);
        values.put(IHeadlineDAO.TITLE, headline.title);
        values.put(IHeadlineDAO.TITLE_CN, headline.titleCn);
        values.put(IHeadlineDAO.HOTFLG, headline.hotFlg);
        return values;
    }

    /**
     * Reads the cursor's current row, taking every column as a string. getColumnIndexOrThrow
     * throws IllegalArgumentException if a column named in IHeadlineDAO is missing from the result
     * set.
     */
    private Headline parseCursor(Cursor cursor) {
        Headline headline = new Headline();
        headline.id = cursor.getString(cursor.getColumnIndexOrThrow(IHeadlineDAO.HEADLINES_ID));
        headline.categoryCode = cursor.getString(cursor.getColumnIndexOrThrow(IHeadlineDAO.CATEGORY));
        headline.createTime = cursor.getString(cursor.getColumnIndexOrThrow(IHeadlineDAO.CREATETIME));
        headline.description = cursor.getString(cursor.getColumnIndexOrThrow(IHeadlineDAO.DESC_CN));
        headline.flag = cursor.getString(cursor.getColumnIndexOrThrow(IHeadlineDAO.FLAG));
        headline.pic = cursor.getString(cursor.getColumnIndexOrThrow(IHeadlineDAO.PIC_STRING));
        headline.readCount = cursor.getString(cursor.getColumnIndexOrThrow(IHeadlineDAO.READ_COUNT));
        headline.sound = cursor.getString(cursor.getColumnIndexOrThrow(IHeadlineDAO.SOUND));
        headline.video = cursor.getString(cursor.getColumnIndexOrThrow(IHeadlineDAO.VIDEO));
        headline.source = cursor.getString(cursor.getColumnIndexOrThrow(IHeadlineDAO.SOURCE));
        headline.type = cursor.getString(cursor.getColumnIndexOrThrow(IHeadlineDAO.TYPE));
        headline.categoryName = cursor.getString(cursor.getColumnIndexOrThrow(IHeadlineDAO.CATEGORYNAME));
        headline.title = cursor.getString(cursor.getColumnIndexOrThrow(IHeadlineDAO.TITLE));
        headline.titleCn = cursor.getString(cursor.getColumnIndexOrThrow(IHeadlineDAO.TITLE_CN));
        headline.hotFlg = cursor.getString(cursor.getColumnIndexOrThrow(IHeadlineDAO.HOTFLG));
        return headline;
    }

    @Override
    public List<Headline> queryHeadlineByTypeAndCategory(String type, int number, int categoryId) {
        List<Headline> headlines = new ArrayList<>();
        String[] selectionArgs;
        String sql;
        // categoryId 0 means no category filter. For example, type "x", number 5 and categoryId 0
        // return up to 5 rows of that type, while categoryId 3 also requires Category = "3". There
        // is no order by, so which rows come back is left to SQLite.
        if (categoryId == 0) {
            selectionArgs = new String[]{type, String.valueOf(number)};
            sql = "select * from HeadlinesList where Type = ? limit ?";
        } else {
            selectionArgs = new String[]{type, String.valueOf(categoryId), String.valueOf(number)};
            sql = "select * from HeadlinesList where Type = ? and Category = ? limit ?";
        }
        Cursor cursor = db.rawQuery(sql, selectionArgs);
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Headline headline = parseCursor(cursor);
                    headlines.add(headline);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return headlines;
    }
}
