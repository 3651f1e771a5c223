/*
 * Caches slide-show entries in the local "SlidePic" table and reads them back per owner.
 * saveSlides writes a whole list in one transaction through toCV. It uses replace, so an entry
 * that matches an existing key overwrites the stored one, and any exception is logged while the
 * batch rolls back. findSlidesByOwnerId maps rows back through parseCursor, and deleteSlides
 * empties the table outside any transaction.
 */
package com.zaldenix.imooclib.data.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaldenix.imooclib.data.model.SlideShowDataBean;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

final class SlideDao implements ISlideDao {

    private final SQLiteDatabase db;

    public SlideDao(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public void saveSlides(List<SlideShowDataBean> ssdbs) {
        try {
            db.beginTransaction();

            for (SlideShowDataBean ssdb : ssdbs) {
                db.replace("SlidePic", null, toCV(ssdb));
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public List<SlideShowDataBean> findSlidesByOwnerId(int ownerId) {
        // The owner id is bound as text; with no matching rows the result is an empty list rather
        // than null.
        Cursor c = db.rawQuery("select * from SlidePic where ownerid = ?", new String[]{String.valueOf(ownerId)});
        List<SlideShowDataBean> list = new ArrayList<>();

        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                do {
                    list.add(parseCursor(c));
                } while (c.moveToNext());
            }

            c.close();
        }

        return list;
    }

    @Override
    public void deleteSlides() {
        // A null where-clause removes every row, whatever its owner.
        db.delete("SlidePic", null, null);
    }

    private ContentValues toCV(SlideShowDataBean ssdb) {
        ContentValues values = new ContentValues();

        values.put("id", ssdb.id);
        values.put("price", ssdb.price);
        values.put("name", ssdb.name);
        values.put("pic", ssdb.pic);
        values.put("ownerid", ssdb.ownerId);
        // The description field is stored in the column desc1, which parseCursor reads back into
        // description.
        values.put("desc1", ssdb.description);

        return values;
    }

    private SlideShowDataBean parseCursor(Cursor c) {
        SlideShowDataBean bean = new SlideShowDataBean();

        bean.id = c.getInt(c.getColumnIndexOrThrow("id"));
        bean.price = c.getString(c.getColumnIndexOrThrow("price"));
        bean.name = c.getString(c.getColumnIndexOrThrow("name"));
        bean.pic = c.getString(c.getColumnIndexOrThrow("pic"));
        bean.ownerId = c.getString(c.getColumnIndexOrThrow("ownerid"));
        bean.description = c.getString(c.getColumnIndexOrThrow("desc1"));

        return bean;
    }
}
