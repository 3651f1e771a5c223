package com.zaldenix.headlinelibrary.data.remote;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 听力文章标题
 * 单篇文章详情
 */
public interface AppsService {

    /**
     * 设置域名
     *
     * @param site 域名
     * @return String
     */
    static String endPoint(String site) {
        return "http://apps." + site + "/";
    }

    /**
     * 单篇详情
     *
     * @param url    EndPoint
     * @param id     voaid
     * @param format format
     * @return Single
     */
    @GET
    Single<CmsResponse.GetDetail> getDetails(
            @Url String url,
            @Query("voaid") String id,
            @Query("format") String format);

    /**
     * 单篇标题，只取其中第一条数据
     *
     * @param url    EndPoint
     * @param voaId  voaId
     * @param format format
     * @return Single
     */
    @GET
    Single<AppsResponse.GetTitle> getVoaTitle(
            @Url String url,
            @Query("voaId") String voaId,
            @Query("format") String format);

    /**
     * @param url       EndPoint
     * @param lesson    type
     * @param category  format
     * @param appId     appId
     * @param maxId     maxid
     * @param pageSize  pages
     * @param pages     pageNum
     * @param lessonNum parentID
     * @param hashMap   其他参数
     * @return Single
     */
    @GET
    Single<CmsResponse.GetHeadlines> getVoaData(
            @Url String url,
            @Query("type") String lesson,
            @Query("format") String category,
            @Query("appid") String appId,
            @Query("maxid") String maxId,
            @Query("pages") int pageSize,
            @Query("pageNum") int pages,
            @Query("parentID") int lessonNum,
            @QueryMap Map<String, String> hashMap);

    /**
     * @param url      EndPoint
     * @param lesson   type
     * @param category format
     * @param appId    appId
     * @param maxId    maxid
     * @param pageSize pages
     * @param pages    pageNum
     * @param hashMap  其他参数
     * @return Single
     */
    @GET
    Single<CmsResponse.GetHeadlines> getTEDData(
            @Url String url,
            @Query("type") String lesson,
            @Query("format") String category,
            @Query("appid") String appId,
            @Query("maxid") String maxId,
            @Query("pages") int pageSize,
            @Query("pageNum") int pages,
            @QueryMap Map<String, String> hashMap);

    /**
     * @param url       EndPoint
     * @param lesson    type
     * @param category  format
     * @param appId     appId
     * @param maxId     maxid
     * @param pageSize  pages
     * @param pages     pageNum
     * @param lessonNum parentID
     * @return Single
     */
    @GET
    Single<CmsResponse.GetHeadlines> getCSVoaData(
            @Url String url,
            @Query("type") String lesson,
            @Query("format") String category,
            @Query("appid") String appId,
            @Query("maxid") String maxId,
            @Query("pages") int pageSize,
            @Query("pageNum") int pages,
            @Query("parentID") int lessonNum);


    /**
     * @param url       EndPoint
     * @param lesson    type
     * @param category  format
     * @param appId     appId
     * @param maxId     maxid
     * @param pageSize  pages
     * @param pages     pageNum
     * @param lessonNum parentID
     * @return Single
     */
    @GET
    Single<CmsResponse.GetHeadlines> getBBCData(
            @Url String url,
            @Query("type") String lesson,
            @Query("format") String category,
            @Query("appid") String appId,
            @Query("maxid") String maxId,
            @Query("pages") int pageSize,
            @Query("pageNum") int pages,
            @Query("parentID") int lessonNum);


    /**
     * 下载pdf
     *
     * @param url       EndPoint
     * @param lesson    lesson
     * @param id        id
     * @param isEnglish isenglish
     * @return Single
     */
    @GET
    Single<AppsResponse.GetPDFInfo> getVoaPdf(
            @Url String url,
            @Query("type") String lesson,
            @Query("voaid") String id,
            @Query("isenglish") int isEnglish);

    /**
     * 下载pdf
     *
     * @param url       EndPoint
     * @param lesson    lesson
     * @param id        id
     * @param isEnglish isenglish
     * @return Single
     */
    @GET
    Single<AppsResponse.GetPDFInfo> getBBCPdf(
            @Url String url,
            @Query("type") String lesson,
            @Query("bbcid") String id,
            @Query("isenglish") int isEnglish);




    /**
     * BBC单篇详情
     *
     * @param url    EndPoint
     * @param id     bbcid
     * @param format format
     * @return Single
     */
    @GET
    Single<CmsResponse.GetBBCDetail> getBBCDetails(
            @Url String url,
            @Query("bbcid") String id,
            @Query("format") String format);

    /**
     * 单篇标题，只取其中第一条数据
     *
     * @param url      EndPoint
     * @param maxid    maxid
     * @param pages    pages
     * @param pageSize pageNum
     * @param parentID parentID
     * @param lesson   type
     * @param format   format
     * @return Single
     */
    @GET
    Single<AppsResponse.GetTitle> getBBCTitle(
            @Url String url,
            @Query("maxid") String maxid,
            @Query("pages") int pages,
            @Query("pageNum") int pageSize,
            @Query("parentID") int parentID,
            @Query("type") String lesson,
            @Query("format") String format
    );



    /**
     * 歌曲单篇详情
     *
     * @param url    EndPoint
     * @param id     SongId
     * @param format format
     * @return Single
     */
    @GET
    Single<CmsResponse.GetBBCDetail> getSongDetails(
            @Url String url,
            @Query("SongId") String id,
            @Query("format") String format);
    /**
     * 下载pdf
     *
     * @param url       EndPoint
     * @param lesson    lesson
     * @param songid    songid
     * @param isEnglish isenglish
     * @return Single
     */
    @GET
    Single<AppsResponse.GetPDFInfo> getSongPdf(
            @Url String url,
            @Query("type") String lesson,
            @Query("songid") String songid,
            @Query("isenglish") int isEnglish);

    /**
     * 下载pdf
     *
     * @param url       EndPoint
     * @param lesson    lesson
     * @param id        id
     * @param isEnglish isenglish
     * @return Single
     */
    @GET
    Single<AppsResponse.GetPDFInfo> getJAPPdf(
            @Url String url,
            @Query("type") String lesson,
            @Query("voaid") String id,
            @Query("isenglish") int isEnglish);

}
