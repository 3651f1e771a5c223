package com.zaldenix.headlinelibrary.data.remote;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 用户基础信息
 * 圈子发消息
 */
public interface CnApiService {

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
     * 用户基础信息，多个信息
     *
     * @param url      EndPoint
     * @param protocol protocol
     * @param uid      uid
     * @param md5      md5
     * @param appid    appid
     * @param platform platform
     * @param format   format
     * @return Single
     */
    @GET
    Single<CnApiResponse.GetUserBasicInfo> getUserBasicInfo(
            @Url String url,
            @Query("protocol") String protocol,
            @Query("id") int uid,
            @Query("sign") String md5,
            @Query("appid") String appid,
            @Query("platform") String platform,
            @Query("format") String format);


    /**
     * 圈子发消息
     *
     * @param url      EndPoint
     * @param protocol protocol
     * @param format   format
     * @param platform platform
     * @param uid      uid
     * @param username uname
     * @param idType   idtype
     * @param id       id
     * @param title    title
     * @param reply    reply
     * @param image    image
     * @param sign     sign
     * @return Single
     */
    @GET
    Single<CnApiResponse.SendIyuCircle> sendIyuCircle(
            @Url String url,
            @Query("protocol") String protocol,
            @Query("format") String format,
            @Query("platform") String platform,
            @Query("uid") int uid,
            @Query("username") String username,
            @Query("idtype") String idType,
            @Query("id") String id,
            @Query("title") String title,
            @Query("reply") String reply,
            @Query("image") String image,
            @Query("sign") String sign);

}
