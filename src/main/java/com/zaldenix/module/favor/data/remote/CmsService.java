/*
 * Retrofit declaration of the GET call that fetches a user's collection, plus a helper that builds
 * the cms host base address; the reply is parsed into CmsResponse.GetCollection.
 */
package com.zaldenix.module.favor.data.remote;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Description: service of cms requests
 */
public interface CmsService {
    static String endPoint(String host) {
        return "http://cms." + host + "/";
    }

    /**
     * url carries the full address; the query key here is lowercase appid, unlike appId in
     * AppsService.
     */
    @GET
    Single<CmsResponse.GetCollection> getCollection(
            @Url String url,
            @Query("userId") String userId,
            @Query("topic") String topic,
            @Query("appid") String appId,
            @Query("sentenceFlg") String sentenceFlag,
            @Query("format") String format,
            @Query("sign") String sign);
}
