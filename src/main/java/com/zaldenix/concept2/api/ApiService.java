/*
 * Declares one Retrofit GET call that requests a temporary account, passing protocol, device id,
 * platform, app id, format and a precomputed sign as query parameters.
 */
package com.zaldenix.concept2.api;

import com.zaldenix.concept2.api.data.TemporaryUserJson;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {
    /**
     * Relative path, resolved against whatever base URL the Retrofit client is built with.
     */
    @GET("v2/api.zaldenix")
    public Call<TemporaryUserJson> getTemporaryAccount(
            @Query("protocol") int protocol,
            @Query("deviceId") String deviceID,
            @Query("platform") String platfom,
            @Query("appid") int appid,
            @Query("format") String format,
            @Query("sign") String sign);

}
