/*
 * Builds two Retrofit services once, in an eagerly created singleton, and exposes Single-based
 * calls on them: one posts a change to a user's collection, and the other fetches that collection.
 * The fetch signs its request with an MD5 of fixed text, user id, request type, app id and the
 * UTC+8 day number, parses the response, and keeps only entries whose isValid returns true. Both
 * calls read the app id and domain when they run. The debug flag is read only once, during class
 * initialization, so it must be set before DataManager is first referenced.
 */
package com.zaldenix.module.favor.data;

import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.favor.BasicFavorManager;
import com.zaldenix.module.favor.data.model.CollectStuff;
import com.zaldenix.module.favor.data.model.UpdateCollectResult;
import com.zaldenix.module.favor.data.remote.AppsService;
import com.zaldenix.module.favor.data.remote.CmsResponse;
import com.zaldenix.module.favor.data.remote.CmsService;
import com.zaldenix.module.toolbox.MD5;
import com.zaldenix.module.toolbox.SingleParser;
import com.zaldenix.retrofit2.creator.ServiceCreator;

import io.reactivex.Observable;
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

public class DataManager {

    // 单例模式
    private static DataManager sInstance = new DataManager();

    public static DataManager getInstance() {
        return sInstance;
    }

    private final CmsService mCmsService;
    private final AppsService mAppsService;

    // 构造方法
    private DataManager() {
        // 创建okHttpClient
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);
        // debug时打印完整的请求和响应
        if (BasicFavorManager.debug) {
            // Logs whole request and response bodies, so every call through either service is
            // logged while debug was on at construction.
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            okBuilder.addInterceptor(interceptor);
        }
        OkHttpClient okHttpClient = okBuilder.build();

        GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create();
        // The JSON converter goes to the cms service and the XML converter to the apps service,
        // because both share one client but parse different formats.
        SimpleXmlConverterFactory xmlConverterFactory = SimpleXmlConverterFactory.create();

        RxJava2CallAdapterFactory rxFactory = RxJava2CallAdapterFactory.create();
        // cms 实际请求都使用完整url 这里的baseUrl只是占位
        mCmsService = ServiceCreator.createService(CmsService.class, "http://stub.stub",
                okHttpClient, gsonConverterFactory, rxFactory);
        // apps
        mAppsService = ServiceCreator.createService(AppsService.class, "http://stub.stub",
                okHttpClient, xmlConverterFactory, rxFactory);

    }

    // 更新收藏
    public Single<UpdateCollectResult> updateCollect(String id, String type, String category, String title) {
        // The endpoint is rebuilt from CommonVars.domain on every call, so a domain change takes
        // effect without recreating the service.
        String url = AppsService.endPoint(CommonVars.domain) + "zaldenix/updateCollect.jsp";
        String defaultParam = "0";
        return mAppsService.updateCollect(
                url, "Zaldenix", "0", BasicFavorManager.appId, id, type, category, defaultParam, title)
                .compose(applySingleParser());
    }

    // 获取收藏列表
    public Single<List<CollectStuff>> getCollection(String userId) {
        String url = CmsService.endPoint(CommonVars.domain) + "dataapi/jsp/getCollect.jsp";

        String requestType = "all";
        // The sign depends on the current day, so a request built just before the UTC+8 midnight
        // and sent after it carries the previous day's sign.
        String sign = buildSign(userId, BasicFavorManager.appId, requestType);

        // The explicit type arguments let compose infer the list type. After parsing, the list is
        // flattened, filtered and collected again, so an empty or fully invalid list yields an
        // empty list rather than an error.
        return mCmsService.getCollection(
                url, userId, requestType, BasicFavorManager.appId, "0", "json", sign)
                .compose(this.<CmsResponse.GetCollection, List<CollectStuff>>applySingleParser())
                .flatMapObservable(Observable::fromIterable)
                .filter(CollectStuff::isValid)
                .toList();
    }

    // 生成签名
    private String buildSign(String uid, String appId, String type) {
        // The sign joins "zaldenix", uid, type, appId and the day number in this order, so it changes
        // when the UTC+8 day rolls over.
        return MD5.getMD5ofStr("zaldenix" + uid + type + appId + convertTimestamp());
    }

    // 按东八区计算的从1970年起的天数
    private String convertTimestamp() {
        long timeInMillis = new Date().getTime();
        long timeInSeconds = timeInMillis / 1000;
        // Shifting by eight hours before dividing makes the day change at UTC+8 midnight. For
        // example, 16:00 UTC is 57600 s into a day, and adding 28800 reaches 86400, so it already
        // counts as the next day.
        timeInSeconds += 8 * 3600;

        long days = timeInSeconds / 86400;
        return Long.toString(days);
    }

    /*
     * 泛型的transformer 注意里面的类型写法
     */
    private <T, R> SingleTransformer<T, R> applySingleParser() {
        // The same parseTransformer instance is returned for every T and R. The type arguments
        // only let each compose call compile.
        return SingleParser.parseTransformer;
    }

}
