package com.zaldenix.headlinelibrary.data.remote;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 新闻类型
 * 视频列表
 * 文章单篇
 * 视频单篇
 */
public interface CmsService {

    /**
     * 设置域名
     *
     * @param site 域名
     * @return String
     */
    static String endPoint(String site) {
        return "http://cms." + site + "/";
    }

    /**
     * 列表
     *
     * @param url    EndPoint
     * @param uid    uid
     * @param appId  appId
     * @param type   type
     * @param page   page
     * @param size   PageSize
     * @param format format
     * @param md5    sign
     * @return Single
     */
    @GET
    Single<CmsResponse.GetHeadlines> getHeadlines(
            @Url String url,
            @Query("uid") int uid,
            @Query("appid") String appId,
            @Query("type") String type,
            @Query("page") int page,
            @Query("total") int size,
            @Query("format") String format,
            @Query("sign") String md5);

    /**
     * 单篇文本新闻
     *
     * @param url    EndPoint
     * @param id     newsId
     * @param format format
     * @param appId  appId
     * @return Single
     */
    @GET
    Single<CmsResponse.GetNewsDetail> getDetail(
            @Url String url,
            @Query("NewsId") String id,
            @Query("format") String format,
            @Query("appid") String appId);

    /**
     * 新闻列表
     *
     * @param url        EndPoint
     * @param uid        myid
     * @param pageCounts PageSize
     * @param pageNum    PageNum
     * @param id         maxId
     * @param category   Category
     * @return Single
     */
    @GET
    Single<CmsResponse.GetHeadlines> getNews(
            @Url String url,
            @Query("myid") int uid,
            @Query("pageCounts") int pageCounts,
            @Query("pageNum") int pageNum,
            @Query("maxId") String id,
            @Query("categoryId") int category);

    /**
     * 视频列表
     *
     * @param url        EndPoint
     * @param appId      appID
     * @param platform   platform
     * @param format     format
     * @param level      level
     * @param flag       flag
     * @param userId     userID
     * @param pageSize   pageSize
     * @param pageNumber PageNum
     * @param maxId      maxId
     * @param categoryId Category ID
     * @return Single
     */
    @GET
    Single<CmsResponse.GetHeadlines> getNewsVideo(
            @Url String url,
            @Query("appid") String appId,
            @Query("platform") String platform,
            @Query("format") String format,
            @Query("level") int level,
            @Query("flag") int flag,
            @Query("userid") int userId,
            @Query("pageCounts") int pageSize,
            @Query("pageNum") int pageNumber,
            @Query("maxId") String maxId,
            @Query("categoryId") int categoryId
    );


    /**
     * 单篇详情
     *
     * @param url       EndPoint
     * @param userId    userId
     * @param appId     App ID
     * @param device    type
     * @param id        id
     * @param app       format
     * @param signature sign
     * @return Single
     */
    @GET
    Single<CmsResponse.GetDetail> getDetail(
            @Url String url,
            @Query("uid") int userId,
            @Query("appid") String appId,
            @Query("type") String device,
            @Query("id") String id,
            @Query("format") String app,
            @Query("sign") String signature);

    // 单个新闻视频
    @GET
    Single<CmsResponse.GetNewsDetail> getDetailVideo(
            @Url String url,
            @Query("NewsId") String id,
            @Query("userid") int uid,
            @Query("uid") int uid1,
            @Query("format") String format,
            @Query("appid") String appId);

    // 新闻pdf
    @GET
    Single<AppsResponse.GetPDFInfo> getNewsPdf(
            @Url String url,
            @Query("type") String pdf,
            @Query("newsid") String title,
            @Query("isenglish") int is);
}
