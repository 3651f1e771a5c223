/*
 * Builds a Retrofit implementation of any service interface from a base URL, an OkHttp client, one
 * converter factory and one call adapter factory. A new Retrofit instance is created on every call
 * and nothing is cached.
 */
package com.zaldenix.retrofit2.creator;

import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class ServiceCreator {
    public static <T> T createService(Class<T> serviceClass, String baseUrl,
                                      OkHttpClient client, Converter.Factory converterFactory,
                                      CallAdapter.Factory callAdapterFactory) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(callAdapterFactory)
                .build();
        return retrofit.create(serviceClass);
    }
}
