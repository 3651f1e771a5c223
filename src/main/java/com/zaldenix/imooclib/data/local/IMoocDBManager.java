/*
 * Gives the app one entry point to the local database. A lazily created singleton opens one
 * writable connection, hands it to seven DAOs, and implements every DAO interface by forwarding
 * each call to the matching DAO. init must run before getInstance, which otherwise throws. Most
 * forwarding methods are synchronized on the instance, so those calls run one at a time; the
 * methods without the keyword can overlap them.
 */
package com.zaldenix.imooclib.data.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zaldenix.imooclib.data.model.BuyRecord;
import com.zaldenix.imooclib.data.model.CoursePackDataBean;
import com.zaldenix.imooclib.data.model.CourseTypeDataBean;
import com.zaldenix.imooclib.data.model.MbText;
import com.zaldenix.imooclib.data.model.SlideShowDataBean;
import com.zaldenix.imooclib.data.model.StudyProgress;

import java.util.ArrayList;
import java.util.List;

/**
 * 就一个数据库文件。
 */
public final class IMoocDBManager implements
        ICoursePackDao,
        ICoursePackTypeDao,
        ISlideDao,
        IMbTextDao,
        IPurchaseDao,
        IPackInfoDao,
        IStudyProgressDao {

    /**
     * Set by the first init and never cleared. Later init calls keep the first instance and ignore
     * their context.
     */
    private static IMoocDBManager sInstance;

    private final CoursePackDao coursePackDao;
    private final CoursePackTypeDao coursePackTypeDao;
    private final SlideDao slideDao;
    private final MbTextDao mbTextDao;
    private final PurchaseDao purchaseDao;
    private final PackInfoDao packInfoDao;
    private final StudyProgressDao spDao;

    public static void init(Context context) {
        if (null == sInstance) {
            sInstance = new IMoocDBManager(context);
        }
    }

    public static IMoocDBManager getInstance() {
        if (null == sInstance) {
            // Thrown when getInstance runs before any init call, which signals wrong call order
            // rather than a null value.
            throw new NullPointerException("not init");
        }
        return sInstance;
    }

    private IMoocDBManager(Context context) {
        // The application context is used instead of the caller's, so the helper does not hold a
        // short-lived context such as an Activity. getWritableDatabase creates or upgrades the
        // file through DBHelper before any DAO exists.
        SQLiteDatabase db = new DBHelper(context.getApplicationContext()).getWritableDatabase();
        // Every DAO receives this same connection, and no method in this class closes it.
        coursePackDao = new CoursePackDao(db);
        coursePackTypeDao = new CoursePackTypeDao(db);
        purchaseDao = new PurchaseDao(db);
        slideDao = new SlideDao(db);
        mbTextDao = new MbTextDao(db);
        packInfoDao = new PackInfoDao(db);
        spDao = new StudyProgressDao(db);
    }

    @Override
    public synchronized void insertCoursePackType(List<CourseTypeDataBean> list) {
        coursePackTypeDao.insertCoursePackType(list);
    }

    @Override
    public synchronized void deleteCoursePackTypeData() {
        coursePackTypeDao.deleteCoursePackTypeData();
    }

    @Override
    public synchronized List<CourseTypeDataBean> findAllCoursePackType() {
        return coursePackTypeDao.findAllCoursePackType();
    }

    /**
     * Not synchronized, unlike the other course pack type methods, so it can run while one of them
     * holds the lock.
     */
    @Override
    public CourseTypeDataBean findCoursePackTypeById(int packageType) {
        return coursePackTypeDao.findCoursePackTypeById(packageType);
    }


    @Override
    public synchronized void insertCoursePacks(List<CoursePackDataBean> list) {
        coursePackDao.insertCoursePacks(list);
    }

    @Override
    public synchronized void insertCoursePack(CoursePackDataBean bean) {
        coursePackDao.insertCoursePack(bean);
    }

    @Override
    public synchronized void deleteCoursePackData() {
        coursePackDao.deleteCoursePackData();
    }

    @Override
    public synchronized ArrayList<CoursePackDataBean> findAllCoursePack() {
        return coursePackDao.findAllCoursePack();
    }

    @Override
    public synchronized ArrayList<CoursePackDataBean> findDataByOwnerId(int ownerId) {
        return coursePackDao.findDataByOwnerId(ownerId);
    }

    @Override
    public synchronized ArrayList<CoursePackDataBean> findDataByPage(int pageSize, int pageStart) {
        return coursePackDao.findDataByPage(pageSize, pageStart);
    }

    /**
     * Also not synchronized, unlike the two-argument overload.
     */
    @Override
    public ArrayList<CoursePackDataBean> findDataByPage(int pageSize, int pageStart, String userId) {
        return coursePackDao.findDataByPage(pageSize, pageStart, userId);
    }

    /**
     * Takes the id as a string and returns an empty bean, not null, when nothing matches.
     */
    @Override
    public synchronized CoursePackDataBean findPackDataByPickId(String idClass) {
        return coursePackDao.findPackDataByPickId(idClass);
    }


    @Override
    public synchronized void saveSlides(List<SlideShowDataBean> list) {
        slideDao.saveSlides(list);
    }

    @Override
    public synchronized List<SlideShowDataBean> findSlidesByOwnerId(int ownerId) {
        return slideDao.findSlidesByOwnerId(ownerId);
    }

    @Override
    public synchronized void deleteSlides() {
        slideDao.deleteSlides();
    }


    @Override
    public synchronized void saveMbText(List<MbText> texts) {
        mbTextDao.saveMbText(texts);
    }

    @Override
    public synchronized List<MbText> findMbTextByTitleId(String id) {
        return mbTextDao.findMbTextByTitleId(id);
    }


    /**
     * Both insert overloads pass the user id through; the Purchase table is keyed by uid and
     * packid together.
     */
    @Override
    public synchronized void insert(List<BuyRecord> list, String uid) {
        purchaseDao.insert(list, uid);
    }

    @Override
    public synchronized void insert(BuyRecord record, String id) {
        purchaseDao.insert(record, id);
    }

    @Override
    public synchronized List<BuyRecord> findBuyRecords(String id, int packId) {
        return purchaseDao.findBuyRecords(id, packId);
    }

    /**
     * The pack info and study progress methods from here on are not synchronized and forward
     * straight to their DAOs.
     */
    @Override
    public void insertPackInfo(int id, String info) {
        packInfoDao.insertPackInfo(id, info);
    }

    @Override
    public String findPackInfo(int id) {
        return packInfoDao.findPackInfo(id);
    }

    @Override
    public void saveStudyProgress(StudyProgress sp) {
        spDao.saveStudyProgress(sp);
    }

    @Override
    public void saveStudyProgressList(List<StudyProgress> spList) {
        spDao.saveStudyProgressList(spList);
    }

    @Override
    public StudyProgress findStudyProgress(int uid, int lessonId, String lesson) {
        return spDao.findStudyProgress(uid, lessonId, lesson);
    }

    @Override
    public StudyProgress findStudyProgress(int uid, int lessonId) {
        return spDao.findStudyProgress(uid, lessonId);
    }

    @Override
    public List<StudyProgress> findStudyProgressByRange(int uid, String lesson, int start, int end) {
        return spDao.findStudyProgressByRange(uid, lesson, start, end);
    }
}
