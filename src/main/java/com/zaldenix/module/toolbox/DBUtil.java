package com.zaldenix.module.toolbox;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库工具类
 */
public class DBUtil {
    /**
     * 判断表是否存在
     */
    public static boolean isTableExist(SQLiteDatabase db, String tableName) {
        // Both values are bound as arguments, and the type filter keeps a view or index with the
        // same name from counting.
        String sql = "select count(*) from sqlite_master where type = ? and name = ?";
        Cursor cursor = db.rawQuery(sql, new String[]{
                "table", tableName
        });
        boolean isExist = false;
        if (cursor != null) {
            // An empty cursor or a count other than one gives false.
            if (cursor.moveToFirst() && cursor.getInt(0) == 1) {
                isExist = true;
            }
            cursor.close();
        }
        return isExist;
    }

    /**
     * 判断表中的列是否存在
     */
    public static boolean isColumnExist(SQLiteDatabase db, String tableName, String columnName) {
        boolean isExist = false;
        Cursor cursor;
        String sql;
        sql = "pragma table_info(" + tableName + ")";
        cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            // Each row describes one column. The match ignores case, as SQLite identifiers do, and
            // stops at the first hit; an unknown table yields no rows and so false.
            while (cursor.moveToNext()) {
                String nameStr = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                if (columnName.equalsIgnoreCase(nameStr)) {
                    isExist = true;
                    break;
                }
            }
            cursor.close();
        }
        return isExist;
    }


}
