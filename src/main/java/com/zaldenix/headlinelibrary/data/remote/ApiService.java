package com.zaldenix.headlinelibrary.data.remote;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 积分变更
 */
public interface ApiService {

    /**
     * 设置域名
     *
     * @param site 域名
     * @return String
     */
    static String endPoint(String site) {
        return "http://api." + site + "/";
    }

    /**
     * 积分变更
     *
     * @param url     EndPoint
     * @param device  mobile
     * @param lesson  srid
     * @param uid     yid
     * @param appid   appId
     * @param appName idindex
     * @param flag    flag
     * @return Single
     */
    @GET
    Single<ApiResponse.UpdateCredit> updateCredit(
            @Url String url,
            @Query("mobile") int device,
            @Query("srid") int lesson,
            @Query("uid") int uid,
            @Query("appid") String appid,
            @Query("idindex") int appName,
            @Query("flag") String flag);

}
