/*
 * Declares a Retrofit GET to sendMessage3.jsp that sends a phone number and a format value;
 * YZNUMBER_URL and FORMAT supply a base address and a format.
 */
package com.zaldenix.concept2.api;

import com.zaldenix.concept2.api.data.YzPhoneResult;
import com.zaldenix.configation.Constant;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface YzPhoneNumber {
    String YZNUMBER_URL = "http://api." + Constant.IYBHttpHead2 + "/";
    String FORMAT = "json";
    @GET("sendMessage3.jsp")
    Call<YzPhoneResult> getYzPhoneNumberState(
            @Query("format") String format,
            @Query("userphone") String phoneNumber
    );
}
