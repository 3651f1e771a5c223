/*
 * Keeps up-votes as rows of user id and comment id (cid) in CommentAgreeCount, and answers whether
 * such a vote exists.
 */
package com.zaldenix.headlinelibrary.data.local.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

final class UpVoteDAO implements IUpVoteDAO {

    private final SQLiteDatabase db;

    public UpVoteDAO(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public boolean isClickZAN(String userId, String voiceId) {
        boolean clicked = false;
        String[] selectionArgs = {userId, voiceId};
        Cursor cursor = db.rawQuery("select * from CommentAgreeCount where userid = ? and cid = ? limit 1", selectionArgs);
        if (cursor != null) {
            // Any matching row counts as a vote, and limit 1 keeps the cursor to at most one row.
            if (cursor.getCount() > 0) {
                clicked = true;
            }
            cursor.close();
        }
        return clicked;
    }

    @Override
    public void saveClickZan(String userId, String voiceId) {
        ContentValues cv = new ContentValues();
        cv.put("userid", userId);
        cv.put("cid", voiceId);
        // Plain insert, not replace, so a repeated pair is added again unless the table forbids
        // it. In that case insert returns -1 instead of throwing.
        db.insert("CommentAgreeCount", null, cv);
    }

    @Override
    public void deleteZan(String userId, String voiceId) {
        String sql = "userid = ? AND cid = ?";
        String[] whereArgs = {userId, voiceId};
        // Removes every row for this pair, so any duplicates left by repeated saves are cleared
        // together.
        db.delete("CommentAgreeCount", sql, whereArgs);
    }
}
