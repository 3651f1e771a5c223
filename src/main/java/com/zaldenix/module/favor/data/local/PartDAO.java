/*
 * Reads and writes favourite rows in the table DBHelper creates, mapping each BasicFavorPart field
 * to one column through toValues on the way in and query on the way out. Single-row operations use
 * KEY, the composite primary key; batch operations wrap the single-row ones in one transaction.
 * Every list query goes through query, which applies the same ORDER and an optional LIMIT. The
 * caller owns the SQLiteDatabase passed in.
 */
package com.zaldenix.module.favor.data.local;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zaldenix.module.favor.data.model.BasicFavorPart;

import java.util.ArrayList;
import java.util.List;

/**
 * The favourites table. A row is keyed by id, user and type; the arguments come in the order
 * BasicFavorDBManager passes them (id, userId, type). Lists come newest collected first.
 * The callers pass the flag ("1" collected) to queryAllBasicHDsFavorPart(userId, ...) and the sync
 * flag ("0" pending) to queryAllSyznBasicHDsFavorPart and querySyncFavorPartExist.
 */
class PartDAO implements IPartDAO {
    /**
     * Matches exactly the primary key DBHelper declares, so it selects at most one row; the three
     * arguments must be given as id, userId, type.
     */
    private static final String KEY = ID + " = ? AND " + USERID + " = ? AND " + TYPE + " = ?";
    /**
     * The column is TEXT, so rows sort by string comparison; newest-first holds only while stored
     * collect times sort as text in time order.
     */
    private static final String ORDER = COLLECTTIME + " DESC";
    private final SQLiteDatabase db;

    PartDAO(SQLiteDatabase db) {
        this.db = db;
    }

    @Override
    public void saveBasicHDsFavorPart(BasicFavorPart part) {
        // CONFLICT_REPLACE makes this an upsert: a row with the same id, user and type is removed
        // and the new one written, so every column takes the part's value, nulls included.
        db.insertWithOnConflict(TABLE_NAME, null, toValues(part), SQLiteDatabase.CONFLICT_REPLACE);
    }

