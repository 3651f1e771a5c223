/*
 * Lazily created singleton that builds the push library's AiService once, with a plain
 * OkHttpClient, Gson conversion and RxJava 2 call adaptation. It exposes the push token upload as
 * a Single of whether the server stored the token.
 */
package com.zaldenix.pushlib.api;

import io.reactivex.Single;
import okhttp3.OkHttpClient;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The push library's access to the ai server.
 */
public class DataManager {
    private static DataManager sInstance;

    private final AiService mAiService;

    /**
     * Synchronized so that two threads calling at once cannot build two instances.
     */
    public static synchronized DataManager getInstance() {
        if (sInstance == null) {
            sInstance = new DataManager();
        }
        return sInstance;
    }

    private DataManager() {
        mAiService = AiService.Creator.createService(new OkHttpClient(),
                GsonConverterFactory.create(), RxJava2CallAdapterFactory.create());
    }

    /**
     * Uploads the push token; true when the server stored it.
     */
    public Single<Boolean> setPushData(int userId, String token, int isSend, String fromApp,
                                       String appKey, String appSecret, String packageName, String os) {
        // The service takes the arguments in another order than this method: token first, userId
        // fourth.
        return mAiService.setPushData(token, fromApp, isSend, userId, appKey, appSecret, packageName, os)
                .map(AiResponse.SetPush::isSuccess);
    }
}
