package com.zaldenix.module.headlinesearch.data.remote;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface CmsService {
    static String endPoint(String appName) {
        return "http://cms." + appName + "/";
    }

    /**
     * There is no fixed path, so the url argument supplies the full address. options adds any
     * query parameters beyond the named ones.
     */
    @GET
    Single<CmsResponse.SearchHeadline> searchHeadline(
            @Url String url,
            @Query("uid") int uid,
            @Query("appid") String appName,
            @Query("value") String term,
            @Query("pageNum") int pageNumber,
            @Query("pageSize") int pageSize,
            @Query("format") String format,
            @Query("sign") String sign,
            @QueryMap Map<String, String> options
    );

}
