/*
 * Keeps a user's pronunciation evaluation results per sentence in the EvaluateResult table, keyed
 * by user id, topic, lesson id, paragraph id and sentence index. KEY selects a whole lesson and
 * ITEM_KEY selects one sentence of it, with every value passed through args as a string. The
 * colour info and the read-voice comment are stored as Gson JSON text in their own columns, and
 * parse turns them back into objects. Null is kept as null in both directions.
 */
package com.zaldenix.headlinelibrary.data.local.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.zaldenix.headlinelibrary.data.model.ReadVoiceComment;
import com.zaldenix.headlinelibrary.data.model.UserEvaluateResult;
import com.zaldenix.mse.parse.ColorInfo;

import java.util.Collection;
import java.util.HashMap;

final class EvaluateResultDAO implements IEvaluateResultDAO {
    /**
     * Selects on the first three key columns, which gives every result of one user's lesson.
     */
    private static final String KEY = "user_id = ? and topic = ? and voa_id = ?";
    /**
     * Adds paragraph and index, so it matches at most one row, because these five columns form the
     * primary key.
     */
    private static final String ITEM_KEY = KEY + " and para_id = ? and index_id = ?";
    private final SQLiteDatabase db;
    private final Gson gson = new Gson();

    EvaluateResultDAO(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * clearBeforeSave first drops the saved results of each lesson the collection touches.
     */
    @Override
    public void saveEvaluateResults(Collection<UserEvaluateResult> evaluateResults, boolean clearBeforeSave) {
        // One transaction covers both the clearing and the inserts, so readers never see a lesson
        // half cleared; on any exception nothing is committed.
        db.beginTransaction();
        try {
            // All deletes run before any insert, so a lesson listed in several results is cleared
            // repeatedly but never loses rows written by this call. Example: saving sentences 1
            // and 2 of lesson 5 with clearing also removes a stored sentence 3.
            if (clearBeforeSave) {
                for (UserEvaluateResult result : evaluateResults) {
                    db.delete(TABLE_NAME, KEY, args(result.userId, result.topic, result.voaId));
                }
            }
            for (UserEvaluateResult result : evaluateResults) {
                db.replace(TABLE_NAME, null, toCV(result));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * With makeSureInTable a missing row is inserted; without it only an existing row is updated.
     */
    @Override
    public void saveEvaluateResult(UserEvaluateResult result, boolean makeSureInTable) {
        // replace inserts the row or overwrites the one with this key; update leaves the table
        // unchanged when no row matches.
        if (makeSureInTable) {
            db.replace(TABLE_NAME, null, toCV(result));
        } else {
            db.update(TABLE_NAME, toCV(result), ITEM_KEY,
                    args(result.userId, result.topic, result.voaId, result.paraId, result.indexId));
        }
    }

    @Override
    public void deleteEvaluateResult(int userId, String topic, int voaId, int paraId, int indexId) {
        db.delete(TABLE_NAME, ITEM_KEY, args(userId, topic, voaId, paraId, indexId));
    }

    @Override
    public void updateEvaluateRVC(int userId, String topic, int voaId, int paraId, int indexId, ReadVoiceComment readVoiceComment) {
        ContentValues cv = new ContentValues();
        // Passing null clears the stored comment; otherwise the comment is stored as JSON. Only
        // this column changes.
        cv.put("rvc", readVoiceComment == null ? null : gson.toJson(readVoiceComment));
        db.update(TABLE_NAME, cv, ITEM_KEY, args(userId, topic, voaId, paraId, indexId));
    }

    @Override
    public HashMap<String, UserEvaluateResult> findEvaluateResult(int userId, String topic, int voaId) {
        HashMap<String, UserEvaluateResult> map = new HashMap<>();
        Cursor cursor = db.query(TABLE_NAME, null, KEY, args(userId, topic, voaId), null, null, null);
        while (cursor.moveToNext()) {
            UserEvaluateResult result = parse(cursor);
            // Each parsed result is keyed by its getKey; the map is empty when the lesson has no
            // rows.
            map.put(result.getKey(), result);
        }
        cursor.close();
        return map;
    }

    @Override
    public UserEvaluateResult findEvaluateResult(int userId, String topic, int voaId, int paraId, int indexId) {
        Cursor cursor = db.query(TABLE_NAME, null, ITEM_KEY, args(userId, topic, voaId, paraId, indexId),
                null, null, null);
        // Returns null when no row matches; since the key is the primary key, the first row is the
        // only one.
        UserEvaluateResult result = cursor.moveToFirst() ? parse(cursor) : null;
        cursor.close();
        return result;
    }

    @Override
    public int findEvaluateCount(int userId, String topic, int voaId) {
        Cursor cursor = db.query(TABLE_NAME, new String[]{"count(*)"}, KEY, args(userId, topic, voaId),
                null, null, null);
        // count(*) always yields one row, so the 0 fallback covers only a cursor that has no rows.
        int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return count;
    }

    private static String[] args(Object... values) {
        String[] out = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            // String.valueOf turns ints into decimal text and turns a null topic into "null",
            // which matches only a row whose topic is that word.
            out[i] = String.valueOf(values[i]);
        }
        return out;
    }

    private ContentValues toCV(UserEvaluateResult result) {
        ContentValues cv = new ContentValues();
        cv.put("user_id", result.userId);
        cv.put("topic", result.topic);
        cv.put("voa_id", result.voaId);
        cv.put("para_id", result.paraId);
        cv.put("index_id", result.indexId);
        cv.put("score", result.score);
        cv.put("low_score_words", result.lowScoreWords);
        cv.put("url", result.url);
        // Null objects are written as SQL NULL rather than the JSON text "null", so parse can
        // recognise an absent value by the null column.
        cv.put("color_info", result.colorInfo == null ? null : gson.toJson(result.colorInfo));
        cv.put("rvc", result.rvc == null ? null : gson.toJson(result.rvc));
        return cv;
    }

    private UserEvaluateResult parse(Cursor cursor) {
        UserEvaluateResult result = new UserEvaluateResult();
        // Columns are looked up by name, so a column missing from the table throws instead of
        // reading the wrong value.
        result.userId = cursor.getInt(cursor.getColumnIndexOrThrow("user_id"));
        result.topic = cursor.getString(cursor.getColumnIndexOrThrow("topic"));
        result.voaId = cursor.getInt(cursor.getColumnIndexOrThrow("voa_id"));
        result.paraId = cursor.getInt(cursor.getColumnIndexOrThrow("para_id"));
        result.indexId = cursor.getInt(cursor.getColumnIndexOrThrow("index_id"));
        result.score = cursor.getInt(cursor.getColumnIndexOrThrow("score"));
        result.lowScoreWords = cursor.getString(cursor.getColumnIndexOrThrow("low_score_words"));
        result.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
        String colorInfo = cursor.getString(cursor.getColumnIndexOrThrow("color_info"));
        result.colorInfo = colorInfo == null ? null : gson.fromJson(colorInfo, ColorInfo.class);
        String rvc = cursor.getString(cursor.getColumnIndexOrThrow("rvc"));
        result.rvc = rvc == null ? null : gson.fromJson(rvc, ReadVoiceComment.class);
        return result;
    }
}
