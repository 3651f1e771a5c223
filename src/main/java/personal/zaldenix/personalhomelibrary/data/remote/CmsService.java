/*
 * Retrofit declarations for the cms host: a paged news list, a news detail lookup and two
 * reading-summary calls. Each is given its absolute address through @Url and returns a reply type
 * from CmsResponse, which the caller parses afterwards.
 */
package personal.zaldenix.personalhomelibrary.data.remote;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface CmsService {

    /**
     * Same construction as the other endPoint helpers, with the cms subdomain in front of the
     * given domain.
     */
    static String endPoint(String url) {
        return "http://cms." + url + "/";
    }

    /**
     * Paging uses pageCounts and a maxId key spelled with a capital I, unlike the maxid key of the
     * apps category calls. Each method sends exactly the key written in its annotation, and null
     * String arguments are omitted.
     */
    @GET
    Single<CmsResponse.GetCategoryHeadlines> getNewsCategoryData(@Url String url,
                                                                 @Query("level") String level,
                                                                 @Query("source") String source,
                                                                 @Query("pageCounts") int pageCounts,
                                                                 @Query("maxId") int maxId,
                                                                 @Query("format") String format,
                                                                 @Query("myid") String myId,
                                                                 @Query("categoryId") int categoryId);

    /**
     * Returns GetCategoryTopHeadlines, a different reply type from the list call, for the single
     * NewsIds value given.
     */
    @GET
    Single<CmsResponse.GetCategoryTopHeadlines> getNewsDetail(@Url String url,
                                                              @Query("NewsIds") int NewsIds);

    /**
     * total and start are sent as given, and sign is supplied by the caller; nothing here computes
     * or checks them.
     */
    @GET
    Single<CmsResponse.SummaryRead> getSumRead(@Url String url,
                                               @Query("uid") int userId,
                                               @Query("type") String type,
                                               @Query("total") int total,
                                               @Query("start") int start,
                                               @Query("mode") String mode,
                                               @Query("sign") String sign);

    /**
     * Pages through detail records with thisNumber and startNumber, which are passed unchanged
     * alongside the uid and format.
     */
    @GET
    Single<CmsResponse.SumDetailRead> getSumReadDetail(@Url String url,
                                              @Query("uid") int userId,
                                              @Query("format") String format,
                                              @Query("thisNumber") int thisNumber,
                                              @Query("startNumber") int startNumber);
}
