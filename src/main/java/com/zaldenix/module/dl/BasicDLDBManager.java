/*
 * Keeps one SQLite table of downloaded items keyed by id and type, behind a process-wide instance
 * that init must create before getInstance is used. The constructor opens the writable database
 * once. Insert replaces any row with the same key, delete removes one key, and the query rebuilds
 * BasicDLPart objects from every row.
 */
package com.zaldenix.module.dl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the downloaded items (one row per id and type), newest first.
 */
public final class BasicDLDBManager {
    private static final String DB_NAME = "basic_dl.db";
    private static final String TABLE_NAME = "BasicDLPart";
    private static BasicDLDBManager sInstance;

    /**
     * Only the first call builds the instance; getInstance throws until it has run.
     */
    public static void init(Context application) {
        // Later calls, even with another context, are ignored.
        if (sInstance == null) {
            sInstance = new BasicDLDBManager(application);
        }
    }

    public static BasicDLDBManager getInstance() {
        if (sInstance == null) {
            throw new NullPointerException("Basic dl db manager was not initialized yet!");
        }
        return sInstance;
    }

    private final SQLiteDatabase db;

    private BasicDLDBManager(Context context) {
        // Schema version 1, with onCreate building the table on first open; getWritableDatabase
        // runs immediately, so construction does disk work on the calling thread.
        db = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The composite primary key lets CONFLICT_REPLACE find the earlier row; the same
                // id with another type is a separate row.
                db.execSQL("CREATE TABLE " + TABLE_NAME + " (Id TEXT, Type TEXT, Title TEXT, Title_cn TEXT, "
                        + "Pic TEXT, Category TEXT, CategoryName TEXT, CreateTime TEXT, InsertFrom TEXT, "
                        + "Sound TEXT, PRIMARY KEY (Id, Type))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    /**
     * A part downloaded again replaces its earlier row.
     */
    public void insertBasicHDsDLPart(BasicDLPart part) {
        ContentValues values = new ContentValues();
        values.put("Id", part.getId());
        values.put("Type", part.getType());
        values.put("Title", part.getTitle());
        values.put("Title_cn", part.getTitleCn());
        values.put("Pic", part.getPic());
        values.put("Category", part.getCategory());
        values.put("CategoryName", part.getCategoryName());
        values.put("CreateTime", part.getCreateTime());
        values.put("InsertFrom", part.getInsertFrom());
        values.put("Sound", part.getSound());
        // On a key clash SQLite deletes the old row and inserts this one, so every column,
        // CreateTime included, takes the new values.
        db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteBasicHDsDLPart(String id, String type) {
        // Only the row with that exact pair is removed; when nothing matches, nothing is deleted.
        db.delete(TABLE_NAME, "Id = ? AND Type = ?", new String[]{id, type});
    }

    public List<BasicDLPart> queryAllBasicHDsDLPart() {
        List<BasicDLPart> parts = new ArrayList<>();
        // CreateTime is TEXT, so DESC orders by string comparison; newest first holds only when
        // the stored times sort as text, as a fixed-width year-first form does. Try-with-resources
        // closes the cursor.
        try (Cursor c = db.query(TABLE_NAME, null, null, null, null, null, "CreateTime DESC")) {
            while (c.moveToNext()) {
                BasicDLPart part = new BasicDLPart();
                // getColumnIndexOrThrow throws if a column is missing, and SQL NULL values come
                // back as null strings.
                part.setId(c.getString(c.getColumnIndexOrThrow("Id")));
                part.setType(c.getString(c.getColumnIndexOrThrow("Type")));
                part.setTitle(c.getString(c.getColumnIndexOrThrow("Title")));
                part.setTitleCn(c.getString(c.getColumnIndexOrThrow("Title_cn")));
                part.setPic(c.getString(c.getColumnIndexOrThrow("Pic")));
                part.setCategory(c.getString(c.getColumnIndexOrThrow("Category")));
                part.setCategoryName(c.getString(c.getColumnIndexOrThrow("CategoryName")));
                part.setCreateTime(c.getString(c.getColumnIndexOrThrow("CreateTime")));
                part.setInsertFrom(c.getString(c.getColumnIndexOrThrow("InsertFrom")));
                part.setSound(c.getString(c.getColumnIndexOrThrow("Sound")));
                parts.add(part);
            }
        }
        return parts;
    }
}
