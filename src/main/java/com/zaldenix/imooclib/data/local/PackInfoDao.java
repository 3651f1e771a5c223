/*
 * Keeps one text value per course pack id in CoursePackInfo. It writes with replace, so a later
 * insert for the same id overwrites the earlier text.
 */
package com.zaldenix.imooclib.data.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

final class PackInfoDao implements IPackInfoDao {

    private final SQLiteDatabase db;

    public PackInfoDao(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public void insertPackInfo(int id, String info) {
        ContentValues cv = new ContentValues();
        cv.put("id", id);
        cv.put("info", info);

        db.replace("CoursePackInfo", null, cv);
    }

    @Override
    public String findPackInfo(int id) {
        // This initial empty string is returned when no row matches, so a missing id does not
        // yield null.
        String info = "";
        Cursor cursor = db.rawQuery("select * from CoursePackInfo where id = ?", new String[]{String.valueOf(id)});
        if (null != cursor) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                info = cursor.getString(cursor.getColumnIndexOrThrow("info"));
            }
            cursor.close();
        }
        return info;
    }
}
