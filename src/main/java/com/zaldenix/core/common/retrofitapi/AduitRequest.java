/*
 * Retrofit interface querying audit state by app id and version; the GET path resolves against the
 * base URL of the Retrofit instance that creates it.
 */
package com.zaldenix.core.common.retrofitapi;

import com.zaldenix.core.common.retrofitapi.result.YzPhoneResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AduitRequest {
    String YZNUMBER_URL ="http://api.audit.example/";
    String FORMAT="json";
    /**
     * 查询审核状态的接口
     */
    @GET("getRegisterAll.jsp")
    Call<YzPhoneResult> getAuditState(@Query("appId") String appId, @Query("appVersion") String appVersion);

}
