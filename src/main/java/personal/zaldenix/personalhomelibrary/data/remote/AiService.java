/*
 * Retrofit declarations for the ai host's group, member, notice, chat, translation and evaluation
 * calls. Every method takes its full address through @Url, which overrides the Retrofit base URL,
 * so the caller supplies the absolute address on each call. GET calls send their arguments as
 * @Query pairs, while POST calls send a RequestBody that the caller has already encoded. Each
 * returns a Single of an AiResponse reply class or a model, and a caller applies that reply's
 * parse() afterwards to get the final value or error.
 */
package personal.zaldenix.personalhomelibrary.data.remote;

import io.reactivex.Single;

import okhttp3.RequestBody;

import personal.zaldenix.personalhomelibrary.data.model.ChatListBean;
import personal.zaldenix.personalhomelibrary.data.model.GroupInfo;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface AiService {

    /**
     * Interface fields, so these are implicitly public static final string constants.
     */
    String enType = "toenglish";
    String chType = "tochinese";

    /**
     * Prefixes the given domain with the ai subdomain under plain HTTP and appends a slash. The
     * argument must therefore be a bare domain, without a scheme or trailing slash, or the result
     * is malformed.
     */
    static String endPoint(String url) {
        return "http://ai." + url + "/";
    }

    @GET
    Single<AiResponse.GroupList> getGroupList(@Url String url, @Query("gpname") String gpname);

    /**
     * The two getGroupInfo overloads differ in verb and reply: this GET form maps to
     * AiResponse.GetGroupInfo, and the POST form maps to the GroupInfo model.
     */
    @GET
    Single<AiResponse.GetGroupInfo> getGroupInfo(@Url String url, @Query("uid") int uid, @Query("apptype") String appName);

    @POST
    Single<GroupInfo> getGroupInfo(@Url String url, @Body RequestBody body);

    /**
     * Retrofit appends the query pairs in parameter order. The sign value is computed by the
     * caller; nothing here derives it.
     */
    @GET
    Single<AiResponse.MemberList> getMemberList(@Url String url,
                                                @Query("protocol") String protocol,
                                                @Query("from_uid") int userId,
                                                @Query("groupid") int groupId,
                                                @Query("platform") String platform,
                                                @Query("format") String format,
                                                @Query("sign") String sign);

    /**
     * The reply is ResultMessage, whose parse() never fails, so the caller must read the result
     * code to learn whether the withdrawal took effect.
     */
    @GET
    Single<AiResponse.ResultMessage> withDraw(@Url String url,
                                              @Query("protocol") String protocol,
                                              @Query("from_uid") int userId,
                                              @Query("to_uid") int touid,
                                              @Query("groupid") int groupid,
                                              @Query("id") int id,
                                              @Query("platform") String platform,
                                              @Query("format") String format,
                                              @Query("sign") String sign);

    /**
     * A null sentence or type is left out of the query by Retrofit rather than sent empty.
     */
    @GET
    Single<AiResponse.GetTranslate> getTranslate(@Url String url,
                                                 @Query("sentence") String sentence,
                                                 @Query("type") String type);

    @POST
    Single<AiResponse.NoticeList> getNoticeList(@Url String url, @Body RequestBody body);

    @POST
    Single<AiResponse.SetRequest> setUserRequest(@Url String url, @Body RequestBody body);

    @POST
    Single<AiResponse.ApplyGroup> setApplyGroup(@Url String url, @Body RequestBody body);

    @POST
    Single<AiResponse.DeleteMember> deleteMember(@Url String url, @Body RequestBody body);

    /**
     * deleteMember and deleteMembers share the DeleteMember reply, so both resolve to a Boolean
     * after parse().
     */
    @POST
    Single<AiResponse.DeleteMember> deleteMembers(@Url String url, @Body RequestBody body);

    @POST
    Single<AiResponse.SetRequest> exitGroup(@Url String url, @Body RequestBody body);

    /**
     * Paging is driven by lastId and pageCounts, both passed through unchanged.
     */
    @GET
    Single<AiResponse.SumEvaDetail> getSumEvaluateDetail(@Url String url,
                                                         @Query("userId") int userId,
                                                         @Query("language") String language,
                                                         @Query("newstype") String newsType,
                                                         @Query("lastId") int lastId,
                                                         @Query("pageCounts") int pageCounts);

    @GET
    Single<AiResponse.SummaryEvaluate> getSumEvaluate(@Url String url,
                                                      @Query("userId") int userId,
                                                      @Query("language") String language,
                                                      @Query("type") String type,
                                                      @Query("newstype") String newsType);

    @POST
    Single<ChatListBean> getChatUserList(@Url String url, @Body RequestBody body);

    @POST
    Single<AiResponse.SendMessage> sendMessage(@Url String url, @Body RequestBody body);

    @POST
    Single<AiResponse.GetMessage> getMessageList(@Url String url, @Body RequestBody body);

    /**
     * Answered by the editNickName reply class, not by editNotify, despite the method's name.
     */
    @POST
    Single<AiResponse.editNickName> editNotifyAdmin(@Url String url, @Body RequestBody body);

    @POST
    Single<AiResponse.editNotify> editNotify(@Url String url, @Body RequestBody body);

    @POST
    Single<AiResponse.ChangeGroupData> changeGroupInfo(@Url String url, @Body RequestBody body);
}
