/*
 * Retrofit interface for the films endpoints, all plain GET requests. Each method takes the full
 * address through @Url, so the path comes from the caller and the base URL given to Retrofit is
 * overridden. Every other argument is sent as a URL-encoded query parameter under the name in its
 * annotation.
 */
package com.zaldenix.module.movies.data.remote;

import java.util.Map;

import io.reactivex.Single;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The films interface: series, episodes, sentences, comments, credits and study records.
 */
public interface MoviesService {
    /**
     * Builds the apps host under the given domain over plain HTTP, ending in a slash. A null
     * domain ends up as the text null in the host.
     */
    static String endPoint(String domain) {
        return "http://apps." + domain + "/";
    }

    @GET
    Single<MoviesResponse.GetDramas> getDramas(@Url String url, @Query("format") String format);

    @GET
    Single<MoviesResponse.GetEpisodes> getEpisodes(@Url String url, @Query("seriesid") String seriesId,
                                                   @Query("format") String format);

    @GET
    Single<MoviesResponse.GetDetails> getDetails(@Url String url, @Query("uid") String userId,
                                                 @Query("voaid") String id, @Query("type") String type,
                                                 @Query("format") String format);

    @GET
    Single<MoviesResponse.GetComment> getComment(@Url String url, @Query("voaid") String voaId,
                                                 @Query("pageNumber") int pageNumber,
                                                 @Query("pageCounts") int pageSize,
                                                 @Query("format") String format);

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null backId sends no backId
     * at all, unlike an empty one.
     */
    @GET
    Single<MoviesResponse.Result> sendComment(@Url String url, @Query("shuoshuotype") String shuoshuoType,
                                              @Query("userid") int userId, @Query("voaid") String voaId,
                                              @Query("content") String content, @Query("backId") String backId,
                                              @Query("format") String format);

    @GET
    Single<MoviesResponse.Result> upVoteComment(@Url String url, @Query("id") String commentId,
                                                @Query("format") String format);

    @GET
    Single<MoviesResponse.AddCredit> addCredit(@Url String url, @Query("uid") int userId,
                                               @Query("idindex") int voaId, @Query("srid") int srId,
                                               @Query("format") String format);

    /**
     * Each map entry is added as its own query parameter, and Retrofit rejects a null key or value
     * in the map with an exception.
     */
    @GET
    Single<MoviesResponse.UploadStudyRecord> uploadStudyRecord(@Url String url, @QueryMap Map<String, String> stuff,
                                                               @Query("DeviceId") String device,
                                                               @Query("IP") String macAddress,
                                                               @Query("format") String format);
}
