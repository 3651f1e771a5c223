/*
 * Keeps one process-wide instance that opens a writable SQLite database through DBHelper and hands
 * every IPartDAO call, with its arguments in the same order, to a PartDAO built on that database.
 * init must run before getInstance, and BasicFavor.init does this. A later init call keeps the
 * first instance and ignores its context. The database is opened inside the constructor, so the
 * first init does that work on the calling thread.
 */
package com.zaldenix.module.favor.data.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zaldenix.module.favor.data.model.BasicFavorPart;

import java.util.List;

public final class BasicFavorDBManager implements IPartDAO {
    private static BasicFavorDBManager sInstance;

    /**
     * Pass an application context, since the instance outlives any single screen.
     */
    public static void init(Context application) {
        if (sInstance == null) {
            sInstance = new BasicFavorDBManager(application);
        }
    }

    /**
     * Throws rather than returning null, so a missing init shows up at the first database access.
     */
    public static BasicFavorDBManager getInstance() {
        if (sInstance == null) {
            throw new NullPointerException("Basic favor db manager was not initialized yet!");
        } else {
            return sInstance;
        }
    }

    /**
     * The only holder of the database handle. No method here closes it, so it stays open for the
     * process lifetime.
     */
    private final PartDAO dao;

    private BasicFavorDBManager(Context context) {
        // One writable handle is shared by all reads and writes through this instance.
        SQLiteDatabase db = new DBHelper(context).getWritableDatabase();
        dao = new PartDAO(db);
    }

    /**
     * Each override below adds no checks or threading; paging, filtering and ordering are whatever
     * PartDAO does.
     */
    @Override
    public void saveBasicHDsFavorPart(BasicFavorPart part) {
        dao.saveBasicHDsFavorPart(part);
    }

    @Override
    public void insertBasicHDsFavorPart(List<BasicFavorPart> parts) {
        dao.insertBasicHDsFavorPart(parts);
    }

    @Override
    public void replaceAllFavorPart(List<BasicFavorPart> parts) {
        dao.replaceAllFavorPart(parts);
    }

    @Override
    public void deleteBasicHDsFavorPart(String id, String userId, String type) {
        dao.deleteBasicHDsFavorPart(id, userId, type);
    }

    @Override
    public void updateBasicHDsFavorPart(BasicFavorPart part) {
        dao.updateBasicHDsFavorPart(part);
    }

    @Override
    public void updateBasicHDsFavorPart(List<BasicFavorPart> parts) {
        dao.updateBasicHDsFavorPart(parts);
    }

    @Override
    public BasicFavorPart queryBasicHDsFavorPart(String id, String userId, String type) {
        return dao.queryBasicHDsFavorPart(id, userId, type);
    }

    @Override
    public boolean querySyncFavorPartExist(String id) {
        return dao.querySyncFavorPartExist(id);
    }

    @Override
    public List<BasicFavorPart> queryAllBasicHDsFavorPart(String userId) {
        return dao.queryAllBasicHDsFavorPart(userId);
    }

    @Override
    public List<BasicFavorPart> queryAllBasicHDsFavorPart(String userId, String type) {
        return dao.queryAllBasicHDsFavorPart(userId, type);
    }

    @Override
    public List<BasicFavorPart> queryAllSyznBasicHDsFavorPart(String userId, String type) {
        return dao.queryAllSyznBasicHDsFavorPart(userId, type);
    }

    @Override
    public List<BasicFavorPart> queryBasicHDsFavorPartByCategory(String userId, String category) {
        return dao.queryBasicHDsFavorPartByCategory(userId, category);
    }

    @Override
    public List<BasicFavorPart> queryBasicHDsFavorPartByType(String userId, String type) {
        return dao.queryBasicHDsFavorPartByType(userId, type);
    }

    @Override
    public List<BasicFavorPart> queryBasicHDsFavorPartByPage(String userId, int begin, int size) {
        // begin and size are forwarded as given, so their meaning, such as row offset or page
        // number, is set by PartDAO.
        return dao.queryBasicHDsFavorPartByPage(userId, begin, size);
    }

    @Override
    public List<BasicFavorPart> queryBasicHDsFavorPartByPage(String userId, String type, int begin, int size) {
        return dao.queryBasicHDsFavorPartByPage(userId, type, begin, size);
    }

    @Override
    public List<BasicFavorPart> queryBasicHDsFavorPartByPageAndCate(String userId, String category, int begin, int size) {
        return dao.queryBasicHDsFavorPartByPageAndCate(userId, category, begin, size);
    }

    @Override
    public List<BasicFavorPart> queryBasicHDsFavorPartByPageAndType(String userId, String type, int begin, int size) {
        return dao.queryBasicHDsFavorPartByPageAndType(userId, type, begin, size);
    }


}
