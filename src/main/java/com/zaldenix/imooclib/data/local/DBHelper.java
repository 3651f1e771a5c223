/*
 * Defines the schema of the single imooc.db file and brings it to version 5. A fresh install runs
 * onCreate, which creates all seven tables. An existing file runs onUpgrade from its stored
 * version, whose switch falls through from version 1 into version 2's steps and then makes sure
 * study_progress has its endFlag column. Every create statement uses "if not exists", so running
 * one against an existing table keeps that table's old columns.
 */
package com.zaldenix.imooclib.data.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaldenix.module.toolbox.DBUtil;

import timber.log.Timber;

final class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "imooc.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version as oldVersion. A
     * version with no case in the switch lands in default and only logs.
     */
    private static final int DB_VERSION = 5;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * An integer primary key makes id the rowid, and it is the conflict key the DAO's replace
     * calls overwrite on.
     */
    private static final String CREATE_PACK_TABLE = "create table if not exists "
            + "CoursePack ("
            + "id integer unique primary key,"
            + "price double,"
            + "desc text,"
            + "name text,"
            + "ownerid integer,"
            + "picUrl text,"
            + "classNum integer,"
            + "realprice double,"
            + "viewCount integer"
            + ")";

    private static final String CREATE_SLIDE_TABLE = "create table if not exists "
            + "SlidePic ("
            + "id integer primary key,"
            + "price text,"
            + "name text,"
            + "pic text,"
            + "ownerid text,"
            + "desc1 text"
            + ")";

    /**
     * There is no primary key; the unique id is the only constraint, so replace in MbTextDao
     * conflicts on id alone.
     */
    private static final String CREATE_MBTEXT_TABLE = "create table if not exists "
            + "MobClassRes ("
            + "id integer unique,"
            + "imageName text,"
            + "seconds integer,"
            + "answer integer,"
            + "number integer,"
            + "type integer,"
            + "text text,"
            + "TitleId integer,"
            + "PackId integer"
            + ")";

    /**
     * Keyed by uid and packid together, so one user has at most one row per pack.
     */
    private static final String CREATE_PURCHASE_TABLE = "create table if not exists "
            + "Purchase ("
            + "uid text,"
            + "packid text,"
            + "productid text,"
            + "amount text,"
            + "flag text,"
            + "primary key(uid,packid)"
            + ")";

    /**
     * Column names come from IStudyProgressDao, so the DAO and this schema share one spelling. The
     * key is uid, lessonId and lesson together.
     */
    private static final String CREATE_PROGRESS_TABLE = "create table if not exists "
            + IStudyProgressDao.TABLE_NAME + " ("
            + IStudyProgressDao.UID + " integer not null,"
            + IStudyProgressDao.LESSONID + " integer not null,"
            + IStudyProgressDao.LESSON + " text not null,"
            + IStudyProgressDao.STARTTIME + " text,"
            + IStudyProgressDao.ENDTIME + " text,"
            + IStudyProgressDao.PERCENTAGE + " integer,"
            + IStudyProgressDao.ENDFLAG + " integer,"
            + "primary key(" + IStudyProgressDao.UID + "," + IStudyProgressDao.LESSONID + ","
            + IStudyProgressDao.LESSON + ")"
            + ")";

    private static final String CREATE_PACK_TYPE_TABLE = "create table if not exists "
            + "CoursePackType ("
            + "id integer unique,"
            + "desc text,"
            + "condition text,"
            + "name text not null,"
            + "type integer not null,"
            + "destination text,"
            + "primary key(id,type)"
            + ")";

    private static final String CREATE_PACK_INFO_TABLE = "create table if not exists "
            + "CoursePackInfo ("
            + "id integer primary key,"
            + "info text"
            + ")";

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_PACK_TABLE);
        db.execSQL(CREATE_PACK_TYPE_TABLE);
        db.execSQL(CREATE_SLIDE_TABLE);
        db.execSQL(CREATE_MBTEXT_TABLE);
        db.execSQL(CREATE_PURCHASE_TABLE);
        db.execSQL(CREATE_PACK_INFO_TABLE);
        db.execSQL(CREATE_PROGRESS_TABLE);

        Timber.i("imooc db on create");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // case 1 has no break, so version 1 also runs version 2's steps. It drops the old tables,
        // recreates SlidePic and CoursePackInfo, then recreates MobClassRes and creates
        // study_progress. Versions 1 to 4 all reach the column check below.
        switch (oldVersion) {
            case 1:
                db.execSQL("drop table if exists CourseContent");
                db.execSQL("drop table if exists CoursePackDescInfo");
                db.execSQL("drop table if exists TeacherInfo");
                db.execSQL("drop table if exists SlidePic");
                db.execSQL(CREATE_SLIDE_TABLE);
                db.execSQL(CREATE_PACK_INFO_TABLE);
            case 2:
                db.execSQL("drop table if exists MobClassRes");
                db.execSQL(CREATE_MBTEXT_TABLE);
                db.execSQL(CREATE_PROGRESS_TABLE);
                break;
            case 3:
                db.execSQL(CREATE_PROGRESS_TABLE);
                break;
            case 4:
                break;
            default:
                // unknown old version: only log, skip the column check
                Timber.i("imooc db on upgrade. old version:%s new version:%s", oldVersion, newVersion);
                return;
        }
        // Needed because the create above is "if not exists". A study_progress table that already
        // existed without endFlag is left unchanged by it, so the column is added here.
        if (!DBUtil.isColumnExist(db, IStudyProgressDao.TABLE_NAME, IStudyProgressDao.ENDFLAG))
            db.execSQL("ALTER TABLE " + IStudyProgressDao.TABLE_NAME + " ADD " + IStudyProgressDao.ENDFLAG + " integer");
        Timber.i("imooc db on upgrade. old version:%s new version:%s", oldVersion, newVersion);
    }
}
