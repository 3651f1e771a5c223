/*
 * Declares the Retrofit calls to the voa host for uploading single-sentence evaluations and merged
 * recordings, listing a user's recordings, deleting one by id and voting on a comment. Each call
 * takes its full address through @Url and returns an RxJava Single of a VoaResponse class, which
 * is unwrapped with parse(). The two uploads are form-encoded POSTs; the other three are GETs.
 */
package com.zaldenix.headlinelibrary.data.remote;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface VoaService {

    /**
     * webId becomes the rest of the host name after the voa label, and a slash ends the address.
     */
    static String endPoint(String webId) {
        return "http://voa." + webId + "/";
    }

    /**
     * 提交单句评测
     */
    @FormUrlEncoded
    @POST
    Single<VoaResponse.SendEvaluateItem> sendEvaluateItem(@Url String url,
                                                          @Field("protocol") String protocol,
                                                          @Field("topic") String topic,
                                                          @Field("userid") int userId,
                                                          @Query("username") String userName,
                                                          @Field("content") String content,
                                                          @Field("shuoshuotype") int shuoShuoType,
                                                          @Field("voaid") int voaId,
                                                          @Field("paraid") String paraId,
                                                          @Field("idIndex") String idIndex,
                                                          @Field("score") int score,
                                                          @Field("platform") String platform,
                                                          @Field("format") String format);

    /**
     * 提交用户朗读
     */
    @FormUrlEncoded
    @POST
    Single<VoaResponse.SendMergeAudio> sendMergeAudio(@Url String url,
                                                      @Field("protocol") String protocol,
                                                      @Field("topic") String topic,
                                                      @Field("userid") int userId,
                                                      @Query("username") String userName,
                                                      @Field("content") String content,
                                                      @Field("shuoshuotype") int shuoShuoType,
                                                      @Field("voaid") int voaId,
                                                      @Field("score") int score,
                                                      @Field("platform") String platform,
                                                      @Field("format") String format);

    /**
     * 获取用户的朗读信息
     */
    @GET
    Single<VoaResponse.GetReadAudioData> getReadAudioData(@Url String url,
                                                          @Query("uid") int uid,
                                                          @Query("topic") String topic,
                                                          @Query("shuoshuoType") String shuoShuoType,
                                                          @Query("type") String type,
                                                          @Query("topicId") String topicId,
                                                          @Query("sign") String sign);

    /**
     * 删除Work
     */
    @GET
    Single<VoaResponse.DeleteUserWork> deleteUserWork(@Url String url,
                                                      @Query("protocol") String protocol,
                                                      @Query("id") int workId);

    /**
     * 给评论点赞
     */
    @GET
    Single<VoaResponse.VoteComment> voteComment(@Url String url,
                                                @Query("protocol") String protocol,
                                                @Query("id") String commentId,
                                                @Query("userid") int userId);
}
