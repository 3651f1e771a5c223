/*
 * Process-wide singleton that opens the writable university database once and forwards searches to
 * a UniversityDAO. init must run before getInstance, which otherwise throws.
 */
package com.zaldenix.widget.unipicker;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

final class DBManager implements IUniversityDAO {

    private static DBManager sInstance;

    /**
     * Later calls keep the first instance and ignore their context.
     */
    public static void init(Context context) {
        if (sInstance == null) {
            sInstance = new DBManager(context);
        }
    }

    public static DBManager getInstance() {
        if (sInstance == null) {
            throw new NullPointerException("not init!");
        }
        return sInstance;
    }

    public final UniversityDAO dao;

    private DBManager(Context context) {
        DBHelper helper = new DBHelper(context);
        // On the first run this triggers DBHelper.onCreate, so table creation and seeding happen
        // here, on the calling thread.
        SQLiteDatabase database = helper.getWritableDatabase();
        dao = new UniversityDAO(database);
    }

    @Override
    public ArrayList<University> findUniversitiesByFuzzy(String fuzzySearch) {
        return dao.findUniversitiesByFuzzy(fuzzySearch);
    }
}
