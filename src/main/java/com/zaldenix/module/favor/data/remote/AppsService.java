/*
 * Retrofit declaration of the GET call that updates a user's collected item, plus a helper that
 * builds the apps host base address.
 */
package com.zaldenix.module.favor.data.remote;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Description: service of apps requests
 */
public interface AppsService {
    /**
     * Yields the apps subdomain of host over plain HTTP with a trailing slash; host is used
     * unchecked.
     */
    static String endPoint(String host) {
        return "http://apps." + host + "/";
    }

    /**
     * The whole address comes from url on each call; each other argument becomes a query parameter
     * under its annotated name, so sentenceFlag is sent as sentenceFlg.
     */
    @GET
    Single<AppsResponse.UpdateCollect> updateCollect(
            @Url String url,
            @Query("groupName") String groupName,
            @Query("sentenceFlg") String sentenceFlag,
            @Query("appId") String appId,
            @Query("userId") String userId,
            @Query("type") String type,
            @Query("voaId") String voaId,
            @Query("sentenceId") String sentenceId,
            @Query("topic") String topic);
}
