/*
 * Declares a Retrofit GET call that returns a list of ad entries for a given user id, app id and
 * flag, plus a base address and two flag values.
 */
package com.zaldenix.concept2.api;

import com.zaldenix.concept2.api.data.AiyubaAdvResult;
import com.zaldenix.configation.Constant;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 爱语吧广告相关Api
 */
public interface AiyubaAdvApi {

    /**
     * Retrofit needs a base URL ending in a slash, and the trailing /dev/ provides it, so
     * getAdEntryAll.jsp resolves under /dev/.
     */
    String BASEURL = "http://app." + Constant.IYBHttpHead + "/dev/";

    /**
     * Candidate values for the flag argument; the call itself accepts any string.
     */
    String KPFLAG = "1";
    String FLAG = "4";


    /**
     *  从爱语吧获取广告
     * @param flag 广告类型
     */
    @GET("getAdEntryAll.jsp")
    Call<List<AiyubaAdvResult>> getAdvByaiyuba(
            @Query("uid") String uid,
            @Query("appId") String appid,
            @Query("flag") String flag);

}
