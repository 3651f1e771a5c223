/*
 * Mirrors the course pack DAO for the CoursePackType table. It offers a batch replace inside one
 * transaction, a full delete, and two queries whose rows parseCursor maps back as the counterpart
 * of toCV.
 */
package com.zaldenix.imooclib.data.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaldenix.imooclib.data.model.CourseTypeDataBean;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

final class CoursePackTypeDao implements ICoursePackTypeDao {

    private final SQLiteDatabase db;

    public CoursePackTypeDao(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public void insertCoursePackType(List<CourseTypeDataBean> list) {
        try {
            db.beginTransaction();
            for (CourseTypeDataBean bean : list) {
                // The table has a unique id plus primary key(id,type), so a bean with an existing
                // id replaces that row even when its type differs.
                db.replace("CoursePackType", null, toCV(bean));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Any exception in the loop is logged, and the whole batch is rolled back because the
            // transaction never becomes successful.
            Timber.e(e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void deleteCoursePackTypeData() {
        db.delete("CoursePackType", null, null);
    }

    @Override
    public List<CourseTypeDataBean> findAllCoursePackType() {
        List<CourseTypeDataBean> out = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from CoursePackType", null);
        if (null != cursor) {
            // The getCount check guards the do-while, whose body would otherwise parse once even
            // though no row exists.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    CourseTypeDataBean bean = parseCursor(cursor);
                    out.add(bean);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return out;
    }

    @Override
    public CourseTypeDataBean findCoursePackTypeById(int id) {
        // Returns null when no row matches, unlike the course pack lookup, which returns an empty
        // bean.
        CourseTypeDataBean bean = null;
        // id is unique in the table, so at most one row can match even without the limit.
        String sql = "select * from CoursePackType where id = ? limit 1";
        String[] selectArgs = new String[]{String.valueOf(id)};
        Cursor cursor = db.rawQuery(sql, selectArgs);
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                bean = parseCursor(cursor);
            }
            cursor.close();
        }
        return bean;
    }

    private ContentValues toCV(CourseTypeDataBean bean) {
        ContentValues cv = new ContentValues();
        cv.put("id", bean.id);
        cv.put("desc", bean.desc);
        cv.put("condition", bean.condition);
        cv.put("name", bean.name);
        cv.put("type", bean.type);
        cv.put("destination", bean.destination);
        return cv;
    }

    private CourseTypeDataBean parseCursor(Cursor cursor) {
        CourseTypeDataBean bean = new CourseTypeDataBean();
        bean.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        bean.desc = cursor.getString(cursor.getColumnIndexOrThrow("desc"));
        bean.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
        bean.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        bean.destination = cursor.getString(cursor.getColumnIndexOrThrow("destination"));
        bean.condition = cursor.getString(cursor.getColumnIndexOrThrow("condition"));
        return bean;
    }
}
