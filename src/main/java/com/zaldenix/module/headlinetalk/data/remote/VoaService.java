/*
 * Declares the Retrofit calls of the dubbing show's voa interface, each returning a Single of the
 * matching VoaResponse class whose parse checks the reply. Every call takes its full address
 * through @Url, so callers build it from endPoint and a domain rather than relying on a base URL.
 * Ranking, works and deleting are GETs with query parameters; publishing is a POST with a query
 * map and a body.
 */
package com.zaldenix.module.headlinetalk.data.remote;

import java.util.Map;

import io.reactivex.Single;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The voa interface of the dubbing show: ranking, publishing, works and deleting.
 */
public interface VoaService {
    static String endPoint(String domain) {
        return "http://voa." + domain + "/";
    }

    @GET
    Single<VoaResponse.GetThumbRanking> getThumbRanking(@Url String url,
                                                        @Query("platform") String platform,
                                                        @Query("format") String format,
                                                        @Query("protocol") String protocol,
                                                        @Query("voaid") int voaId,
                                                        @Query("pageNumber") int pageNumber,
                                                        @Query("pageCounts") int pageCounts,
                                                        @Query("sort") int sort,
                                                        @Query("topic") String topic,
                                                        @Query("selectType") String selectType);

    /**
     * The fields go into the query string and the body is sent as is, so the caller chooses the
     * body's content type.
     */
    @POST
    Single<VoaResponse.SendDubbingComment> sendDubbingComment(@Url String url,
                                                              @QueryMap Map<String, String> fields,
                                                              @Body RequestBody body);

    /**
     * The user id is sent as a number.
     */
    @GET
    Single<VoaResponse.GetDubbingWorks> getDubbingWorks(@Url String url,
                                                        @Query("userid") int userId,
                                                        @Query("appid") String appId,
                                                        @Query("topic") String topic);

    /**
     * Though it deletes, it is sent as a GET with topic and id as query parameters.
     */
    @GET
    Single<VoaResponse.DeleteReleaseRecords> deleteReleaseRecords(@Url String url,
                                                                  @Query("topic") String topic,
                                                                  @Query("id") String id);
}