    @Override
    public void insertBasicHDsFavorPart(List<BasicFavorPart> parts) {
        // One transaction for the batch: if any save throws, setTransactionSuccessful is skipped
        // and endTransaction in finally rolls back, so either all parts are stored or none.
        db.beginTransaction();
        try {
            for (BasicFavorPart part : parts) {
                saveBasicHDsFavorPart(part);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void replaceAllFavorPart(List<BasicFavorPart> collectList) {
        db.beginTransaction();
        try {
            // A null where clause deletes every row of every user, not just one user's; because it
            // shares the transaction with the inserts, a failure keeps the old rows, and an empty
            // list leaves the table empty.
            db.delete(TABLE_NAME, null, null);
            for (BasicFavorPart part : collectList) {
                saveBasicHDsFavorPart(part);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void deleteBasicHDsFavorPart(String id, String userId, String type) {
        // A key with no matching row deletes nothing and raises no error.
        db.delete(TABLE_NAME, KEY, new String[]{id, userId, type});
    }

    @Override
    public void updateBasicHDsFavorPart(BasicFavorPart part) {
        // Unlike save, update only touches an existing row found by the part's own key; a part not
        // yet stored is not inserted.
        db.update(TABLE_NAME, toValues(part), KEY, new String[]{part.getId(), part.getUserId(), part.getType()});
    }

    @Override
    public void updateBasicHDsFavorPart(List<BasicFavorPart> parts) {
        // Same all-or-nothing transaction as the batch insert.
        db.beginTransaction();
        try {
            for (BasicFavorPart part : parts) {
                updateBasicHDsFavorPart(part);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public BasicFavorPart queryBasicHDsFavorPart(String id, String userId, String type) {
        List<BasicFavorPart> parts = query(KEY, new String[]{id, userId, type}, null);
        // Because KEY is the primary key the list holds zero or one row; absence gives null.
        return parts.isEmpty() ? null : parts.get(0);
    }

    @Override
    public boolean querySyncFavorPartExist(String synflg) {
        // Checks the whole table, across all users, fetching only the id column with LIMIT 1 so
        // the query stops at the first match; try-with-resources closes the cursor.
        try (Cursor c = db.query(TABLE_NAME, new String[]{ID}, SYNFLG + " = ?", new String[]{synflg},
                null, null, null, "1")) {
            return c.moveToFirst();
        }
    }

    @Override
    public List<BasicFavorPart> queryAllBasicHDsFavorPart(String userId) {
        // Every row of the user whatever its flag or sync flag, so rows marked deleted are
        // included.
        return query(USERID + " = ?", new String[]{userId}, null);
    }

    @Override
    public List<BasicFavorPart> queryAllBasicHDsFavorPart(String userId, String flag) {
        return query(USERID + " = ? AND " + FLAG + " = ?", new String[]{userId, flag}, null);
    }

    @Override
    public List<BasicFavorPart> queryAllSyznBasicHDsFavorPart(String userId, String synflg) {
        return query(USERID + " = ? AND " + SYNFLG + " = ?", new String[]{userId, synflg}, null);
    }

    @Override
    public List<BasicFavorPart> queryBasicHDsFavorPartByCategory(String userId, String category) {
        return query(USERID + " = ? AND " + CATEGORY + " = ?", new String[]{userId, category}, null);
    }

    @Override
    public List<BasicFavorPart> queryBasicHDsFavorPartByType(String userId, String type) {
        return query(USERID + " = ? AND " + TYPE + " = ?", new String[]{userId, type}, null);
    }

    @Override
    public List<BasicFavorPart> queryBasicHDsFavorPartByPage(String userId, int beginIndex, int size) {
        // The limit string uses SQLite's "offset,count" form and beginIndex is a row offset, not a
        // page number: beginIndex 20 and size 10 give "20,10", skipping 20 rows and returning up
        // to 10.
        return query(USERID + " = ?", new String[]{userId}, beginIndex + "," + size);
    }

    @Override
    public List<BasicFavorPart> queryBasicHDsFavorPartByPage(String userId, String type, int beginIndex, int size) {
        // Same result as queryBasicHDsFavorPartByPageAndType with the same arguments.
        return queryBasicHDsFavorPartByPageAndType(userId, type, beginIndex, size);
    }

    @Override
    public List<BasicFavorPart> queryBasicHDsFavorPartByPageAndCate(String userId, String category, int beginIndex, int size) {
        return query(USERID + " = ? AND " + CATEGORY + " = ?", new String[]{userId, category}, beginIndex + "," + size);
    }

    @Override
    public List<BasicFavorPart> queryBasicHDsFavorPartByPageAndType(String userId, String type, int beginIndex, int size) {
        return query(USERID + " = ? AND " + TYPE + " = ?", new String[]{userId, type}, beginIndex + "," + size);
    }

    private List<BasicFavorPart> query(String selection, String[] args, String limit) {
        List<BasicFavorPart> parts = new ArrayList<>();
        // A null column list reads all columns; getColumnIndexOrThrow throws if one of the named
        // columns is missing from the table.
        try (Cursor c = db.query(TABLE_NAME, null, selection, args, null, null, ORDER, limit)) {
            while (c.moveToNext()) {
                BasicFavorPart part = new BasicFavorPart();
                part.setId(c.getString(c.getColumnIndexOrThrow(ID)));
                part.setUserId(c.getString(c.getColumnIndexOrThrow(USERID)));
                part.setType(c.getString(c.getColumnIndexOrThrow(TYPE)));
                part.setPic(c.getString(c.getColumnIndexOrThrow(PIC)));
                part.setTitle(c.getString(c.getColumnIndexOrThrow(TITLE)));
                part.setTitleCn(c.getString(c.getColumnIndexOrThrow(TITLE_CN)));
                part.setInsertFrom(c.getString(c.getColumnIndexOrThrow(INSERTFROM)));
                part.setSource(c.getString(c.getColumnIndexOrThrow(SOURCE)));
                part.setFlag(c.getString(c.getColumnIndexOrThrow(FLAG)));
                part.setSeriesId(c.getString(c.getColumnIndexOrThrow(SERISEID)));
                part.setCreateTime(c.getString(c.getColumnIndexOrThrow(CREATETIME)));
                part.setCategory(c.getString(c.getColumnIndexOrThrow(CATEGORY)));
                part.setCategoryName(c.getString(c.getColumnIndexOrThrow(CATEGORYNAME)));
                part.setSound(c.getString(c.getColumnIndexOrThrow(SOUND)));
                part.setSynflg(c.getString(c.getColumnIndexOrThrow(SYNFLG)));
                part.setOther1(c.getString(c.getColumnIndexOrThrow(OTHER1)));
                part.setOther2(c.getString(c.getColumnIndexOrThrow(OTHER2)));
                part.setOther3(c.getString(c.getColumnIndexOrThrow(OTHER3)));
                part.setCollectTime(c.getString(c.getColumnIndexOrThrow(COLLECTTIME)));
                parts.add(part);
            }
        }
        // No matching rows gives an empty list, never null.
        return parts;
    }

    private ContentValues toValues(BasicFavorPart part) {
        // Puts all columns, including the three key columns, so a row written here is complete; a
        // null getter stores SQL NULL.
        ContentValues values = new ContentValues();
        values.put(ID, part.getId());
        values.put(USERID, part.getUserId());
        values.put(TYPE, part.getType());
        values.put(PIC, part.getPic());
        values.put(TITLE, part.getTitle());
        values.put(TITLE_CN, part.getTitleCn());
        values.put(INSERTFROM, part.getInsertFrom());
        values.put(SOURCE, part.getSource());
        values.put(FLAG, part.getFlag());
        values.put(SERISEID, part.getSeriesId());
        values.put(CREATETIME, part.getCreateTime());
        values.put(CATEGORY, part.getCategory());
        values.put(CATEGORYNAME, part.getCategoryName());
        values.put(SOUND, part.getSound());
        values.put(SYNFLG, part.getSynflg());
        values.put(OTHER1, part.getOther1());
        values.put(OTHER2, part.getOther2());
        values.put(OTHER3, part.getOther3());
        values.put(COLLECTTIME, part.getCollectTime());
        return values;
    }
}
