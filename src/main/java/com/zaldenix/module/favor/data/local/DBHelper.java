/*
 * Opens the favourites SQLite file and, when the file is first created, builds the single table
 * whose column names IPartDAO defines and PartDAO reads and writes.
 */
package com.zaldenix.module.favor.data.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the favourites database and creates its one table.
 */
class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "basic_favor.db";
    /**
     * SQLiteOpenHelper runs onCreate for a new file and compares this number with the stored
     * version to decide whether to call onUpgrade.
     */
    private static final int VERSION = 1;

    DBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column is TEXT, and the composite primary key (id, userid, type) lets one item be
        // stored once per user and type; PartDAO's replace-on-conflict save depends on this key to
        // overwrite rather than duplicate.
        db.execSQL("CREATE TABLE " + IPartDAO.TABLE_NAME + " ("
                + IPartDAO.ID + " TEXT, " + IPartDAO.USERID + " TEXT, " + IPartDAO.TYPE + " TEXT, "
                + IPartDAO.PIC + " TEXT, " + IPartDAO.TITLE + " TEXT, " + IPartDAO.TITLE_CN + " TEXT, "
                + IPartDAO.INSERTFROM + " TEXT, " + IPartDAO.SOURCE + " TEXT, " + IPartDAO.FLAG + " TEXT, "
                + IPartDAO.SERISEID + " TEXT, " + IPartDAO.CREATETIME + " TEXT, " + IPartDAO.CATEGORY + " TEXT, "
                + IPartDAO.CATEGORYNAME + " TEXT, " + IPartDAO.SOUND + " TEXT, " + IPartDAO.SYNFLG + " TEXT, "
                + IPartDAO.OTHER1 + " TEXT, " + IPartDAO.OTHER2 + " TEXT, " + IPartDAO.OTHER3 + " TEXT, "
                + IPartDAO.COLLECTTIME + " TEXT, "
                + "PRIMARY KEY (" + IPartDAO.ID + ", " + IPartDAO.USERID + ", " + IPartDAO.TYPE + "))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
