/*
 * Declares the Retrofit calls to the qomo host: per-feed counters and recommendations, followed
 * authors and follow toggling, mini-lesson comments, video lists, video search, per-author videos,
 * teacher lists and PDF paths. Each method takes its full request address through @Url and returns
 * an RxJava Single of a QomoResponse class, which is then unwrapped with that class's parse().
 * sendMiniComment is the only POST and sends a form-encoded body; all the others put their
 * arguments in the query string. Retrofit encodes query and field values itself, so callers pass
 * raw text such as comment content or search words.
 */
package com.zaldenix.headlinelibrary.data.remote;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * A null String argument is left out of the request, while int arguments are always written, so 0
 * goes out as 0 rather than being omitted. The maps of getVideoMini, searchVideoMini and
 * getTeacher each add one query parameter per entry; Retrofit rejects a null map or a null key or
 * value, so pass an empty map when nothing extra is needed. searchVideoMini matches getVideoMini
 * except that content replaces format, so it sends no format key unless the map adds one. feedId
 * is a String in getFeedBean, getMiniComment and sendMiniComment but an int in doingHandle.
 */
public interface QomoService {


    /**
     * Returns a constant base address; webId does not enter the result.
     */
    static String endPoint(String webId) {
        // The closing slash lets relative paths resolve under the host root.
        return "http://api.qomolama.cn/";
    }

    /**
     * 获取自动消息详情页(点赞、踩数据)
     */
    @GET
    Single<QomoResponse.DoingHandle> doingHandle(@Url String url,
                                                 @Query("protocol") String protocol,
                                                 @Query("format") String format,

                                                 @Query("uid") int uid,
                                                 @Query("flag") int flag,
                                                 @Query("feedid") int feedId,
                                                 @Query("appid") String appId,
                                                 @Query("sign") String sign);

    /**
     * 获取推荐信息
     */
    @GET
    Single<QomoResponse.GetFeedBean> getFeedBean(@Url String url,
                                                 @Query("feedid") String feedId,
                                                 @Query("protocol") String protocol,
                                                 @Query("format") String format,
                                                 @Query("sign") String sign,
                                                 @Query("appid") String appId,
                                                 @Query("uid") int uid);

    /**
     * 获取关注的作者列表.
     */
    @GET
    Single<QomoResponse.GetFollowAuthor> getFollowAuthor(@Url String url,
                                                         @Query("appid") String appId,
                                                         @Query("protocol") String protocol,

                                                         @Query("uid") int uid,
                                                         @Query("pageNumber") int pageNumber,
                                                         @Query("pageCounts") int pageCounts,
                                                         @Query("format") String format,
                                                         @Query("sign") String sign,
                                                         @Query("lang") String lang);

    /**
     * Sends uid and followid, both ints and so always present, plus appid, protocol, format and
     * sign, which are dropped when null. The reply decodes as FoAuthor, whose parse completes on
     * 500 or 510 and fails on any other code. sign is passed through as the caller computed it, so
     * the caller must build it from the same values sent here.
     */
    @GET
    Single<QomoResponse.FoAuthor> foAuthor(@Url String url,
                                          @Query("appid") String appId,
                                          @Query("protocol") String protocol,

                                          @Query("uid") int uid,
                                          @Query("followid") int followId,
                                          @Query("format") String format,
                                          @Query("sign") String sign);

    /**
     * 获取微课的评论数据
     */
     @GET
    Single<QomoResponse.GetMiniComment> getMiniComment(@Url String url,
                                                        @Query("protocol") String protocol,
                                                        @Query("format") String format,

                                                        @Query("uid") int uid,
                                                        @Query("feedid") String feedId,
                                                        @Query("pageNumber") int pageNumber,
                                                        @Query("appid") String appId,
                                                        @Query("pageCounts") int pageCounts,
                                                        @Query("isHot") String isHot);

    /**
     * 提交微课的评论数据
     */
    @POST
    @FormUrlEncoded
    Single<QomoResponse.SendMiniComment> sendMiniComment(@Url String url,
                                                          @Field("protocol") String protocol,
                                                          @Field("format") String format,

                                                          @Field("appid") String appId,
                                                          @Field("authorid") int authorId,
                                                          @Field("author") String author,
                                                          @Field("type") String type,
                                                          @Field("uid") int uid,
                                                          @Field("feedid") String feedId,
                                                          @Field("message") String message,//评论内容
                                                          @Field("id") String id,
                                                          @Field("sign") String sign);

    /**
     * 获取视频评论的微课
     */
    @GET
    Single<QomoResponse.GetVideoMini> getVideoMini(@Url String url,
                                                   @Query("protocol") String protocol,
                                                   @Query("format") String format,
                                                   @Query("sign") String sign,

                                                   @Query("type") String type,
                                                   @Query("appid") String appId,
                                                   @Query("uid") int uid,
                                                   @Query("pageNumber") int pageNum,
                                                   @Query("pageCounts") int pageCount,
                                                   @QueryMap HashMap<String, String> queryMap);
    /**
     * 搜索视频
     */
    @GET
    Single<QomoResponse.GetVideoMini> searchVideoMini(@Url String url,
                                                      @Query("protocol") String protocol,
                                                      @Query("content") String content,
                                                      @Query("sign") String sign,

                                                      @Query("type") String type,
                                                      @Query("appid") String appId,
                                                      @Query("uid") int uid,
                                                      @Query("pageNumber") int pageNum,
                                                      @Query("pageCounts") int pageCount,
                                                      @QueryMap HashMap<String, String> queryMap);
    /**
     * 获取单个老师的信息
     */
    @GET
    Single<QomoResponse.GetVideoMiniByAuthor> getVideoMiniByAuthor(@Url String url,
                                                                   @Query("protocol") String protocol,
                                                                   @Query("format") String format,
                                                                   @Query("sign") String sign,

                                                                    @Query("type") String type,
                                                                    @Query("appid") String appId,
                                                                    @Query("uid") int uid,
                                                                    @Query("pageNumber") int pageNum,
                                                                    @Query("pageCounts") int pageCount,
                                                                    @Query("chooseId") int chooseId);
    /**
     * 获取教师的信息
     */
    @GET
    Single<QomoResponse.GetTeacher> getTeacher(@Url String url,
                                               @Query("appid") String appId,
                                               @Query("protocol") String protocol,

                                               @Query("uid") int uid,
                                               @QueryMap Map<String, String> paramMap);

    /**
     * 获取PDF原文
     */
    @GET
    Single<QomoResponse.GetPdf> getPdf(@Url String url,
                                       @Query("idtype") String idtype,
                                       @Query("id") String id,
                                       @Query("isenglish") int isEnglish,
                                       @Query("appid") String appId,
                                       @Query("uid") int uid);
}
