package com.zaldenix.imooclib.data.remote;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface VipService {

    /**
     * The base URL is plain http with a "vip." prefix and a trailing slash.
     */
    static String endPoint(String domain){
        return "http://vip." + domain + "/";
    }

    @GET
    Single<VipResponse.GetPurchaseRecords> getPurchaseRecords(@Url String url, @Query("uid") int uid, @Query("sign") String sign);

}
