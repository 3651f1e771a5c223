/*
 * Retrofit interface for changing a password: the protocol number is fixed in the path's query,
 * while username, password, sign, phone and format are appended as further query parameters.
 */
package com.zaldenix.core.common.retrofitapi;

import com.zaldenix.configation.Constant;
import com.zaldenix.core.common.retrofitapi.result.ChangePasswordBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ChangePassword {
    String CHANGE_URL_PASSWORD = "http://api."+ Constant.IYBHttpHead2+"/";
    String FORMAT="json";
    /**
     * 修改密码的接口
     */
    @GET("v2/api.zaldenix?protocol=10014")
    Call<ChangePasswordBean> changePassword(@Query("username") String username,@Query("password") String password,@Query("sign") String sign,@Query("userPhone")String userPhone,@Query("format")String format);
}
