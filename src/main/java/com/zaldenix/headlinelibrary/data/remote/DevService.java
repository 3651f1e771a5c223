/*
 * Declares the two GET calls to the dev host, for stream type and ad info. Each answers with a
 * JSON array whose elements are DevResponse parsers, and each element carries its own parse().
 */
package com.zaldenix.headlinelibrary.data.remote;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface DevService {

    static String endPoint(String webId) {
        return "http://dev." + webId + "/";
    }

    /**
     * flag and uid are ints, so they are always in the query; appId is left out when null.
     * getComplexAdInfo sends the same three keys in a different order.
     */
    @GET
    Single<List<DevResponse.GetStreamType>> getStreamTypeInfo(@Url String url,
                                                              @Query("appId") String appId,
                                                              @Query("flag") int flag,
                                                              @Query("uid") int uid);

    /**
     * 获取广告信息
     */
    @GET
    Single<List<DevResponse.ComplexAD>> getComplexAdInfo(@Url String url,
                                                         @Query("flag") int flag,
                                                         @Query("appId") String appId,
                                                         @Query("uid") int uid);
}
