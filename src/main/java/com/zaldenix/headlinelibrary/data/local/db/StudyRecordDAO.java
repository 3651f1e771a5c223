/*
 * Saves per-user listening progress for a headline in the HeadlineRecord table and reads back the
 * listen count.
 */
package com.zaldenix.headlinelibrary.data.local.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

final class StudyRecordDAO implements IStudyRecordDAO {

    private final SQLiteDatabase db;

    public StudyRecordDAO(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public void saveRecord(String userId, String voaId, String type, int listener_num, int total, boolean endFlag) {
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("voaId", voaId);
        values.put("headline_type", type);
        values.put("total", total);
        values.put("listener_num", listener_num);
        values.put("endFlag_listen", endFlag ? 1 : 0);
        db.replace("HeadlineRecord", null, values);
    }

    @Override
    public int findRecordListen(String userId, String voaId, String type) {
        // String.valueOf turns a null userId or voaId into the text "null". The method returns 0
        // when no record exists, and otherwise the listener_num of the first matching row; total
        // and endFlag_listen are not read here.
        String[] selectionArgs = {String.valueOf(userId), String.valueOf(voaId), type};
        Cursor cursor = db.rawQuery("select * from HeadlineRecord where userId = ? and voaId = ? and headline_type = ?", selectionArgs);
        int listenNum = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                listenNum = cursor.getInt(cursor.getColumnIndexOrThrow("listener_num"));
            }
            cursor.close();
        }
        return listenNum;
    }
}
