/*
 * Records (userid, cid) pairs in the imoviesagreecount table and tests whether a given pair is
 * present.
 */
package com.zaldenix.module.movies.data.local.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

final class UpVoteDAO implements IUpVoteDAO {
    private final SQLiteDatabase db;

    public UpVoteDAO(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public boolean isClickZAN(String uid, String id) {
        boolean result = false;
        String sql = "select * from " + TABLE_NAME + " where " + USERID + " = ? and " + CID + " = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{uid, id});
        if (cursor != null) {
            // Any matching row counts, so a pair stored more than once still answers true.
            result = cursor.getCount() > 0;
            cursor.close();
        }
        return result;
    }

    @Override
    public void saveClickZan(String uid, String id) {
        ContentValues values = new ContentValues();
        values.put(USERID, uid);
        values.put(CID, id);
        // Plain insert with no existence check, so calling twice can store the same pair twice
        // unless the table forbids it.
        db.insert(TABLE_NAME, null, values);
    }
}
