/*
 * Runs name searches on the university table and turns each matching row into a University.
 */
package com.zaldenix.widget.unipicker;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

final class UniversityDAO implements IUniversityDAO {

    private final SQLiteDatabase db;

    UniversityDAO(SQLiteDatabase database) {
        db = database;
    }

    @Override
    public ArrayList<University> findUniversitiesByFuzzy(String fuzzySearch) {
        ArrayList<University> universities = new ArrayList<>();
        // Wrapping the term in % matches it anywhere in the name, e.g. "art" becomes "%art%". An
        // empty term becomes "%%", which matches every row. % and _ typed by the user still act as
        // wildcards. The value is passed as a bound argument.
        String[] args = new String[]{"%" + fuzzySearch + "%"};
        // "limit 0,60" means offset 0 and at most 60 rows. There is no ORDER BY, so row order
        // isn't fixed by the SQL.
        Cursor cursor = db.rawQuery("select * from " + TABLE_NAME +
                " where " + UNI_NAME + " like ? limit 0,60;", args);
        if (cursor != null) {
            // The count check is needed because the do-while reads the first row before ever
            // calling moveToNext.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    universities.add(parseCursor(cursor));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return universities;
    }

    private University parseCursor(Cursor cursor) {
        University university = new University();
        // Each column index is looked up by name for every row.
        university.id = cursor.getInt(cursor.getColumnIndex(ID));
        university.code = cursor.getInt(cursor.getColumnIndex(UNI_ID));
        university.name = cursor.getString(cursor.getColumnIndex(UNI_NAME));
        university.type = cursor.getInt(cursor.getColumnIndex(UNI_TYPE));
        university.province = cursor.getString(cursor.getColumnIndex(PROVINCE));
        return university;
    }

}
