/*
 * Declares a single Retrofit GET call that uploads a push token to a fixed host, together with its
 * brand, send flag, user id, app credentials, package name and platform. The call returns one
 * parsed AiResponse.SetPush through RxJava's Single. Creator builds the implementation from an
 * OkHttp client, Gson converter and RxJava2 call adapter supplied by the caller.
 */
package com.zaldenix.pushlib.api;

import io.reactivex.Single;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AiService {

    /**
     * Retrofit requires a base URL that ends in a slash, and the relative path of the GET below
     * resolves against it.
     */
    String ENDPOINT = "http://ai.pushhost.example/";

    @GET("management/androidtoken.jsp")
    Single<AiResponse.SetPush>  setPushData(
            @Query("token") String token,
            @Query("fromapp") String pushBrand,
            @Query("sendFlg") int isSend,
            @Query("userId") int userId,
            @Query("appkey") String appKey,
            @Query("appsecret") String appSecret,
            @Query("packagename") String packageName,
            @Query("platform") String OS);


    /**
     * 创建Service
     */
    class Creator{
        /**
         * @param client
         * @param converterFactory GsonConveterFactory<AiResponse>
         * @param factory RxJava2CallAdapterFactory
         * @return
         */
        public static AiService createService(OkHttpClient client, GsonConverterFactory converterFactory, RxJava2CallAdapterFactory factory){
            // Without the RxJava2 adapter Retrofit could not return Single, and without the Gson
            // converter it could not parse the response body.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ENDPOINT)
                    .client(client)
                    .addConverterFactory(converterFactory)
                    .addCallAdapterFactory(factory)
                    .build();
            return retrofit.create(AiService.class);
        }
    }
}
