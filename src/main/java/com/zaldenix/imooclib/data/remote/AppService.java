/*
 * Retrofit GET declarations for the app host, each returning a Single of the matching AppResponse
 * body; the XML or JSON marker on each method pairs with the Simple XML or Gson annotations on
 * that body.
 */
package com.zaldenix.imooclib.data.remote;

import com.zaldenix.retrofit2.converter.mixed.MixedConverterFactory;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface AppService {

    static String endPoint(String domain){
        return "http://app." + domain + "/";
    }

    @MixedConverterFactory.XML
    @GET
    Single<AppResponse.PurchaseCourse> purchaseCourse(@Url String url, @Query("userId") String userId, @Query("amount") int amount, @Query("appId") String appId, @Query("productId") String productId, @Query("packageId") int packageId, @Query("sign") String sign);

    @MixedConverterFactory.JSON
    @GET
    Single<AppResponse.GetSlide> getSlide(@Url String url, @Query("type") String type);

    @MixedConverterFactory.XML
    @GET
    Single<AppResponse.GetCoursePurchaseInfo> getCoursePurchaseInfo(@Url String url, @Query("userId") String oid, @Query("appId") String appId, @Query("packageId") int packageId, @Query("sign") String sign);

}
