/*
 * Retrofit interface asking the server to send a verification code to a phone; format and
 * userphone become query parameters, and the reply parses into YzPhoneResult.
 */
package com.zaldenix.core.common.retrofitapi;

import com.zaldenix.configation.Constant;
import com.zaldenix.core.common.retrofitapi.result.YzPhoneResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface YzPhoneNumber {
    String YZNUMBER_URL = "http://api."+Constant.IYBHttpHead2+"/";
    String FORMAT="json";
    /**
     * 验证码的接口
     * 验证用户数据和是否手机号正确
     */
    @GET("sendMessage3.jsp")
    Call<YzPhoneResult> getYzPhoneNumberState(@Query("format") String format, @Query("userphone") String userphone);
}
