package personal.zaldenix.personalhomelibrary.data.remote;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface DaxueService {

    /**
     * Base url of the daxue host under the given domain.
     */
    static String endPoint(String domain) {
        // The trailing slash matters wherever this string serves as a Retrofit base URL, because
        // Retrofit requires base URLs to end in "/".
        return "http://daxue." + domain + "/";
    }

    @GET
    Single<DaxueResponse.GetCommentsList> getCommentsList(
            @Url String url,
            @Query("protocol") String protocol,
            @Query("platform") String platform,
            @Query("format") String format,
            @Query("appName") String appName,
            @Query("voaid") String voaName,
            @Query("pageNumber") int pageNumber,
            @Query("pageCounts") int pageCounts,
            @Query("appid") String appId,
            @Query("userid") int userid,
            @Query("selflg") int selectType
    );

    /**
     * The comment text travels in the query string, and Retrofit URL-encodes it along with the
     * other values.
     */
    @GET
    Single<DaxueResponse.SendTextComment> sendTextComment(
            @Url String url,
            @Query("protocol") String protocol,
            @Query("appName") String appName,
            @Query("backId") String backId,
            @Query("content") String content,
            @Query("shuoshuotype") int shuoshuotype,
            @Query("star") int star,
            @Query("userid") int userid,
            @Query("voaid") int voaid,
            @Query("platform") String platform,
            @Query("format") String format
    );

    /**
     * An up-vote needs only the target id; the reply maps into UpVoteComment, which completes on
     * ResultCode "001".
     */
    @GET
    Single<DaxueResponse.UpVoteComment> upVoteComment(
            @Url String url,
            @Query("protocol") String protocol,
            @Query("id") String id
    );

    /**
     * getSumListen, getSumEvaluate and getSumTest all deserialize into SummaryData, so the same
     * result == 0 success rule applies to each; they differ only in the extra query keys they
     * send.
     */
    @GET
    Single<DaxueResponse.SummaryData> getSumListen(
            @Url String url,
            @Query("uid") int uid,
            @Query("type") String type,
            @Query("total") int total,
            @Query("sign") String sign,
            @Query("start") int start,
            @Query("mode") String mode
    );

    /**
     * getSumWord and getSumTestExample share SummaryWord; in getSumTestExample, operaType and
     * opName go out as chooseType and Lesson.
     */
    @GET
    Single<DaxueResponse.SummaryWord> getSumWord(
            @Url String url,
            @Query("userId") int uid,
            @Query("appId") String appId,
            @Query("chooseType") String chooseType
    );

    @GET
    Single<DaxueResponse.SummaryWord> getSumTestExample(
            @Url String url,
            @Query("userId") int userId,
            @Query("chooseType") String operaType,
            @Query("Lesson") String opName
    );

    /**
     * Paged through pageNumber and pageCounts; a null data array in the reply becomes an empty
     * list in parse().
     */
    @GET
    Single<DaxueResponse.GetStudyMircoRecord> getStudyMicroRecord(
            @Url String url,
            @Query("uid") int uid,
            @Query("pageNumber") int pageNumber,
            @Query("pageCounts") int pageCounts,
            @Query("sign") String sign
    );

    @GET
    Single<DaxueResponse.GetSumMicro> getSumMicro(
            @Url String url,
            @Query("uid") int uid,
            @Query("type") String type,
            @Query("sign") String sign
    );

    @GET
    Single<DaxueResponse.SummaryData> getSumEvaluate(
            @Url String url,
            @Query("uid") int uid,
            @Query("type") String type,
            @Query("total") int total,
            @Query("sign") String sign,
            @Query("start") int start,
            @Query("topicid") int topicid,
            @Query("shuoshuotype") int showShowType,
            @Query("topic") String topic
    );

    @GET
    Single<DaxueResponse.SummaryData> getSumTest(
            @Url String url,
            @Query("uid") int uid,
            @Query("type") String type,
            @Query("total") int total,
            @Query("sign") String sign,
            @Query("start") int start
    );

    /**
     * Word detail is paged with pageNumber and pageCounts, while the test and listen detail calls
     * below page with NumPerPage and Pageth.
     */
    @GET
    Single<DaxueResponse.SumDetailWord> getSumWordDetail(
            @Url String url,
            @Query("userId") int userId,
            @Query("Lesson") String opName,
            @Query("pageNumber") int number,
            @Query("pageCounts") int pageCounts,
            @Query("chooseType") String chooseType
    );

    /**
     * Test and listen detail take identical parameters and differ only in the response class, and
     * therefore in which parse() runs; both expect result 1 on success.
     */
    @GET
    Single<DaxueResponse.SumDetailTest> getSumTestDetail(
            @Url String url,
            @Query("uid") int userid,
            @Query("TestMode") int testmode,
            @Query("NumPerPage") int num,
            @Query("Pageth") int pageth,
            @Query("sign") String sign
    );

    @GET
    Single<DaxueResponse.SumDetailListen> getSumListenDetail(
            @Url String url,
            @Query("uid") int userid,
            @Query("TestMode") int testmode,
            @Query("NumPerPage") int num,
            @Query("Pageth") int pageth,
            @Query("sign") String sign
    );

}
