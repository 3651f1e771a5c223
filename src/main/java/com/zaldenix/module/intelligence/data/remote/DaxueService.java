/*
 * Retrofit interface for the Daxue host: each method is a GET whose absolute @Url comes from
 * endPoint plus a .jsp path, with the user id in the uid query. The paged record calls also send
 * TestMode, Pageth and NumPerPage; the pageNum argument fills NumPerPage, so it sets the page
 * size, not the page number. Methods that take sign expect DataManager's daily uid signature. Most
 * return reply classes that DataManager passes through its parser. getWordDetails returns a plain
 * JsonObject because its numbered word keys are decoded by hand.
 */
package com.zaldenix.module.intelligence.data.remote;

import com.google.gson.JsonObject;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 访问 daxue 子域名的接口
 */

public interface DaxueService {

  static String endPoint(String domainLong) {
    return "http://daxue." + domainLong + "/";
  }

  /**
   * 获取用户已经学习的记录
   */
  @GET
  Single<DaxueResponse.GetUserLearnRecord> getUserLearnRecord(@Url String path,
                                                              @Query("uid") int uid);

  /**
   * 获取用户的各个测试的成绩
   */
  @GET
  Single<DaxueResponse.GetTestResult> getTestResult(@Url String path,
                                                    @Query("uid") int uid);

  /**
   * 获取用户的考试详细数据
   */
  @GET
  Single<DaxueResponse.GetTestDetails> getTestDetails(@Url String path,
                                            @Query("uid") int uid,
                                            @Query("TestMode") int testMode,
                                            @Query("Pageth") int pageth,
                                            @Query("NumPerPage") int pageNum,
                                            @Query("sign") String sign,
                                            @Query("format") String format);


  /**
   * 获取用户的学习详细数据
   */
  @GET
  Single<DaxueResponse.GetLearnDetails> getLearnDetails(@Url String path,
                                        @Query("uid") int uid,
                                        @Query("TestMode") int testMode,
                                        @Query("Pageth") int pageth,
                                        @Query("NumPerPage") int pageNum,
                                        @Query("sign") String sign,
                                        @Query("format") String format);

  /**
   * 获取用户的排名信息
   */
  @GET
  Single<DaxueResponse.GetUserResultRank> getUserResultRank(@Url String path,
                                                            @Query("uid") int uid,
                                                            @Query("format") String format);

  /**
   * 获取用户和单词相关的成绩
   */
  @GET
  Single<DaxueResponse.GetWordResult> getWordResult(@Url String path,
                                                    @Query("uid") int uid,
                                                    @Query("sign") String sign,
                                                    @Query("format") String format);

  /**
   * 获取单词详细成绩
   */
  @GET
  Single<JsonObject> getWordDetails (@Url String path,
                                                           @Query("uid") int uid,
                                                           @Query("TestMode") int testMode,
                                                           @Query("sign") String sign,
                                                           @Query("format") String format);

}
