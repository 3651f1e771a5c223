package com.zaldenix.headlinelibrary.data.remote;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 拼接，在线翻译
 */
public interface AIService {

    /**
     * 设置域名
     *
     * @param site 域名
     * @return String
     */
    static String endPoint(String site) {
        return "http://ai." + site + "/";
    }

    /**
     * @param url       EndPoint
     * @param audios    audios
     * @param videoName type
     * @return Single
     */
    @FormUrlEncoded
    @POST
    Single<AIResponse.ComposeAudio> composeAudio(
            @Url String url,
            @Field(value = "audios", encoded = true) String audios,
            @Field(value = "type") String videoName);

    /**
     * @param url       EndPoint
     * @param audios    audios
     * @param videoName type
     * @return Single
     */
    @FormUrlEncoded
    @POST
    Single<AIResponse.ComposeAudio> composeJPAudio(
            @Url String url,
            @Field(value = "audios", encoded = true) String audios,
            @Field(value = "type") String videoName);

    /**
     * 查询用户的评测结果
     *
     * @param url      EndPoint
     * @param uid      yid
     * @param category newstype
     * @return Single
     */
    @GET
    Single<AIResponse.GetRecordEvaluate> getEvaluateRecord(@Url String url,
                                                             @Query("userId") int uid,
                                                             @Query("newstype") String category);

    /**
     * 文本翻译
     *
     * @param url  EndPoint
     * @param text 内容
     * @param to   翻译类型
     * @return Single
     */
    @GET
    Single<AIResponse.GetTranslate> getTranslate(
            @Url String url,
            @Query("sentence") String text,
            @Query("type") String to);

}
