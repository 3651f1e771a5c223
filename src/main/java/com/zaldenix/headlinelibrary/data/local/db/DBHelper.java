/*
 * Opens headline_library.db at version 1 and, when the file is first created, builds the five
 * tables that the DAOs in this package read and write. The table and column names for headlines,
 * details and evaluation results come from constants in the DAO interfaces, so those constants and
 * these statements must change together. Composite primary keys let the DAOs' replace calls
 * overwrite a row with the same key instead of adding a second row.
 */
package com.zaldenix.headlinelibrary.data.local.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the headline library's tables: titles, sentences, comment up-votes, listen records and
 * evaluation results.
 */
final class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "headline_library.db";
    private static final int DB_VERSION = 1;

    DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every headline column is text. A headline is identified by its id together with its
        // type, so the same id under two types is stored as two rows.
        db.execSQL("create table if not exists " + IHeadlineDAO.TABLE_NAME + " ("
                + IHeadlineDAO.HEADLINES_ID + " text, " + IHeadlineDAO.CATEGORY + " text, "
                + IHeadlineDAO.CREATETIME + " text, " + IHeadlineDAO.DESC_CN + " text, "
                + IHeadlineDAO.FLAG + " text, " + IHeadlineDAO.PIC_STRING + " text, "
                + IHeadlineDAO.READ_COUNT + " text, " + IHeadlineDAO.SOUND + " text, "
                + IHeadlineDAO.VIDEO + " text, " + IHeadlineDAO.SOURCE + " text, "
                + IHeadlineDAO.TYPE + " text, " + IHeadlineDAO.CATEGORYNAME + " text, "
                + IHeadlineDAO.TITLE + " text, " + IHeadlineDAO.TITLE_CN + " text, "
                + IHeadlineDAO.HOTFLG + " text, "
                + "primary key (" + IHeadlineDAO.HEADLINES_ID + ", " + IHeadlineDAO.TYPE + "))");
        db.execSQL("create table if not exists " + IDetailDAO.TABLE_NAME + " ("
                + "headline_id text, type text, para_id text, id_index text, timing text, "
                + "end_timing text, sentence text, sentence_cn text, "
                + "primary key (headline_id, type, para_id, id_index))");
        // This table has no primary key, so the table itself does not stop the same user id and
        // comment id pair being stored more than once.
        db.execSQL("create table if not exists CommentAgreeCount (userid text, cid text)");
        db.execSQL("create table if not exists HeadlineRecord (userId text, voaId text, "
                + "headline_type text, total integer, listener_num integer, endFlag_listen integer, "
                + "primary key (userId, voaId, headline_type))");
        db.execSQL("create table if not exists " + IEvaluateResultDAO.TABLE_NAME + " ("
                + "user_id integer, topic text, voa_id integer, para_id integer, index_id integer, "
                + "score integer, low_score_words text, url text, color_info text, rvc text, "
                + "primary key (user_id, topic, voa_id, para_id, index_id))");
    }

    /**
     * With the version fixed at 1 this never runs. If DB_VERSION is raised, existing databases
     * come here and not to onCreate, so tables added to onCreate would not appear in them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
