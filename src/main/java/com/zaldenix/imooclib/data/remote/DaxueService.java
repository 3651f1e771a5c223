/*
 * Retrofit declarations for the daxue host: comment counts and pages by GET, posting a comment as
 * a form-encoded POST, and uploading a study record by GET, each returning a Single of a
 * DaxueResponse body whose parse() decides success.
 */
package com.zaldenix.imooclib.data.remote;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface DaxueService {

    static String endPoint(String domain){
        return "http://daxue." + domain + "/";
    }

    @GET
    Single<DaxueResponse.GetCourseCounts> getCourseCounts(@Url String url, @Query("protocol") String protocol, @Query("voaid") int voaId, @Query("pageNumber") int firstPager, @Query("pageCounts") int perPagerNum, @Query("appName") String appName, @Query("platform") String platform, @Query("format") String format);

    @FormUrlEncoded
    @POST
    Single<DaxueResponse.SendCourseComment> sendCourseComment(@Url String url, @Field("protocol") String protocol, @Field("shuoshuotype") String shuoShuoType, @Field("appName") String appName, @Field("userid") String userId, @Field("voaid") int voaId, @Field("content") String content, @Field("star") String star, @Field("platform") String platform, @Field("format") String format);

    @GET
    Single<DaxueResponse.GetCourseComment> getCourseComment(@Url String url, @Query("protocol") String protocol, @Query("voaid") int voaId, @Query("pageNumber") int pager, @Query("pageCounts") int perPagerNum, @Query("appName") String appName, @Query("platform") String platform, @Query("format") String format);

    /**
     * The map's entries become extra query parameters alongside the named ones; Device is marked
     * encoded, so Retrofit sends it as given without percent-encoding, and the caller must encode
     * it where needed.
     */
    @GET
    Single<DaxueResponse.UploadRecord> uploadStudyRecord(@Url String url, @QueryMap Map<String, String> paramsMap, @Query(value = "Device", encoded = true) String device, @Query("DeviceId") String deviceId, @Query("appId") String appId, @Query("appName") String appName, @Query("sign") String sign, @Query("platform") String platform, @Query("format") String format);

}
