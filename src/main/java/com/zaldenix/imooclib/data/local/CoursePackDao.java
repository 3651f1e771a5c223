/*
 * Stores and reads course pack rows in the CoursePack table through a SQLiteDatabase passed in by
 * the caller, which this class never opens or closes. Writes go through toCV and reads go through
 * parseCursor, so the two helpers must name the same columns. Every write uses replace, so a row
 * whose id already exists overwrites the stored one instead of failing.
 */
package com.zaldenix.imooclib.data.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaldenix.imooclib.data.model.CoursePackDataBean;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

final class CoursePackDao implements ICoursePackDao {

    private final SQLiteDatabase db;

    public CoursePackDao(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public void insertCoursePacks(List<CoursePackDataBean> list) {
        // The whole list is one transaction. If any element throws, for example a null bean
        // failing inside toCV, the exception is only logged. setTransactionSuccessful is then
        // skipped, so endTransaction rolls back every row of this call. A null list fails the same
        // way.
        try {
            db.beginTransaction();
            for (CoursePackDataBean bean : list) {
                db.replace("CoursePack", null, toCV(bean));
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void insertCoursePack(CoursePackDataBean bean) {
        // A null bean is ignored without logging. This single replace runs without an explicit
        // transaction.
        if (null == bean) {
            return;
        }
        db.replace("CoursePack", null, toCV(bean));
    }

    @Override
    public void deleteCoursePackData() {
        db.delete("CoursePack", null, null);
    }

    @Override
    public ArrayList<CoursePackDataBean> findAllCoursePack() {
        ArrayList<CoursePackDataBean> out = new ArrayList<>();
        // moveToFirst returns false on an empty result, so an empty table yields an empty list,
        // never null.
        Cursor cursor = db.rawQuery("select * from CoursePack", new String[]{});
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                do {
                    CoursePackDataBean bean = parseCursor(cursor);
                    out.add(bean);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return out;
    }

    @Override
    public ArrayList<CoursePackDataBean> findDataByOwnerId(int ownerId) {
        ArrayList<CoursePackDataBean> out = new ArrayList<>();
        // Highest id comes first; ownerId is bound as its decimal string and compared against the
        // integer column.
        Cursor cursor = db.rawQuery("select * from CoursePack where ownerid = ? order by id desc"
                , new String[]{String.valueOf(ownerId)});
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                do {
                    CoursePackDataBean bean = parseCursor(cursor);
                    out.add(bean);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return out;
    }

    @Override
    public ArrayList<CoursePackDataBean> findDataByPage(int pageSize, int pageStart) {
        ArrayList<CoursePackDataBean> out = new ArrayList<>();
        // SQLite reads "limit a,b" as offset a, then count b, so pageStart is a row offset, not a
        // page number. With pageSize 10 and pageStart 20 this returns the 21st to 30th rows. No
        // order by is given, so row order is whatever SQLite returns.
        Cursor cursor = db.rawQuery("select * from CoursePack limit ?,?"
                , new String[]{String.valueOf(pageStart), String.valueOf(pageSize)});
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                do {
                    CoursePackDataBean bean = parseCursor(cursor);
                    out.add(bean);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return out;
    }

    @Override
    public ArrayList<CoursePackDataBean> findDataByPage(int pageSize, int pageStart, String userId) {
        ArrayList<CoursePackDataBean> out = new ArrayList<>();
        // Uses the same offset-then-count paging, limited to userId and sorted by id descending,
        // so pageStart 0 returns the highest ids.
        Cursor cursor = db.rawQuery("select * from CoursePack where ownerid = ? order by id desc "
                + "limit ?,?", new String[]{userId, String.valueOf(pageStart), String.valueOf(pageSize)});
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                do {
                    CoursePackDataBean bean = parseCursor(cursor);
                    out.add(bean);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return out;
    }

    @Override
    public CoursePackDataBean findPackDataByPickId(String packId) {
        // Starts from an empty bean, so a missing id returns that empty bean rather than null, and
        // callers cannot test for null.
        CoursePackDataBean bean = new CoursePackDataBean();
        Cursor cursor = db.rawQuery("select * from CoursePack where id = ?",
                new String[]{packId});
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                bean = parseCursor(cursor);
            }
            cursor.close();
        }
        return bean;
    }

    private ContentValues toCV(CoursePackDataBean bean) {
        ContentValues cv = new ContentValues();
        cv.put("id", bean.getId());
        cv.put("price", bean.getPrice());
        cv.put("desc", bean.getDesc());
        cv.put("name", bean.getName());
        cv.put("ownerid", bean.getOwnerId());
        cv.put("picUrl", bean.getPic());
        cv.put("classNum", bean.getClassNum());
        cv.put("realprice", bean.getRealPrice());
        cv.put("viewCount", bean.getViewCount());
        return cv;
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException if a column is absent, which is why
     * every query selects all columns. price, ownerid and realprice are read as strings although
     * the schema declares them numeric.
     */
    private CoursePackDataBean parseCursor(Cursor cursor) {
        CoursePackDataBean bean = new CoursePackDataBean();
        bean.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
        bean.setPrice(cursor.getString(cursor.getColumnIndexOrThrow("price")));
        bean.setDesc(cursor.getString(cursor.getColumnIndexOrThrow("desc")));
        bean.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        bean.setOwnerId(cursor.getString(cursor.getColumnIndexOrThrow("ownerid")));
        bean.setPic(cursor.getString(cursor.getColumnIndexOrThrow("picUrl")));
        bean.setClassNum(cursor.getInt(cursor.getColumnIndexOrThrow("classNum")));
        bean.setRealPrice(cursor.getString(cursor.getColumnIndexOrThrow("realprice")));
        bean.setViewCount(cursor.getInt(cursor.getColumnIndexOrThrow("viewCount")));
        return bean;
    }
}
