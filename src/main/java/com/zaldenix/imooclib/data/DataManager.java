/*
 * Singleton gateway to the micro-course servers, wrapping three Retrofit services that share one
 * OkHttp client with 30-second timeouts. Each public method builds its full URL from the current
 * domain and, where the endpoint needs one, an MD5 sign of a protocol code, some arguments and
 * today's date. The raw reply then goes through SingleParser's shared transformer, which gives the
 * result or an error. Completable calls use the reply's own parse instead. The sign is computed
 * when a method is called, not when it is subscribed, so a request built before midnight and
 * subscribed after it carries the earlier day.
 */
package com.zaldenix.imooclib.data;

import android.os.Build;
import android.util.Pair;

import com.zaldenix.imooclib.Constant;
import com.zaldenix.imooclib.ImoocManager;
import com.zaldenix.imooclib.data.model.BuyRecord;
import com.zaldenix.imooclib.data.model.CourseComment;
import com.zaldenix.imooclib.data.model.CoursePackDataBean;
import com.zaldenix.imooclib.data.model.CoursePackInfo;
import com.zaldenix.imooclib.data.model.CourseTypeDataBean;
import com.zaldenix.imooclib.data.model.MbText;
import com.zaldenix.imooclib.data.model.SlideShowDataBean;
import com.zaldenix.imooclib.data.model.StudyRecord;
import com.zaldenix.imooclib.data.remote.AppService;
import com.zaldenix.imooclib.data.remote.ClassResponse;
import com.zaldenix.imooclib.data.remote.ClassService;
import com.zaldenix.imooclib.data.remote.DaxueService;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.toolbox.MD5;
import com.zaldenix.module.toolbox.SingleParser;
import com.zaldenix.retrofit2.converter.mixed.MixedConverterFactory;
import com.zaldenix.retrofit2.creator.ServiceCreator;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleTransformer;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * Remote calls of the micro-course library. Every URL is built from CommonVars.domain per call.
 */
public class DataManager {

    /**
     * Sent with every daxue-host request, the study-record upload included.
     */
    private static final String PLATFORM = "android";
    private static final String FORMAT = "json";
    /**
     * Product id of a course pack, as in ImoocPayCourseEvent.
     */
    private static final String COURSE_PRODUCT_ID = "200";

    /**
     * Created lazily on first use, and getInstance is synchronized so two threads cannot each
     * build a client.
     */
    private static DataManager sInstance;

    public static synchronized DataManager getInstance() {
        if (sInstance == null) {
            sInstance = new DataManager();
        }
        return sInstance;
    }

    private final ClassService mClassService;
    private final AppService mAppService;
    private final DaxueService mDaxueService;

