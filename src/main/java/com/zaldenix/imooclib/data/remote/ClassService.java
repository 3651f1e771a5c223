/*
 * Retrofit GET declarations for the class host's course packs, texts, types and read counts, each
 * returning a Single of a ClassResponse body, with the full URL passed per call through @Url and a
 * protocol query on every method.
 */
package com.zaldenix.imooclib.data.remote;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ClassService {

    static String endPoint(String domain){
        return "http://class." + domain + "/";
    }

    /**
     * Paging uses pageNumber and pageCounts; the Java names typeId, page and perCounts differ from
     * the query keys sent.
     */
    @GET
    Single<ClassResponse.GetCoursePacks> getCoursePacks(@Url String url, @Query("protocol") String protocol, @Query("id") int typeId, @Query("type") String type, @Query("pageNumber") int page, @Query("pageCounts") int perCounts, @Query("sign") String sign, @Query("appid") String appId, @Query("uid") int uid);

    @GET
    Single<ClassResponse.GetMbTexts> getMbText(@Url String url, @Query("protocol") String protocol, @Query("id") int cid, @Query("sign") String sign);

    @GET
    Single<ClassResponse.GetCoursePackInfo> getCoursePackInfo(@Url String url, @Query("protocol") String protocol, @Query("ocid") int cid, @Query("sign") String sign);

    @GET
    Single<ClassResponse.GetCourseType> getCourseType(@Url String url, @Query("protocol") String protocol, @Query("type") String type, @Query("sign") String sign, @Query("appid") String appId, @Query("uid") int uid);

    /**
     * Unlike the other calls, this sends no sign, only protocol and ocid.
     */
    @GET
    Single<ClassResponse.IncreaseReadCount> increaseReadCount(@Url String url, @Query("protocol") String protocol, @Query("ocid") int cid);

}
