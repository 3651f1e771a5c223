/*
 * Retrofit declaration of the score-update call on the api host; its XML reply is parsed by
 * ApiResponse.UpdateScore.
 */
package personal.zaldenix.personalhomelibrary.data.remote;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * Same construction as the other endPoint helpers, with the api subdomain in front of the
     * given domain.
     */
    static String endPoint(String url) {
        return "http://api." + url + "/";
    }

    @GET
    Single<ApiResponse.UpdateScore> updateScore(@Url String url,
                                                @Query("mobile") int mobile,
                                                @Query("srid") int srid,
                                                @Query("uid") int uid,
                                                @Query("appid") String appId,
                                                @QueryMap Map<String, String> map,
                                                @Query("flag") String flag,
                                                @Query("format") String format);
}
