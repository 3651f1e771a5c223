/*
 * Declares the remote calls as a Retrofit interface. Each method becomes one HTTP request whose
 * full address is its first argument. The other arguments are appended as query parameters or sent
 * as multipart parts, and the response body is converted into a nested CnApiResponse type by the
 * converter set on the Retrofit instance. Results come back as RxJava Singles that emit one value
 * or one error, and the request starts only when the Single is subscribed to. The interface keeps
 * no state, so callers supply values such as protocol and sign again on every call; endPoint
 * builds a base URL for the Retrofit instance.
 */
package personal.zaldenix.personalhomelibrary.data.remote;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface CnApiService {

    /**
     * Base url of the api host under the given domain.
     */
    static String endPoint(String domain) {
        return "http://api." + domain + "/";
    }

    /**
     * Map entries are appended after the named parameters. A key that repeats a named one, such as
     * id, adds the parameter a second time rather than replacing it. Retrofit throws on a null map
     * or on a null key or value, so pass an empty map when no extra parameters are needed.
     */
    @GET
    Single<CnApiResponse.GetUserBasicInfo> getUserBasicInfo(
            @Url String url,
            @Query("protocol") String protocol,
            @Query("id") int uid,
            @Query("sign") String sign,
            @Query("appid") String appid,
            @Query("platform") String platform,
            @Query("format") String format,
            @QueryMap HashMap<String, String> map // 某些特定协议还需要提供其他的参数 用这种方式搞定
    );

    /**
     * uid is a primitive int, so it is always sent, and 0 is written as "0". String arguments left
     * null are dropped from the URL instead, and this holds for every method here.
     */
    @GET
    Single<CnApiResponse.UserDetail> getUserDetail(
            @Url String url,
            @Query("protocol") String protocol,
            @Query("id") int uid,
            @Query("sign") String sign,
            @Query("platform") String platform,
            @Query("format") String format
    );

    /**
     * uid and myid go out as separate parameters. pageNumber and pageCounts are passed through
     * unchecked, so their base and limits are whatever the server applies.
     */
    @GET
    Single<CnApiResponse.GetNewDoings> getNewDoings(
            @Url String url,
            @Query("protocol") String protocol,
            @Query("uid") int uid,
            @Query("myid") int myid,
            @Query("pageNumber") int pageNumber,
            @Query("pageCounts") int pageCounts,
            @Query("sign") String sign,
            @Query("find") String find,
            @Query("feeds") String feeds
    );

    /**
     * x and y are forwarded as given. A network failure, or a status outside 2xx, reaches the
     * subscriber of the Single as an error rather than as a LoginInfo value.
     */
    @GET
    Single<CnApiResponse.LoginInfo> login(
            @Url String url,
            @Query("protocol") String protocol,
            @Query("username") String username,
            @Query("password") String password,
            @Query("x") String x,
            @Query("y") String y,
            @Query("appid") String appid,
            @Query("sign") String sign,
            @Query("format") String format
    );

    @POST
    @Multipart
    Single<CnApiResponse.UploadAvatar> uploadAvatar(
            @Url String url,
            @Part MultipartBody.Part multipartBody
    );

    /**
     * Changes one field per request: key names the field and value carries the new text, and
     * Retrofit URL-encodes both. Changing several fields takes several calls.
     */
    @GET
    Single<CnApiResponse.EditUserDetail> editUserDetail(
            @Url String url,
            @Query("protocol") String protocol,
            @Query("id") int id,
            @Query("key") String key,
            @Query("value") String value,
            @Query("sign") String sign,
            @Query("platform") String platform,
            @Query("format") String format
    );

    /**
     * doing is sent as a String here, whereas getCommentList takes its identifiers as int, so
     * callers format the value themselves.
     */
    @GET
    Single<CnApiResponse.GetReplyList> getReplyList(
            @Url String url,
            @Query("protocol") String protocol,
            @Query("doing") String doing,
            @Query("pageNumber") int pageNumber,
            @Query("sign") String sign,
            @Query("feedid") String feedid
    );

    /**
     * Each map entry becomes a form part named by its key, and these parts are written before the
     * file part because Retrofit follows parameter order. A null map or a null value in it makes
     * Retrofit throw, while a null file part is skipped.
     */
    @Multipart
    @POST
    Single<CnApiResponse.UploadMood> uploadMood(
            @Url String url,
            @PartMap Map<String, RequestBody> params,
            @Part MultipartBody.Part file
    );

    /**
     * upid, fromUid and doid are Strings and drop out when null, while uid is an int and always
     * appears. Retrofit URL-encodes message and fromMsg, so raw text can be passed.
     */
    @GET
    Single<CnApiResponse.SendComment> sendComment(
            @Url String url,
            @Query("protocol") String protocol,
            @Query("upid") String upid,
            @Query("fromUid") String fromUid,
            @Query("uid") int uid,
            @Query("grade") String grade,
            @Query("doid") String doid,
            @Query("sign") String sign,
            @Query("username") String username,
            @Query("message") String message,
            @Query("feedid") String feedid,
            @Query("fromMsg") String fromMsg
    );

    /**
     * The result is parsed into SendComment2 rather than SendComment, so its fields follow that
     * type even though both calls carry a message and a feedid.
     */
    @GET
    Single<CnApiResponse.SendComment2> addComment(@Url String url,
                                                  @Query("protocol") String protocol,
                                                  @Query("id") String id,
                                                  @Query("uid") int uid,
                                                  @Query("authorid") String authorid,
                                                  @Query("type") String type,
                                                  @Query("message") String message,
                                                  @Query("author") String author,
                                                  @Query("format") String format,
                                                  @Query("feedid") String feedid,
                                                  @Query("sign") String sign);

    /**
     * protocol, id and authorid are ints here, unlike most methods where protocol is a String, and
     * no sign parameter is sent.
     */
    @GET
    Single<CnApiResponse.CommentList> getCommentList(@Url String url,
                                                     @Query("protocol") int protocol,
                                                     @Query("id") int id,
                                                     @Query("idType") String idType,
                                                     @Query("authorid") int authorid,
                                                     @Query("format") String format,
                                                     @Query("pageNumber") int pageNumber,
                                                     @Query("feedid") String feedid);

    /**
     * feedid is an int here, while sendComment and getReplyList take it as a String. flag is
     * forwarded as given.
     */
    @GET
    Single<CnApiResponse.DoingHandle> doingHandle(@Url String url,
                                                  @Query("protocol") int protocol,
                                                  @Query("uid") int uid,
                                                  @Query("flag") int flag,
                                                  @Query("feedid") int feedid,
                                                  @Query("sign") String sign);

    /**
     * Needs only protocol, format and feedid and sends no sign.
     */
    @GET
    Single<CnApiResponse.GetFeedInfo> getFeedInfo(@Url String url,
                                                  @Query("protocol") int protocol,
                                                  @Query("format") String format,
                                                  @Query("feedid") int feedid);

    /**
     * Takes the same parameters as getFollower; only the response type differs, so the url and
     * protocol values passed in decide which list comes back.
     */
    @GET
    Single<CnApiResponse.GetFollowing> getFollowing(
            @Url String url,
            @Query("protocol") String protocol,
            @Query("uid") int uid,
            @Query("pageNumber") int pageNumber,
            @Query("pageCounts") int pageCounts,
            @Query("sign") String sign
    );

    /**
     * Paging works as in getFollowing: pageNumber and pageCounts are forwarded unchecked.
     */
    @GET
    Single<CnApiResponse.GetFollower> getFollower(
            @Url String url,
            @Query("protocol") String protocol,
            @Query("uid") int uid,
            @Query("pageNumber") int pageNumber,
            @Query("pageCounts") int pageCounts,
            @Query("sign") String sign
    );

    /**
     * Sends both the current and the new name, so the caller must already hold the current one.
     */
    @GET
    Single<CnApiResponse.ModifyName> modifyName(@Url String url,
                                                @Query("protocol") String protocol,
                                                @Query("uid") int uid,
                                                @Query("oldUsername") String oldUsername,
                                                @Query("username") String username,
                                                @Query("sign") String sign,
                                                @Query("format") String format);

    /**
     * The annotation strings id, pageNumber and pageCounts reach the server, not the Java
     * parameter names uid, pageNumer and pageCount.
     */
    @GET
    Single<CnApiResponse.BlogWebData> getBlogWeb(
            @Url String url,
            @Query("protocol") String protocol,
            @Query("format") String format,
            @Query("id") int uid,
            @Query("pageNumber") int pageNumer,
            @Query("pageCounts") int pageCount,
            @Query("blogId") String blogId,
            @Query("sign") String sign
    );

    /**
     * Unlike uploadMood, this sends only text, as query parameters, with no file part.
     */
    @GET
    Single<CnApiResponse.SendMood> sendMood(
            @Url String url,
            @Query("protocol") String protocol,
            @Query("uid") int uid,
            @Query("appid") String appid,
            @Query("username") String username,
            @Query("message") String message,
            @Query("platform") String platform,
            @Query("format") String format,
            @Query("from") String from,
            @Query("sign") String sign
    );

    /**
     * One signature covers several album actions chosen by handle. albumid and picid are ints and
     * are always sent, while password and albumname drop out when null.
     */
    @GET
    Single<CnApiResponse.HandleAlbum> handleAlbum(
            @Url String url,
            @Query("protocol") String protocol,
            @Query("uid") int uid,
            @Query("lookUid") int lookUid,
            @Query("handle") int handle,
            @Query("sign") String sign,
            @Query("format") String format,
            @Query("albumid") int albumId,
            @Query("picid") int picId,
            @Query("password") String password,
            @Query("albumname") String albumname
    );

    /**
     * follow and unfollow share one parameter list and differ only in response type, so the url
     * and protocol decide the action.
     */
    @GET
    Single<CnApiResponse.Follow> follow(@Url String url,
                                        @Query("protocol") String protocol,
                                        @Query("uid") int uid,
                                        @Query("followid") int followid,
                                        @Query("sign") String sign);

    /**
     * followid is an int and is always sent, with 0 written as "0".
     */
    @GET
    Single<CnApiResponse.Unfollow> unfollow(@Url String url,
                                            @Query("protocol") String protocol,
                                            @Query("uid") int uid,
                                            @Query("followid") int followid,
                                            @Query("sign") String sign);

    /**
     * Retrofit URL-encodes search, so spaces and non-ASCII text can be passed as they are. type is
     * an int and is always sent.
     */
    @GET
    Single<CnApiResponse.SearchUser> searchUser(@Url String url,
                                                @Query("protocol") String protocol,
                                                @Query("uid") int uid,
                                                @Query("search") String search,
                                                @Query("type") int type,
                                                @Query("pageNumber") int pageNumber,
                                                @Query("pageCounts") int pageCounts,
                                                @Query("sign") String sign);

    /**
     * image is a String query value, not a multipart part, so only text referring to an image can
     * go through this call.
     */
    @GET
    Single<CnApiResponse.MessageCode> sendIyuCircle(@Url String url,
                                                    @Query("protocol") String protocol,
                                                    @Query("format") String format,
                                                    @Query("platform") String platform,
                                                    @Query("uid") int uid,
                                                    @Query("username") String username,
                                                    @Query("idtype") String idtype,
                                                    @Query("id") String id,
                                                    @Query("title") String title,
                                                    @Query("reply") String reply,
                                                    @Query("image") String image,
                                                    @Query("sign") String sign);

    /**
     * The letter text travels under the query name context.
     */
    @GET
    Single<CnApiResponse.SendMessageLetter> sendMessageLetter(@Url String url,
                                                              @Query("protocol") String protocol,
                                                              @Query("uid") int uid,
                                                              @Query("username") String username,
                                                              @Query("context") String context,
                                                              @Query("sign") String sign);

    /**
     * The user id goes out under userId here, not under uid or id as in the other calls.
     */
    @GET
    Single<CnApiResponse.GetDoings> getDoings(@Url String url,
                                              @Query("protocol") String protocol,
                                              @Query("userId") int uid,
                                              @Query("appid") String appid,
                                              @Query("pageNumber") int pageNumber,
                                              @Query("sign") String sign,
                                              @Query("platform") String platform,
                                              @Query("format") String format);

    /**
     * type is a String here, as in getAlbum and getVideoList, and is sent only when non-null.
     */
    @GET
    Single<CnApiResponse.GetAlbumList> getAlbumList(@Url String url,
                                                    @Query("protocol") String protocol,
                                                    @Query("format") String format,
                                                    @Query("uid") int uid,
                                                    @Query("type") String type,
                                                    @Query("sign") String sign);

    /**
     * uid and myid are both ints and are always sent. pageNumber and pageCounts are forwarded
     * unchecked, as in getNewDoings.
     */
    @GET
    Single<CnApiResponse.GetAlbum> getAlbum(@Url String url,
                                            @Query("protocol") String protocol,
                                            @Query("format") String format,
                                            @Query("uid") int uid,
                                            @Query("myid") int myid,
                                            @Query("albumid") int albumid,
                                            @Query("pageNumber") int pageNumber,
                                            @Query("pageCounts") int pageCounts,
                                            @Query("type") String type,
                                            @Query("sign") String sign);


    /**
     * chooseId is an int, so it is always sent, with 0 included as "0".
     */
    @GET
    Single<CnApiResponse.VideoList> getVideoList(@Url String url,
                                                 @Query("protocol") String protocol,
                                                 @Query("format") String format,
                                                 @Query("sign") String sign,
                                                 @Query("type") String type,
                                                 @Query("uid") int uid,
                                                 @Query("chooseId") int chooseId,
                                                 @Query("pageNumber") int pageNumber,
                                                 @Query("pageCounts") int pageCounts);

    /**
     * Identifies the entry by an int feedid, as doingHandle and getFeedInfo do.
     */
    @GET
    Single<CnApiResponse.DeleteDoing> deleteDoing(@Url String url,
                                                  @Query("protocol") String protocol,
                                                  @Query("format") String format,
                                                  @Query("uid") int uid,
                                                  @Query("feedid") int feedid,
                                                  @Query("sign") String sign);

}
