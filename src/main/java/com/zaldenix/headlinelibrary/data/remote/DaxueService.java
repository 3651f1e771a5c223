/*
 * Declares the Retrofit calls to the daxue host: posting and paging article comments, like counts,
 * comment upvotes, read and study record uploads, evaluation rankings, listen records and
 * giveFive. Each method takes its full request address through @Url, so Retrofit sends the request
 * there instead of to its base URL. Each returns an RxJava Single of a DaxueResponse type that
 * emits the decoded body once or fails. sendComment is the only form-encoded POST; the other eight
 * are GETs whose arguments become query parameters.
 */
package com.zaldenix.headlinelibrary.data.remote;

import com.zaldenix.retrofit2.converter.mixed.MixedConverterFactory.JSON;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface DaxueService {

    /**
     * webId becomes the rest of the host name after the daxue label; a null webId becomes the text
     * null, since string concatenation does not check for it.
     */
    static String endPoint(String webId) {
        // The closing slash lets a relative path resolved against this address land under the host
        // root.
        return "http://daxue." + webId + "/";
    }

    /**
     * 提交评论
     */
    @JSON
    @FormUrlEncoded
    @POST
    Single<DaxueResponse.SendComment> sendComment(@Url String url,
                                                  @Field("protocol") String protocol,
                                                  @Field("platform") String platform,
                                                  @Field("format") String format,
                                                  @Field("shuoshuotype") String shuoshuotype,
                                                  @Field("appName") String appName,
                                                  @Field("star") String star,
                                                  @Field("userid") int userId,
                                                  @Field("voaid") String voaId,
                                                  @Field("content") String content,
                                                  @Field("show") String show,
                                                  @FieldMap Map<String, String> userInfoMap);

    /**
     * 获取所有评论
     */
    @JSON
    @GET
    Single<DaxueResponse.GetComment> getComment(@Url String url,
                                                @Query("protocol") String protocol,
                                                @Query("platform") String platform,
                                                @Query("format") String format,
                                                @Query("appName") String appName,
                                                @Query("voaid") String voaId,
                                                @Query("pageNumber") int pageNumber,
                                                @Query("pageCounts") int pageCounts,
                                                @Query("appid") String appId);

    /**
     * 获取点赞总数
     */
    @JSON
    @GET
    Single<DaxueResponse.GetLikeCount> getLikeCounts(@Url String url,
                                                     @Query("protocol") String protocol,
                                                     @Query("platform") String platform,
                                                     @Query("voaids") String voaId,
                                                     @Query("appName") String appName,
                                                     @Query("userid") int userId);

    /**
     * 提交点赞信息
     */
    @JSON
    @GET
    Single<DaxueResponse.UpVoteComment> upVoteComment(@Url String url,
                                                      @Query("protocol") String protocol,
                                                      @Query("id") String commentId);

    /**
     * 提交每篇文章的阅读记录
     */
    @JSON
    @GET
    Single<DaxueResponse.UploadRecord> uploadReadRecord(@Url String url,
                                                      @QueryMap Map<String, String> userInfoMap,
                                                      @Query("appId") String deviceId,
                                                      @Query("appName") String appName,
                                                      @Query("platform") String platform,
                                                      @Query("format") String format,
                                                      @Query("rewardVersion") int rewardVersion);

    /**
     * 提交学习记录时间
     */
    @JSON
    @GET
    Single<DaxueResponse.UploadRecord> uploadStudyRecord(@Url String url,
                                                         @QueryMap Map<String, String> userInfoMap,
                                                         @Query(value = "Device", encoded = true) String deviceProducer,
                                                         @Query("DeviceId") String deviceUUID,
                                                         @Query("appId") String deviceId,
                                                         @Query("appName") String appName,
                                                         @Query("sign") String sign,
                                                         @Query("platform") String platform,
                                                         @Query("format") String format,
                                                         @Query("rewardVersion") int rewardVersion);

    /**
     * 获取评测排行
     */
    @JSON
    @GET
    Single<DaxueResponse.GetEvalRankList> getEvalRankList(@Url String url,
                                                          @Query("uid") int uid,
                                                          @Query("topic") String categoryId,
                                                          @Query("topicid") String numId,
                                                          @Query("start") int start,
                                                          @Query("total") int total,
                                                          @Query("sign") String sign);

    @JSON
    @GET
    Single<DaxueResponse.GetRecordListen> getListenRecord(@Url String url,
                                                          @Query("uid") int uid,
                                                          @Query("format") String format,
                                                          @Query("Pageth") int pageTh,
                                                          @Query("NumPerPage") int numPerPage,
                                                          @Query("TestMode") int testMode,
                                                          @Query("Lesson") String lesson,
                                                          @Query("sign") String sign);

    /**
     * Sends voaid, appName, userid and a mod value along with protocol and platform, and decodes
     * the reply as GiveFive. Its keys match getLikeCounts except that the id goes out as voaid
     * rather than voaids and mod is added; userid is an int, so it is always present.
     */
    @JSON
    @GET
    Single<DaxueResponse.GiveFive> giveFive(@Url String url,
                                                             @Query("protocol") String protocol,
                                                             @Query("platform") String platform,
                                                             @Query("voaid") String voaId,
                                                             @Query("appName") String appName,
                                                             @Query("userid") int userId,
                                                             @Query("mod") String mod);

}
