/*
 * Stores and reads the timed sentences of a headline in the HeadlineDetail table, one row per
 * sentence, keyed by headline id, type, paragraph id and sentence index. Saves run in one
 * transaction and replace any row with the same key. Both lookups go through query, which returns
 * rows in numeric order of paragraph, then index.
 */
package com.zaldenix.headlinelibrary.data.local.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;

import java.util.ArrayList;
import java.util.List;

final class DetailDAO implements IDetailDAO {
    private final SQLiteDatabase db;

    DetailDAO(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public void saveDetails(List<HeadlineDetail> details) {
        // One transaction covers the whole list: either every sentence is written or, if a
        // statement throws, none is. The batch is also committed once rather than once per row.
        db.beginTransaction();
        try {
            for (HeadlineDetail detail : details) {
                ContentValues cv = new ContentValues();
                cv.put("headline_id", detail.headlineId);
                cv.put("type", detail.type);
                cv.put("para_id", detail.paraId);
                cv.put("id_index", detail.idIndex);
                cv.put("timing", detail.timing);
                cv.put("end_timing", detail.endTiming);
                cv.put("sentence", detail.sentence);
                cv.put("sentence_cn", detail.sentenceCn);
                // replace first removes any row with the same four-part key, so saving a lesson
                // again overwrites its sentences in place. Sentences that are no longer in the
                // list stay in the table.
                db.replace(TABLE_NAME, null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void deleteDetails(String id, String type) {
        // Removes every sentence of one headline and type; saveDetails alone never drops rows, so
        // this is the way to remove stale sentences.
        db.delete(TABLE_NAME, "headline_id = ? and type = ?", new String[]{id, type});
    }

    @Override
    public List<HeadlineDetail> findDetails(String id, String type) {
        return query("headline_id = ? and type = ?", new String[]{id, type});
    }

    @Override
    public HeadlineDetail findDetail(String voaId, String type, String paraId, String idIndex) {
        List<HeadlineDetail> list = query("headline_id = ? and type = ? and para_id = ? and id_index = ?",
                new String[]{voaId, type, paraId, idIndex});
        // Returns null when no row matches; the full four-part key matches at most one row.
        return list.isEmpty() ? null : list.get(0);
    }

    private List<HeadlineDetail> query(String where, String[] args) {
        List<HeadlineDetail> list = new ArrayList<>();
        // The ids are stored as text, so they are cast to integer for ordering; otherwise
        // paragraph "10" would sort before "2".
        Cursor cursor = db.query(TABLE_NAME, null, where, args, null, null,
                "cast(para_id as integer), cast(id_index as integer)");
        while (cursor.moveToNext()) {
            HeadlineDetail detail = new HeadlineDetail();
            detail.headlineId = cursor.getString(cursor.getColumnIndexOrThrow("headline_id"));
            detail.type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
            detail.paraId = cursor.getString(cursor.getColumnIndexOrThrow("para_id"));
            detail.idIndex = cursor.getString(cursor.getColumnIndexOrThrow("id_index"));
            detail.timing = cursor.getString(cursor.getColumnIndexOrThrow("timing"));
            detail.endTiming = cursor.getString(cursor.getColumnIndexOrThrow("end_timing"));
            detail.sentence = cursor.getString(cursor.getColumnIndexOrThrow("sentence"));
            detail.sentenceCn = cursor.getString(cursor.getColumnIndexOrThrow("sentence_cn"));
            list.add(detail);
        }
        cursor.close();
        return list;
    }
}
