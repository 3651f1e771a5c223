/*
 * Writes a user's purchase records into the local "Purchase" SQLite table and reads them back by
 * user and pack. Both insert overloads map each record through toCV, which adds the uid column
 * that the record itself does not carry. They use replace, so a row that clashes with an existing
 * key overwrites it instead of failing. Any exception is logged through Timber and swallowed; the
 * transaction is then never marked successful, so endTransaction rolls it back. findBuyRecords
 * maps rows back through parseCursor, the mirror of toCV.
 */
package com.zaldenix.imooclib.data.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaldenix.imooclib.data.model.BuyRecord;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 购买记录
 */
final class PurchaseDao implements IPurchaseDao {

    /**
     * The caller owns this database; this class only begins and ends its own transactions on it.
     */
    private final SQLiteDatabase db;

    public PurchaseDao(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public void insert(List<BuyRecord> brs, String uid) {
        try {
            db.beginTransaction();

            // The whole list shares one transaction, so an exception on any record also undoes
            // every record written before it in this call.
            for (BuyRecord br : brs) {
                db.replace("Purchase", null, toCV(br, uid));
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void insert(BuyRecord br, String uid) {
        try {
            db.beginTransaction();

            db.replace("Purchase", null, toCV(br, uid));

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Timber.e(e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public List<BuyRecord> findBuyRecords(String uid, int packId) {
        // packId is bound as text; a user with no rows for the pack gets an empty list, never
        // null.
        Cursor c = db.rawQuery("select * from Purchase where uid = ? and packid = ?", new String[]{uid, String.valueOf(packId)});
        List<BuyRecord> list = new ArrayList<>();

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

    private ContentValues toCV(BuyRecord br, String uid) {
        ContentValues values = new ContentValues();

        values.put("uid", uid);
        values.put("packid", br.packId);
        values.put("productid", br.productId);
        values.put("flag", br.flag);
        values.put("amount", br.amount);

        return values;
    }

    private BuyRecord parseCursor(Cursor c) {
        BuyRecord buyRecord = new BuyRecord();

        // Every column is read with getString, so numeric values come back in their text form.
        buyRecord.amount = c.getString(c.getColumnIndexOrThrow("amount"));
        buyRecord.flag = c.getString(c.getColumnIndexOrThrow("flag"));
        buyRecord.productId = c.getString(c.getColumnIndexOrThrow("productid"));
        buyRecord.packId = c.getString(c.getColumnIndexOrThrow("packid"));

        return buyRecord;
    }
}
