/*
 * Records comment and user pairs in the upvote table and reports whether a given pair is already
 * present.
 */
package personal.zaldenix.personalhomelibrary.data.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

final class UpVoteStudyDAO implements IUpVoteStudyDAO {

    private final SQLiteDatabase db;

    UpVoteStudyDAO(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public boolean findUpVoteRecord(String commentId, int uid) {
        Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where "
                + COMMENTID + " = ? and " + UID + " = ?", new String[]{commentId, String.valueOf(uid)});
        if (cursor != null) {
            boolean hasFind = cursor.getCount() > 0;
            cursor.close();
            return hasFind;
        }
        return true;
    }

    @Override
    public void saveUpVoteRecord(String commentId, int uid) {
        // A null comment id or a zero uid is dropped without writing. replace on the composite key
        // keeps a repeated save to one row.
        if (commentId != null && uid != 0) {
            ContentValues values = new ContentValues();
            values.put(COMMENTID, commentId);
            values.put(UID, uid);
            db.replace(TABLE_NAME, null, values);
        }
    }

}
