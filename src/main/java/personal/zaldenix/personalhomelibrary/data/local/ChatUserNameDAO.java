/*
 * Reads and writes rows of the chatName table, which map a user id to a display name and group id.
 * The database comes from HLDBManager. Lookups return an empty name or 0 when no row matches, and
 * writes with a zero user id are skipped.
 */
package personal.zaldenix.personalhomelibrary.data.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import java.text.MessageFormat;

import timber.log.Timber;

public class ChatUserNameDAO implements IChatUserNameDAO {

    private final SQLiteDatabase db;

    ChatUserNameDAO(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public String getUserName(int user_id) {

        String userName = "";

        // user_id is the primary key, so at most one row matches. The loop keeps the last value
        // read, and with no row the empty string is returned.
        Cursor cursor = db.rawQuery("select * from chatName where " + USER_ID + " = ? ", new String[]{String.valueOf(user_id)});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    userName = cursor.getString(cursor.getColumnIndexOrThrow(USER_NAME));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return userName;
    }

    @Override
    public int getGroupId(int user_id, int userIdOwn) {

        int groupId = 0;
        // Filters on both the user id and the owning user id; when no row matches both, the result
        // is 0.
        Cursor cursor = db.rawQuery("select * from chatName where " + USER_ID + " = "
                + "? "+" and " + USER_ID_OWN + "= ?", new String[]{String.valueOf(user_id),String.valueOf(userIdOwn)});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    groupId = cursor.getInt(cursor.getColumnIndexOrThrow(GROUP_ID));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return groupId;

    }

    @Override
    public void setGroupId(int user_id, int userIdOwn, int group_id) {
        // Only updates an existing row, because update never inserts. For a user id with no row
        // yet nothing is written; rows are created by setUserName.
        if (user_id != 0) {
            Timber.d(MessageFormat.format("{0}", group_id));

            ContentValues values = new ContentValues();
            values.put(GROUP_ID, group_id);
            values.put(USER_ID_OWN, userIdOwn);

            // Matches on user_id alone, so the owner id passed in is written as a value rather
            // than used as a filter, unlike getGroupId.
            Pair<String, String[]> whereClause = new Pair<>(USER_ID +" =? ", new String[]{String.valueOf(user_id)});

            db.update(TABLE_NAME, values, whereClause.first, whereClause.second);
        }
    }

    @Override
    public void setUserName(int user_id, String userName, int group_id) {
        if (userName != null && !userName.isEmpty() && user_id != 0) {
            Timber.d(userName);

            ContentValues values = new ContentValues();
            values.put(USER_ID, user_id);
            // replace deletes any row with the same user_id before inserting. This resets
            // user_id_own to 0 and overwrites any group id that setGroupId stored earlier.
            values.put(USER_ID_OWN, 0);
            values.put(USER_NAME, userName);
            values.put(GROUP_ID, group_id);
            db.replace(TABLE_NAME, null, values);
        }
    }

}
