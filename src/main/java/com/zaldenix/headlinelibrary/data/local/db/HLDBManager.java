/*
 * Process-wide access point to the local headline database. init builds one instance, which opens
 * a single writable SQLiteDatabase and hands that same handle to five DAOs, one per table. Every
 * public method forwards to the DAO that owns the data, so callers never touch the DAOs directly.
 * init must run once with a Context before getInstance is used; otherwise getInstance throws. Only
 * some of the forwarding methods are synchronized on the singleton, and the rest run without
 * taking its lock.
 */
package com.zaldenix.headlinelibrary.data.local.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.headlinelibrary.data.model.ReadVoiceComment;
import com.zaldenix.headlinelibrary.data.model.UserEvaluateResult;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public final class HLDBManager implements IHeadlineDAO, IDetailDAO, IUpVoteDAO, IStudyRecordDAO,IEvaluateResultDAO {

    /**
     * Set by the first init call and never cleared afterwards; it stays null until then.
     */
    private static HLDBManager sInstance;

    /**
     * Only the first call creates the manager. Later calls, even with a different Context, keep
     * the existing instance and its database handle.
     */
    public static void init(Context context) {
        if (sInstance == null) {
            sInstance = new HLDBManager(context);
        }
    }

    /**
     * Throws NullPointerException with the message "not init" when init has not run, so any code
     * that reaches the database too early fails at once.
     */
    public static HLDBManager getInstance() {
        if (sInstance == null) {
            throw new NullPointerException("not init");
        }
        return sInstance;
    }

    /**
     * Each of these DAOs wraps the one database handle opened in the constructor and serves its
     * own table.
     */
    private final HeadlineDAO headlineDAO;
    private final DetailDAO detailDAO;
    private final UpVoteDAO upVoteDAO;
    private final StudyRecordDAO recordDAO;
    private final EvaluateResultDAO evaluateDao;

    /**
     * Private, so init is the only way to create the manager. The database is opened here, on
     * whichever thread first calls init.
     */
    private HLDBManager(Context context) {
        DBHelper dbHelper = new DBHelper(context);
        // getWritableDatabase is called once and the handle is kept for the life of the instance;
        // nothing in this class closes it.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        headlineDAO = new HeadlineDAO(db);
        detailDAO = new DetailDAO(db);
        upVoteDAO = new UpVoteDAO(db);
        recordDAO = new StudyRecordDAO(db);
        evaluateDao = new EvaluateResultDAO(db);
    }

    /**
     * Synchronized on the singleton, so it cannot overlap with the other synchronized methods
     * here, such as saveHeadlines, queryAllHeadlines or saveClickZan. Unsynchronized methods such
     * as deleteHeadline are not held back by this lock.
     */
    @Override
    public synchronized void saveHeadline(Headline headline) {
        headlineDAO.saveHeadline(headline);
    }

    @Override
    public synchronized void saveHeadlines(List<Headline> headlines) {
        headlineDAO.saveHeadlines(headlines);
    }

    @Override
    public void deleteHeadline(String id, String type) {
        headlineDAO.deleteHeadline(id, type);
    }

    @Override
    public void updateHeadline(String id, String type, Headline headline) {
        headlineDAO.updateHeadline(id, type, headline);
    }

    @Override
    public Headline queryHeadline(String id, String type) {
        return headlineDAO.queryHeadline(id, type);
    }

    @Override
    public synchronized List<Headline> queryAllHeadlines() {
        return headlineDAO.queryAllHeadlines();
    }

    @Override
    public synchronized List<Headline> queryHeadlinesByCategory(String category) {
        return headlineDAO.queryHeadlinesByCategory(category);
    }

    @Override
    public synchronized List<Headline> queryHeadlinesByType(String type) {
        return headlineDAO.queryHeadlinesByType(type);
    }

    @Override
    public List<Headline> queryByPage(int limit, int offset) {
        return headlineDAO.queryByPage(limit, offset);
    }

    @Override
    public List<Headline> queryHeadlinesByPageAndCate(String category, int limit, int offset) {
        return headlineDAO.queryHeadlinesByPageAndCate(category, limit, offset);
    }

    @Override
    public List<Headline> queryHeadlinesByPageAndType(String type, int limit, int offset) {
        return headlineDAO.queryHeadlinesByPageAndType(type, limit, offset);
    }

    @Override
    public List<Headline> queryHeadlineByPageAndTypes(List<String> types, int limit, int offset) {
        return headlineDAO.queryHeadlineByPageAndTypes(types, limit, offset);
    }

    /**
     * number caps the rows returned, and categoryId 0 drops the category filter, as handled in
     * HeadlineDAO.
     */
    @Override
    public List<Headline> queryHeadlineByTypeAndCategory(String type, int number, int categoryId) {
        return headlineDAO.queryHeadlineByTypeAndCategory(type, number, categoryId);
    }

    @Override
    public void saveDetails(List<HeadlineDetail> details) {
        detailDAO.saveDetails(details);
    }

    @Override
    public void deleteDetails(String id, String type) {
        detailDAO.deleteDetails(id, type);
    }

    @Override
    public List<HeadlineDetail> findDetails(String id, String type) {
        return detailDAO.findDetails(id, type);
    }

    @Override
    public HeadlineDetail findDetail(String Voaid, String type, String uid, String lesson) {
        return detailDAO.findDetail(Voaid, type, uid, lesson);
    }

    /**
     * True when the up-vote table holds at least one row for this user id and voice id.
     */
    @Override
    public boolean isClickZAN(String userId, String voiceId) {
        return upVoteDAO.isClickZAN(userId, voiceId);
    }

    @Override
    public synchronized void saveClickZan(String userId, String voiceId) {
        upVoteDAO.saveClickZan(userId, voiceId);
    }

    @Override
    public void deleteZan(String userId, String voiceId) {
        upVoteDAO.deleteZan(userId, voiceId);
    }

    /**
     * Forwards to StudyRecordDAO, which writes with replace and stores endFlag as 1 or 0.
     */
    @Override
    public void saveRecord(String userId, String voaId, String type, int listener_num, int total, boolean endFlag) {
        recordDAO.saveRecord(userId, voaId, type, listener_num, total, endFlag);
    }

    @Override
    public int findRecordListen(String userId, String voaId, String type) {
        return recordDAO.findRecordListen(userId, voaId, type);
    }

    /**
     * clearBeforeSave is passed through unchanged; EvaluateResultDAO decides what is cleared.
     */
    @Override
    public void saveEvaluateResults(Collection<UserEvaluateResult> evaluateResults, boolean clearBeforeSave) {
        evaluateDao.saveEvaluateResults(evaluateResults, clearBeforeSave);
    }

    @Override
    public void saveEvaluateResult(UserEvaluateResult evaluateResult, boolean makeSureInTable) {
        evaluateDao.saveEvaluateResult(evaluateResult, makeSureInTable);
    }

    @Override
    public void deleteEvaluateResult(int categoryId, String userId, int itemId, int subItemId, int voiceComment) {
        evaluateDao.deleteEvaluateResult(categoryId, userId, itemId, subItemId, voiceComment);
    }

    @Override
    public void updateEvaluateRVC(int categoryId, String userId, int itemId, int subItemId, int voiceComment, ReadVoiceComment readVoiceComment) {
        evaluateDao.updateEvaluateRVC(categoryId, userId, itemId, subItemId, voiceComment, readVoiceComment);
    }

    /**
     * The three-key overload returns a map of results, while the five-argument overload below
     * narrows the lookup to a single result.
     */
    @Override
    public HashMap<String, UserEvaluateResult> findEvaluateResult(int categoryId, String userId, int itemId) {
        return evaluateDao.findEvaluateResult(categoryId, userId, itemId);
    }

    @Override
    public UserEvaluateResult findEvaluateResult(int categoryId, String userId, int itemId, int subItemId, int voiceComment) {
        return evaluateDao.findEvaluateResult(categoryId, userId, itemId, subItemId, voiceComment);
    }

    @Override
    public int findEvaluateCount(int categoryId, String userId, int itemId) {
        return evaluateDao.findEvaluateCount(categoryId, userId, itemId);
    }
}
