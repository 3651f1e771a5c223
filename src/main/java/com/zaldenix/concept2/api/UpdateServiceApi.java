/*
 * Declares a Retrofit POST that requests a new service domain for an app id and two short codes.
 */
package com.zaldenix.concept2.api;

import com.zaldenix.concept2.api.data.UpdateServiceResp;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 更新服务器接口
 */
public interface UpdateServiceApi {

    /**
     * The three values go into the URL query under appId, short1 and short2, not into a request
     * body.
     */
    @POST("api/getDomain.jsp")
    Call<UpdateServiceResp> requestNewService(
            @Query("appId") String buildId,
            @Query("short1") String showName,
            @Query("short2") String categoryCode);
}
