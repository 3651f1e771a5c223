/*
 * Stores one status number per user and group pair in the groupUserInfo table, on the database
 * HLDBManager provides. setInfo checks for the pair with isExist, then inserts a new row or
 * updates the status of the existing one. getInfo reads the status back and returns 0 when no row
 * matches.
 */
package personal.zaldenix.personalhomelibrary.data.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

public class GroupUserInfoDAO implements GroupUserInfoIDAO {
    private final SQLiteDatabase db;

    GroupUserInfoDAO(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public void setInfo(int userId, int groupId,int statues) {
        // Nothing is written when either id is zero.
        if (groupId != 0&&userId!=0) {
            if(!isExist(userId,groupId)){
                ContentValues values = new ContentValues();
                values.put(USER_ID, userId);
                values.put(STATUES, statues);
                values.put(GROUP_ID, groupId);
                // The key is user_id plus group_id and isExist found no row for it, so replace
                // acts as a plain insert. The int status lands in a char(10) column, which has
                // text affinity, and getInt converts it back when read.
                db.replace(TABLE_NAME, null, values);
            }else {
                ContentValues values = new ContentValues();
                values.put(STATUES, statues);
                Pair<String, String[]> whereClause = new Pair<>(USER_ID +" = ?  and "+GROUP_ID+" = ? ", new String[]{String.valueOf(userId), String.valueOf(groupId)});
                // Only the status changes; the key columns stay as they are.
                db.update(TABLE_NAME, values, whereClause.first, whereClause.second);
            }


        }
    }

    @Override
    public int getInfo(int userId, int groupId) {
        int statues = 0;
        Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where "
                + USER_ID + " = ? and "+GROUP_ID+" = ?", new String[]{String.valueOf(userId),String.valueOf(groupId)});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    // The key allows at most one matching row, so the loop reads a single status.
                    statues = cursor.getInt(cursor.getColumnIndexOrThrow(STATUES));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return statues;
    }

    /**
     * Only counts matching rows. A null cursor counts as not found, which sends setInfo to the
     * insert branch.
     */
    private boolean isExist(int userId, int groupId) {
        Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where "
                + USER_ID + " = ? and "+GROUP_ID+" = ?", new String[]{String.valueOf(userId),String.valueOf(groupId)});
        if (cursor != null) {
            boolean exists = cursor.getCount() > 0;
            cursor.close();
            return exists;
        }
        return false;
    }
}