    private DataManager() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);
        if (ImoocManager.debug) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            // BODY level logs the full requests and responses, including signs and user ids.
            builder.addInterceptor(interceptor);
        }
        OkHttpClient client = builder.build();
        GsonConverterFactory gsonFactory = GsonConverterFactory.create();
        SimpleXmlConverterFactory xmlFactory = SimpleXmlConverterFactory.create();
        RxJava2CallAdapterFactory rxFactory = RxJava2CallAdapterFactory.create();
        // The app-host service uses the mixed factory, which picks Gson or SimpleXml per call by
        // the JSON or XML annotation. This lets XML models such as BuyRecord and Gson models such
        // as SlideShowDataBean share one service.
        MixedConverterFactory mixedFactory = new MixedConverterFactory.Builder()
                .add(MixedConverterFactory.JSON.class, gsonFactory)
                .add(MixedConverterFactory.XML.class, xmlFactory)
                .build();

        // Every call passes its full url; the base url is only a placeholder.
        mClassService = ServiceCreator.createService(ClassService.class, "http://stub.stub",
                client, gsonFactory, rxFactory);
        mAppService = ServiceCreator.createService(AppService.class, "http://stub.stub",
                client, mixedFactory, rxFactory);
        mDaxueService = ServiceCreator.createService(DaxueService.class, "http://stub.stub",
                client, gsonFactory, rxFactory);
    }

    /**
     * The domain is read on every call, so a change to CommonVars.domain applies to the next
     * request without rebuilding the services.
     */
    private String classUrl() {
        return ClassService.endPoint(CommonVars.domain) + "getClass.jsp";
    }

    private String daxueUrl() {
        return DaxueService.endPoint(CommonVars.domain) + "appApi/ClassApi";
    }

    /**
     * @param type site name of the course type, e.g. "class.all"
     */
    public Single<List<SlideShowDataBean>> getSlide(String type) {
        String url = AppService.endPoint(CommonVars.domain) + "dev/getSlidePic.jsp";
        return mAppService.getSlide(url, type).compose(applyParser());
    }

    /**
     * @param typeId course type id (the owner id of the packs)
     */
    public Single<List<CoursePackDataBean>> getCoursePacks(int typeId, String type, int page, int pageSize, int uid) {
        // The signed text is the code, type id, page, page size and day joined together; typeId 3,
        // page 1 and size 20 give "101013120" followed by the date. The type and uid are not
        // signed.
        String sign = MD5.getMD5ofStr("10101" + typeId + page + pageSize + day());
        return mClassService.getCoursePacks(classUrl(), "10101", typeId, type, page, pageSize,
                sign, ImoocManager.appId, uid)
                .compose(applyParser());
    }

    public Single<List<CourseTypeDataBean>> getCourseType(int uid) {
        // The type list sends a fixed "1"; only the code, app id and day are signed.
        String sign = MD5.getMD5ofStr("10102" + ImoocManager.appId + day());
        return mClassService.getCourseType(classUrl(), "10102", "1", sign, ImoocManager.appId, uid)
                .compose(applyParser());
    }

    /**
     * Texts of one lesson; each is marked with the pack it belongs to.
     */
    public Single<List<MbText>> getMbTexts(final int packId, int titleId) {
        String sign = MD5.getMD5ofStr("10104" + titleId + day());
        // The explicit type arguments give the generic transformer its input and output types, so
        // doOnSuccess can use the texts as a List of MbText.
        return mClassService.getMbText(classUrl(), "10104", titleId, sign)
                .compose(this.<ClassResponse.GetMbTexts, List<MbText>>applyParser())
                .doOnSuccess(texts -> {
                    for (MbText text : texts) {
                        text.packId = packId;
                    }
                });
    }

    public Single<CoursePackInfo> getCoursePackInfo(int packId) {
        String sign = MD5.getMD5ofStr("10105" + packId + day());
        return mClassService.getCoursePackInfo(classUrl(), "10105", packId, sign)
                .compose(applyParser());
    }

    public Completable increaseReadCount(int packId) {
        // This request is not signed; it completes or fails through IncreaseReadCount.parse.
        return mClassService.increaseReadCount(classUrl(), "10106", packId)
                .flatMapCompletable(ClassResponse.IncreaseReadCount::parse);
    }

    /**
     * @return first = comment count, second = average stars (twice the shown stars)
     */
    public Single<Pair<Integer, Integer>> getCourseCounts(int packId) {
        return mDaxueService.getCourseCounts(daxueUrl(), "60001", packId, 1, 1,
                ImoocManager.appName, PLATFORM, FORMAT)
                .compose(applyParser());
    }

    public Single<List<CourseComment>> getCourseComment(int packId, int page, int pageSize) {
        // The reply parses to a pair of the page's comments and a number; only the comment list is
        // kept.
        return mDaxueService.getCourseComment(daxueUrl(), "60002", packId, page, pageSize,
                ImoocManager.appName, PLATFORM, FORMAT)
                .compose(this.<Object, Pair<List<CourseComment>, Integer>>applyParser())
                .map(pair -> pair.first);
    }

    public Completable sendCourseComment(String uid, int packId, String content, String star) {
        // A fixed "0" is sent before the app name. Success or failure comes from the response's
        // own parse.
        return mDaxueService.sendCourseComment(daxueUrl(), "60003", "0", ImoocManager.appName,
                uid, packId, content, star, PLATFORM, FORMAT)
                .flatMapCompletable(r -> r.parse());
    }

    public Single<Integer> uploadStudyRecord(StudyRecord record, String deviceId) {
        String url = DaxueService.endPoint(CommonVars.domain) + "ecollege/updateClassStudyRecord.jsp";
        // The sign joins the uid, the start time and the day. The record's six fields are sent as
        // the map from getStuff, together with the device model from Build.MODEL.
        String sign = MD5.getMD5ofStr(record.uid + record.startTime + day());
        return mDaxueService.uploadStudyRecord(url, record.getStuff(), Build.MODEL, deviceId,
                ImoocManager.appId, ImoocManager.appName, sign, PLATFORM, FORMAT)
                .compose(applyParser());
    }

    public Single<List<BuyRecord>> getCoursePurchaseInfo(String userId, int packId) {
        String url = AppService.endPoint(CommonVars.domain) + "pay/getClassPurchase.jsp";
        // The sign joins the user id, app id and pack id, then the day.
        String sign = MD5.getMD5ofStr(userId + ImoocManager.appId + packId + day());
        return mAppService.getCoursePurchaseInfo(url, userId, ImoocManager.appId, packId, sign)
                .compose(applyParser());
    }

    /**
     * Pays a pack with iyubi.
     *
     * @return first = succeeded; second = (message, amount)
     */
    public Single<Pair<Boolean, Pair<String, String>>> purchaseCourse(int packId, String userId, int price) {
        String url = AppService.endPoint(CommonVars.domain) + "pay/payClassApi.jsp";
        // The signed text joins user id, price, app id, product id and pack id, then the day. User
        // "5", price 30, app id "0" and pack 7 give "53002007" followed by the date.
        String sign = MD5.getMD5ofStr(userId + price + ImoocManager.appId + COURSE_PRODUCT_ID + packId + day());
        return mAppService.purchaseCourse(url, userId, price, ImoocManager.appId, COURSE_PRODUCT_ID,
                packId, sign)
                .compose(applyParser());
    }

    private String day() {
        // The date is taken from the device clock in the yyyy-MM-dd form of SDF_DAY.
        return Constant.SDF_DAY.format(new Date());
    }

    @SuppressWarnings("unchecked")
    private <T, R> SingleTransformer<T, R> applyParser() {
        return SingleParser.parseTransformer;
    }
}
