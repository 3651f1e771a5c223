/*
 * Creates and seeds the local university database. When the database file is first created,
 * onCreate builds the university table and inserts each record parsed from a JSON raw resource,
 * all in one transaction. Column names come from IUniversityDAO, so they match what UniversityDAO
 * queries. onUpgrade is empty, so no schema change happens between versions.
 */
package com.zaldenix.widget.unipicker;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaldenix.module.toolbox.GsonUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

final class DBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "university_picker.db";
    private static final int DB_VERSION = 1;
    /**
     * id is the primary key, so a JSON record that repeats an id fails to insert;
     * SQLiteDatabase.insert reports that by returning -1 rather than throwing.
     */
    private static final String CREATE_UNIVERSITY = "create table if not exists university " +
            "(id integer not null primary key, uni_id integer, province varchar(255), uni_type integer, uni_name varchar(255))";

    /**
     * Kept for reading the raw resource, because onCreate runs later, on the first database open.
     */
    private Context mContext;

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // setTransactionSuccessful is reached only after every insert. On an exception,
        // endTransaction rolls back both the table creation and any partial inserts, and the
        // exception is printed and swallowed.
        try {
            db.beginTransaction();
            db.execSQL(CREATE_UNIVERSITY);
            fillInUniversities(db);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    private void fillInUniversities(SQLiteDatabase db) {
        // The whole resource is read into one string and then parsed as a list of University.
        String universityJson = readStringFromRaw(mContext, R.raw.universities);
        List<University> allUniversity = GsonUtils.toObjectList(universityJson, University.class);
        for (University university : allUniversity) {
            db.insert(IUniversityDAO.TABLE_NAME, null, toCV(university));
        }
    }

    private ContentValues toCV(University university) {
        ContentValues cv = new ContentValues();
        // Field names differ from column names; for example University.code is written to the
        // uni_id column.
        cv.put(IUniversityDAO.ID, university.id);
        cv.put(IUniversityDAO.UNI_ID, university.code);
        cv.put(IUniversityDAO.PROVINCE, university.province);
        cv.put(IUniversityDAO.UNI_TYPE, university.type);
        cv.put(IUniversityDAO.UNI_NAME, university.name);
        return cv;
    }

    private String readStringFromRaw(Context context, int rawId) {
        String readLine;
        StringBuilder result = new StringBuilder();
        InputStreamReader streamReader = new InputStreamReader(context.getResources().openRawResource(rawId));
        BufferedReader bufferedReader = new BufferedReader(streamReader);
        try {
            // readLine strips line endings and the lines are joined with nothing between them.
            // After an IOException, whatever was read so far is returned.
            while ((readLine = bufferedReader.readLine()) != null) {
                result.append(readLine);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
