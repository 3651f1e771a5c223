/*
 * Retrofit interface for the main API. Both requests are GETs to an absolute URL, with query
 * parameters carrying the protocol code, platform, format, uid and signature.
 */
package com.zaldenix.module.intelligence.data.remote;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 访问主接口的服务
 */

public interface ApiService {

  static String endPoint(String domainLong) {
    return "http://api." + domainLong + "/";
  }

  /**
   * 获取用户等级等信息
   */
  @GET
  Single<ApiResponse.GetUserDetailInfo> getUserDetailInfo(@Url String path,
                                                          @Query("protocol") String protocol,
                                                          @Query("platform") String platform,
                                                          @Query("format") String format,
                                                          @Query("id") int uid,
                                                          @Query("sign") String sign);

  /**
   * Sends the same query set as getUserDetailInfo plus key and value; the reply is decoded into
   * UpdateUserLevel, whose parse yields a Boolean.
   */
  @GET
  Single<ApiResponse.UpdateUserLevel> updateUserLevel(@Url String path,
                                                      @Query("protocol") String protocol,
                                                      @Query("platform") String platform,
                                                      @Query("format") String format,
                                                      @Query("id") int uid,
                                                      @Query("sign") String sign,
                                                      @Query("key") String key,
                                                      @Query("value") String value);

}
