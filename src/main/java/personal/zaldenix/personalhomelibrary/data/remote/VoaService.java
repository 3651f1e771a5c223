package personal.zaldenix.personalhomelibrary.data.remote;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface VoaService {

    /**
     * Base url of the voa host under the given domain.
     */
    static String endPoint(String domain) {
        return "http://voa." + domain + "/";
    }

    @GET
    Single<VoaResponse.GetSpeechList> getSpeechList(
            @Url String url,
            @Query("protocol") String protocol,
            @Query("topic") String topic,
            @Query("pageNumber") int pageNumber,
            @Query("pageCounts") int pageCounts,
            @Query("appid") String appid,
            @Query("userid") int uid,
            @Query("selflg") int selflg
    );

    /**
     * Reuses DaxueResponse.UpVoteComment, so success again means ResultCode "001".
     */
    @GET
    Single<DaxueResponse.UpVoteComment> upVoteSpeech(
            @Url String url,
            @Query("protocol") String protocol,
            @Query("id") String id
    );

    /**
     * Unlike upVoteSpeech, this call sends the id as an int.
     */
    @GET
    Single<VoaResponse.DeleteUserWork> deleteUserWork(
            @Url String url,
            @Query("protocol") String protocol,
            @Query("id") int id
    );

}
