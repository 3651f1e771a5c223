/*
 * Routes the app's network calls through one eagerly built instance that owns a single
 * OkHttpClient and seven Retrofit services. Each public method builds an absolute endpoint URL
 * from CommonVars.domain or CommonVars.domainLong, computes any MD5 sign the request needs, calls
 * one service method and returns an RxJava Single or Completable. Replies run through the shared
 * SingleParser transformer, or through a response class's parse method for Completables, so
 * callers receive model objects or errors. Paged lists also pass a page check that empties the
 * list when the server reports another page. Title lookups share VoaTitleCache: every title fetch
 * stores its result there, and getVoaTitle reads the cache first. URLs, signs and encodings are
 * computed when a method is called, while the request itself starts only when the caller
 * subscribes.
 */
package personal.zaldenix.personalhomelibrary.data;

import android.util.Base64;
import android.util.Pair;

import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.toolbox.EnDecodeUtils;
import com.zaldenix.module.toolbox.MD5;
import com.zaldenix.module.toolbox.SingleParser;
import com.zaldenix.retrofit2.creator.ServiceCreator;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import personal.zaldenix.personalhomelibrary.Constant;
import personal.zaldenix.personalhomelibrary.PersonalHomeManager;
import personal.zaldenix.personalhomelibrary.data.local.CacheMiss;
import personal.zaldenix.personalhomelibrary.data.local.VoaTitleCache;
import personal.zaldenix.personalhomelibrary.data.model.Album;
import personal.zaldenix.personalhomelibrary.data.model.AlbumList;
import personal.zaldenix.personalhomelibrary.data.model.BlogWeb;
import personal.zaldenix.personalhomelibrary.data.model.ChatListBean;
import personal.zaldenix.personalhomelibrary.data.model.CommentDataBean;
import personal.zaldenix.personalhomelibrary.data.model.DoingCommentList;
import personal.zaldenix.personalhomelibrary.data.model.DoingDataBean;
import personal.zaldenix.personalhomelibrary.data.model.DoingHandleResult;
import personal.zaldenix.personalhomelibrary.data.model.DoingsInfo;
import personal.zaldenix.personalhomelibrary.data.model.FeedInfo;
import personal.zaldenix.personalhomelibrary.data.model.Follower;
import personal.zaldenix.personalhomelibrary.data.model.Following;
import personal.zaldenix.personalhomelibrary.data.model.GetGroup;
import personal.zaldenix.personalhomelibrary.data.model.GroupInfo;
import personal.zaldenix.personalhomelibrary.data.model.GroupTitle;
import personal.zaldenix.personalhomelibrary.data.model.HeadlineCategory;
import personal.zaldenix.personalhomelibrary.data.model.HeadlineTopCategory;
import personal.zaldenix.personalhomelibrary.data.model.MemberBean;
import personal.zaldenix.personalhomelibrary.data.model.NickNameBean;
import personal.zaldenix.personalhomelibrary.data.model.NoticeBean;
import personal.zaldenix.personalhomelibrary.data.model.NotifyBean;
import personal.zaldenix.personalhomelibrary.data.model.ReplyListInfo;
import personal.zaldenix.personalhomelibrary.data.model.ResultBean;
import personal.zaldenix.personalhomelibrary.data.model.SearchUserItem;
import personal.zaldenix.personalhomelibrary.data.model.SpeechListBean;
import personal.zaldenix.personalhomelibrary.data.model.StudyMicroRecord;
import personal.zaldenix.personalhomelibrary.data.model.StudySummary;
import personal.zaldenix.personalhomelibrary.data.model.SumEvaluateDetail;
import personal.zaldenix.personalhomelibrary.data.model.SumListenDetail;
import personal.zaldenix.personalhomelibrary.data.model.SumReadDetail;
import personal.zaldenix.personalhomelibrary.data.model.SumTestDetail;
import personal.zaldenix.personalhomelibrary.data.model.SumWordDetail;
import personal.zaldenix.personalhomelibrary.data.model.UpdateScoreInfo;
import personal.zaldenix.personalhomelibrary.data.model.User;
import personal.zaldenix.personalhomelibrary.data.model.UserBasicInfo;
import personal.zaldenix.personalhomelibrary.data.model.UserDetailInfo;
import personal.zaldenix.personalhomelibrary.data.model.VideoData;
import personal.zaldenix.personalhomelibrary.data.model.Voa;
import personal.zaldenix.personalhomelibrary.data.remote.AiResponse;
import personal.zaldenix.personalhomelibrary.data.remote.AiService;
import personal.zaldenix.personalhomelibrary.data.remote.ApiService;
import personal.zaldenix.personalhomelibrary.data.remote.AppsResponse;
import personal.zaldenix.personalhomelibrary.data.remote.AppsService;
import personal.zaldenix.personalhomelibrary.data.remote.CmsService;
import personal.zaldenix.personalhomelibrary.data.remote.CnApiResponse;
import personal.zaldenix.personalhomelibrary.data.remote.CnApiService;
import personal.zaldenix.personalhomelibrary.data.remote.DaxueResponse;
import personal.zaldenix.personalhomelibrary.data.remote.DaxueService;
import personal.zaldenix.personalhomelibrary.data.remote.VoaResponse;
import personal.zaldenix.personalhomelibrary.data.remote.VoaService;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

import timber.log.Timber;

/**
 * Reachable only through getInstance, because the constructor is private, so every call in the app
 * shares one client, its connection pool and one set of services.
 */
public class DataManager {

    /**
     * Created when the class loads, so the constructor reads PersonalHomeManager.debug and
     * VoaTitleCache.getInstance at that moment; the debug flag has to be set before anything first
     * touches DataManager, or the logging choice keeps the value seen then.
     */
    private static DataManager sInstance = new DataManager();
    /**
     * Formats the current time as a fourteen-character timestamp running from year to second for
     * buildCreditFlag; the fixed locale keeps the device locale from changing how the numbers are
     * written, and the device's default time zone applies because none is set.
     */
    private static final SimpleDateFormat CREDIT_SDF = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);

    /**
     * One Retrofit interface per backend family; all of them share the client built in the
     * constructor.
     */
    private final CnApiService mCnApiService;
    private final DaxueService mDaxueService;
    private final AiService mAiService;
    private final AppsService mAppsService;
    private final CmsService mCmsService;
    private final VoaService mVoaService;
    private final ApiService mApiService;

    /**
     * Written after every successful title or detail fetch and read first by getVoaTitle.
     */
    private final VoaTitleCache mVoaTitleCache;

    /**
     * Returns the instance built during static initialization, which runs once, so no lazy
     * creation or locking is needed.
     */
    public static DataManager getInstance() {
        return sInstance;
    }

    /**
     * Builds one client and wires all seven services to it. Only ApiService decodes XML, which
     * matches the xml format that addCredit asks for; the other services decode JSON with Gson.
     */
    private DataManager() {
        // Sixty-second connect, read and write timeouts apply to every service, including the
        // multipart image uploads.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
        // At BODY level the logger prints full request and response bodies, uploaded image bytes
        // and signed parameters included, so it is added only when the debug flag is on.
        if (PersonalHomeManager.debug) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
        }
        OkHttpClient client = builder.build();
        // Every request passes its full URL, so the base URL is only a placeholder
        mCnApiService = ServiceCreator.createService(CnApiService.class, "http://stub.stub",
                client, GsonConverterFactory.create(), RxJava2CallAdapterFactory.create());
        mDaxueService = ServiceCreator.createService(DaxueService.class, "http://stub.stub",
                client, GsonConverterFactory.create(), RxJava2CallAdapterFactory.create());
        mAiService = ServiceCreator.createService(AiService.class, "http://stub.stub",
                client, GsonConverterFactory.create(), RxJava2CallAdapterFactory.create());
        mAppsService = ServiceCreator.createService(AppsService.class, "http://stub.stub",
                client, GsonConverterFactory.create(), RxJava2CallAdapterFactory.create());
        mCmsService = ServiceCreator.createService(CmsService.class, "http://stub.stub",
                client, GsonConverterFactory.create(), RxJava2CallAdapterFactory.create());
        mVoaService = ServiceCreator.createService(VoaService.class, "http://stub.stub",
                client, GsonConverterFactory.create(), RxJava2CallAdapterFactory.create());
        // Uses the XML converter, so every ApiService return type has to be mapped for Simple XML
        // rather than for Gson.
        mApiService = ServiceCreator.createService(ApiService.class, "http://stub.stub",
                client, SimpleXmlConverterFactory.create(), RxJava2CallAdapterFactory.create());

        // Taken from VoaTitleCache's own singleton, so any other user of that cache also sees the
        // titles fetched here.
        mVoaTitleCache = VoaTitleCache.getInstance();
    }

    /**********************
     * userX API
     **********************/
    public Completable uploadMood(int userId, File imageFile, HashMap<String, String> body) {
        // The image goes as a binary part named uploadImage that carries the file's own name;
        // OkHttp reads the file when the request body is written, so the file must still exist
        // when the Completable is subscribed.
        MultipartBody.Part part = MultipartBody.Part.createFormData(
                "uploadImage",
                imageFile.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), imageFile));
        // uid and from are put first, so an entry in body with either key replaces them. body must
        // not be null, and each of its values is sent as a plain text part.
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("uid", RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(userId)));
        map.put("from", RequestBody.create(MediaType.parse("multipart/form-data"), "Android"));
        for (Map.Entry<String, String> entry : body.entrySet()) {
            map.put(entry.getKey(),
                    RequestBody.create(MediaType.parse("multipart/form-data"), entry.getValue()));
        }
        // Calls to the v2 backend build their URL from domainLong; the Daxue, Voa, Ai, Apps, Cms
        // and Api calls build theirs from domain.
        String endPoint = CnApiService.endPoint(CommonVars.domainLong) + "v2/avatar/photo";
        // UploadMood.parse turns the reply into completion or an error, so the caller gets no
        // response body.
        return mCnApiService.uploadMood(endPoint, map, part)
                .flatMapCompletable(CnApiResponse.UploadMood::parse);
    }

    public Completable uploadAvatar(int userId, File imageFile) {
        // Unlike uploadMood, the user id travels in the query string, and the single file part is
        // named file, with no text fields.
        String endPoint = CnApiService.endPoint(CommonVars.domainLong) + "v2/avatar?uid=" + userId;
        MultipartBody.Part part = MultipartBody.Part.createFormData(
                "file",
                imageFile.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), imageFile));
        return mCnApiService.uploadAvatar(endPoint, part)
                .flatMapCompletable(CnApiResponse.UploadAvatar::parse);
    }

    public Single<UserBasicInfo> getUserBasicInfo(int userId) {
        String endPoint = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String app = "20001";
        // The int overload hashes the app code, the decimal user id and the suffix; for app 20001
        // and user 7 the hashed text is 200017zaldenixV2.
        String sign = buildV2Sign(app, userId);
        String appId = PersonalHomeManager.appId;
        String format = "json";
        String platform = "android";
        // Empty map of extra parameters; the two-argument overload fills the same slot with myid.
        HashMap<String, String> map = new HashMap<>();
        return mCnApiService.getUserBasicInfo(endPoint, app, userId, sign, appId, platform, format, map)
                .compose(applyParser());
    }

    public Single<UserBasicInfo> getUserBasicInfo(int userId, int myId) {
        String endPoint = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String app = "20001";
        String sign = buildV2Sign(app, userId);
        String appId = PersonalHomeManager.appId;
        String format = "json";
        String platform = "android";
        HashMap<String, String> map = new HashMap<>();
        // Sends the viewer's id as well, but the sign still covers only the app code and userId,
        // so myId is not part of it.
        map.put("myid", String.valueOf(myId));
        return mCnApiService.getUserBasicInfo(endPoint, app, userId, sign, appId, platform, format, map)
                .compose(applyParser());
    }

    public Single<List<DoingsInfo>> getDoings(int userId, int myId) {
        String endPoint = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String app = "30001";
        // The sign covers app and userId only; myId goes out unsigned.
        String sign = buildV2Sign(app, userId);
        String appId = PersonalHomeManager.appId;
        String platform = "android";
        String format = "json";
        return mCnApiService.getDoings(endPoint, app, userId, appId, myId, sign, platform, format)
                .compose(applyParser());
    }

    public Single<List<DoingDataBean>> getNewDoings(int uid, int myId, int page, int size,
                                                    String find, String feeds) {
        String endPoint = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String app = "31001";
        String sign = buildV2Sign(app, uid);
        // Unlike getDoings, this request carries no appId, platform or format, and find and feeds
        // pass through unchanged.
        return mCnApiService.getNewDoings(endPoint, app, uid, myId, page, size, sign, find, feeds)
                .compose(applyParser());
    }

    /**********************
     * Reading API
     **********************/
    public Single<List<CommentDataBean>> getCommentsList(String voaId, int page, int pageSize,
                                                         int maxId, int userId) {
        // The Daxue comment endpoint is shared with upVoteComment and sendTextComment; the ver
        // code selects the operation.
        String endPoint = DaxueService.endPoint(CommonVars.domain) + "appApi/UnicomApi";
        String ver = "60001";
        String format = "json";
        String platform = "android";
        String selection = "0";
        // The parser yields a pair of a page number and a list, and applyPageChecker keeps the
        // list only when that number matches page; the explicit type arguments let map see the
        // pair type.
        return mDaxueService.getCommentsList(endPoint, ver, platform, format, voaId, selection, page,
                pageSize, PersonalHomeManager.appId, maxId, userId)
                .compose(this.<DaxueResponse.GetCommentsList, Pair<Integer, List<CommentDataBean>>>applyParser())
                .map(applyPageChecker(page));
    }

    public Completable upVoteComment(String commentId) {
        String endPoint = DaxueService.endPoint(CommonVars.domain) + "appApi/UnicomApi";
        String ver = "61001";
        // A Completable: success only means the parser accepted the reply, and no count or updated
        // state comes back.
        return mDaxueService.upVoteComment(endPoint, ver, commentId)
                .flatMapCompletable(DaxueResponse.UpVoteComment::parse);
    }

    public Completable deleteUserWork(int id) {
        // Shares the voa UnicomApi endpoint with upVoteSpeech and getSpeechList, and the ver code
        // tells the operations apart.
        String endPoint = VoaService.endPoint(CommonVars.domain) + "voa/UnicomApi";
        String ver = "61003";
        return mVoaService.deleteUserWork(endPoint, ver, id)
                .flatMapCompletable(VoaResponse.DeleteUserWork::parse);
    }

    public Completable upVoteSpeech(String voaId) {
        String endPoint = VoaService.endPoint(CommonVars.domain) + "voa/UnicomApi";
        String ver = "61001";
        // The reply is checked with the comment up-vote parser, so any failure it reports arrives
        // as this Completable's error.
        return mVoaService.upVoteSpeech(endPoint, ver, voaId)
                .flatMapCompletable(DaxueResponse.UpVoteComment::parse);
    }

    /**********************
     * APP utilities
     **********************/
    private String buildV2Sign(String app, int userId) {
        // Converts the int to its decimal text and delegates to the two-string overload, so the
        // suffix is appended. Java chooses this overload over the varargs one for any call made
        // with a String and an int.
        return buildV2Sign(app, String.valueOf(userId));
    }

    public Single<String> getTranslate(String input, String lang) {
        String endPoint = AiService.endPoint(CommonVars.domain) + "test/translate";
        // Sends input and lang unchanged, with no sign or encoding, and the parser reduces the
        // reply to the translated string.
        return mAiService.getTranslate(endPoint, input, lang)
                .compose(applyParser());
    }

    public Single<Pair<String, User>> login(String username, String password) {
        String endPoint = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        // The password is hashed before it is sent. The sign covers the raw username followed by
        // that hash, while the username itself goes out encoded by EnDecodeUtils.
        String pwdenc = MD5.getMD5ofStr(password);
        String sign = buildV2Sign("11001", username + pwdenc);
        String usernameEnc = EnDecodeUtils.encode(username);
        // retry(2) sits before the parser, so only failures of the request itself are
        // resubscribed, for at most three attempts in all; a reply that the parser rejects is not
        // retried.
        return mCnApiService.login(endPoint, "11001", usernameEnc, pwdenc,
                "0", "0", "200", sign, "json")
                .retry(2)
                .compose(applyParser());
    }

    public Single<Voa> getVoaDetails(int voaId, String type) {
        String endPoint = AppsService.endPoint(CommonVars.domain) + "zaldenix/titleOneApi.jsp";
        // The type witness fixes the parser's output as Voa, so doOnSuccess can store the result.
        // A success caches the title for later getVoaTitle calls, and an error skips the cache.
        return mAppsService.getVoaDetail(endPoint, "android", voaId, type)
                .compose(this.<AppsResponse.GetTitle, Voa>applyParser())
                .doOnSuccess(new Consumer<Voa>() {
                    @Override
                    public void accept(Voa voa) throws Exception {
                        mVoaTitleCache.putVoa(voa);
                    }
                });
    }

    public Single<Voa> getBBCDetails(int bbcId) {
        String endPoint = AppsService.endPoint(CommonVars.domain) + "minutes/titleOneApi.jsp";
        // Only bbcId varies; the other arguments are fixed values in the service method's
        // parameter order.
        return mAppsService.getBBCDetail(endPoint, "android", 0, bbcId, 1, 1, "json")
                .compose(this.<AppsResponse.GetTitle, Voa>applyParser())
                .doOnSuccess(new Consumer<Voa>() {
                    @Override
                    public void accept(Voa bbc) throws Exception {
                        // Stores the BBC title in the same cache as VOA titles, keyed however
                        // VoaTitleCache keys a Voa, so getVoaTitle can return it later.
                        mVoaTitleCache.putVoa(bbc);
                    }
                });
    }

    public Single<List<HeadlineTopCategory>> getNewsDetails(int newsId) {
        String endPoint = CmsService.endPoint(CommonVars.domain) + "cmsApi/getNews.jsp";
        // The parser returns a list of top categories even though a single news id is requested.
        return mCmsService.getNewsDetail(endPoint, newsId)
                .compose(applyParser());
    }

    public Single<Voa> getVoaTitle(int voaId, final String type) {
        // Reads the cache first. The fallback runs only for CacheMiss, so any other cache failure
        // reaches the caller without a network request being made.
        return mVoaTitleCache.getVoaAsSingle(voaId)
                .onErrorResumeNext(new Function<Throwable, Single<Voa>>() {
                    @Override
                    public Single<Voa> apply(Throwable throwable) throws Exception {
                        if (throwable instanceof CacheMiss) {
                            // getLatestTitle writes the fetched title back, so the next lookup for
                            // this id is served from the cache.
                            return getLatestTitle(voaId, type);
                        }
                        return Single.error(throwable);
                    }
                });
    }

    public Single<Voa> getLatestTitle(int voaId, String type) {
        String endPointVoa = AppsService.endPoint(CommonVars.domain) + "zaldenix/titleOneApi.jsp";
        String endPointBBC = AppsService.endPoint(CommonVars.domain) + "minutes/titleOneApi.jsp";
        // type chooses between the BBC and VOA title endpoints. It must not be null, because isBBC
        // calls equals on it, and any value other than bbc or bbcwordvideo goes to the VOA
        // endpoint.
        return (isBBC(type)
                ? mAppsService.getBBCTitle(endPointBBC, voaId, 1, 1, 0, "android", "json")
                : mAppsService.getVoaTitle(endPointVoa, voaId, "json"))
                .compose(this.<AppsResponse.GetTitle, Voa>applyParser())
                .doOnSuccess(new Consumer<Voa>() {
                    @Override
                    public void accept(Voa voa) throws Exception {
                        mVoaTitleCache.putVoa(voa);
                    }
                });
    }

    private boolean isBBC(String type) {
        // The comparison is case-sensitive, so BBC or Bbc counts as not BBC and is routed to the
        // VOA endpoint.
        return type.equals("bbc") || type.equals("bbcwordvideo");
    }

    public Single<List<SpeechListBean>> getSpeechList(String topic, int page, int size, int uid, int selfFlag) {
        String endPoint = VoaService.endPoint(CommonVars.domain) + "voa/UnicomApi";
        String ver = "60001";
        // Paged like getCommentsList: if the page number the server returns differs from page, the
        // caller receives an empty list instead of the data.
        return mVoaService.getSpeechList(endPoint, ver, topic, page, size,
                PersonalHomeManager.appId, uid, selfFlag)
                .compose(this.<VoaResponse.GetSpeechList, Pair<Integer, List<SpeechListBean>>>applyParser())
                .map(applyPageChecker(page));
    }

    /**********************
     * Credit
     **********************/
    public Single<UpdateScoreInfo> addCredit(int uid, int idIndex, int sceneCode) {
        // XML is requested here because ApiService is the one service built with the XML
        // converter; idindex is the only extra parameter.
        String endPoint = ApiService.endPoint(CommonVars.domain) + "credits/updateScore.jsp";
        int srcWebsite = 1;
        String format = "xml";
        Map<String, String> additionalParams = new HashMap<>();
        additionalParams.put("idindex", String.valueOf(idIndex));
        // Built on each call, so the flag carries the time at which the request was prepared,
        // which can be earlier than the time it is subscribed.
        String flag = buildCreditFlag();
        return mApiService.updateScore(endPoint, srcWebsite, sceneCode, uid, PersonalHomeManager.appId,
                additionalParams, flag, format)
                .compose(applyParser());
    }

    private String buildCreditFlag() {
        String time = CREDIT_SDF.format(new Date());
        String iyubaed = EnDecodeUtils.encode(time);
        // getBytes uses the platform default charset, and Base64.DEFAULT wraps long output and
        // ends it with a newline, which becomes part of the flag.
        return Base64.encodeToString(iyubaed.getBytes(), Base64.DEFAULT);
    }

    //Doing info interacts
    public Single<DoingHandleResult> doingHandle(int uid, int flag, int feedId) {
        String endPoint = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String app = "99001";
        String sign = buildV2Sign(app, String.valueOf(uid));
        // The same code appears twice, as text in the sign and as the int literal 99001 in the
        // call, so a change to one has to be made to the other.
        return mCnApiService.doingHandle(endPoint, 99001, uid, flag, feedId, sign)
                .compose(applyParser());
    }

    public Single<DoingCommentList> getReplyList(int uid, int doingId, String skipId,
                                                 int limit, String extra) {
        String endPoint = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        // Unsigned, unlike most v2 calls in this class; skipId and extra are sent as given.
        return mCnApiService.getCommentList(endPoint, 99002, doingId, skipId, uid, "json", limit, extra)
                .compose(applyParser());
    }

    public Single<FeedInfo> getFeedInfo(int uid) {
        String endPoint = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        // Unsigned as well, with only the fixed code, format and uid.
        return mCnApiService.getFeedInfo(endPoint, 99003, "json", uid)
                .compose(applyParser());
    }

    public Single<ResultBean> sendRepeat(int uid, String username, String idType, String id,
                                         String title, String reply, String image) {
        String endPoint = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String app = "31003";
        // Signed over app and uid only, so username, the id pair, title, reply and image all go
        // out unsigned.
        String sign = buildV2Sign(app, String.valueOf(uid));
        return mCnApiService.sendIyuCircle(endPoint, app, "json", "android", uid, username,
                idType, id, title, reply, image, sign)
                .compose(applyParser());
    }

    public Single<Pair<Integer, Integer>> sendMood(int userId, String imgSrc, String content) {
        String endPoint = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String app = "30006";
        // The sign hashes userId, imgSrc and content joined as raw text, while the request carries
        // EnDecodeUtils-encoded copies of imgSrc and content.
        String sign = buildV2Sign(app, userId + imgSrc + content);
        return mCnApiService.sendMood(endPoint, app, userId, PersonalHomeManager.appId,
                EnDecodeUtils.encode(imgSrc), EnDecodeUtils.encode(content), "android", "json",
                "android", sign)
                .compose(applyParser());
    }

    public Single<List<ReplyListInfo.ReplyBean>> getReplyList(String doingId, int index,
                                                              String conut) {
        String endPoint = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String app = "30002";
        // Here the sign covers the doing id as text rather than a user id.
        String sign = buildV2Sign(app, doingId);
        return mCnApiService.getReplyList(endPoint, app, doingId, index, sign, conut)
                .compose(applyParser());
    }

    public Single<Pair<Boolean, Integer>> sendComment(int userId, String doingId, String nickname,
                                                      String toBecommentedId, String toBecommentedName,
                                                      String content, String listURL, String id, String source) {
        String endPoint = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String app = "30007";
        // Four strings select the four-string overload, giving MD5 of app, uid, raw content, raw
        // listURL and the suffix; only encoded copies of content and listURL are sent.
        String sign = buildV2Sign(app, String.valueOf(userId), content, listURL);
        String contentEnc = EnDecodeUtils.encode(content);
        String listUrlEnc = EnDecodeUtils.encode(listURL);
        return mCnApiService.sendComment(endPoint, app, doingId, toBecommentedId, userId, nickname,
                toBecommentedName, sign, contentEnc, listUrlEnc, source, id)
                .compose(applyParser());
    }

    public Single<Pair<Boolean, Integer>> addComment(String doingId, int userId, String nickname,
                                                     String inputContent, String inputBlog,
                                                     String inputPicUrl, String picName) {
        String endPoint = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String app = "30005";
        // Seven strings fall to the varargs overload, which appends nothing, so the suffix is
        // passed by hand as the last piece. The pieces are hashed in the order doingId, nickname,
        // uid, blog, content, which is not the request's argument order.
        String sign = buildV2Sign(app, doingId, nickname, String.valueOf(userId), inputBlog, inputContent, "zaldenixV2");
        Timber.e("MD5" + buildV2Sign(app, "46774", "picid"));
        // Blog and picture URL are encoded, while inputContent and nickname are sent as given.
        String blogEnc = EnDecodeUtils.encode(inputBlog);
        String picUrlEnc = EnDecodeUtils.encode(inputPicUrl);
        return mCnApiService.addComment(endPoint, app, doingId, userId, inputContent, nickname,
                picUrlEnc, blogEnc, "json", picName, sign)
                .compose(applyParser());
    }

    public Single<List<Follower>> getFollower(int userId, int skip, int limit) {
        String endPoint = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String app = "51002";
        // Follower and following lists page by skip and limit and are signed over the user id
        // only.
        String sign = buildV2Sign(app, userId);
        return mCnApiService.getFollower(endPoint, app, userId, skip, limit, sign)
                .compose(applyParser());
    }

    public Single<List<Following>> getFollowing(int userId, int skip, int limit) {
        String endPoint = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String app = "51001";
        String sign = buildV2Sign(app, userId);
        return mCnApiService.getFollowing(endPoint, app, userId, skip, limit, sign)
                .compose(applyParser());
    }

    public Completable editUserDetail(int userId, String key, String value) {
        String endPoint = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String app = "20003";
        String sign = buildV2Sign(app, userId);
        // Only bio and realname are encoded, and other keys send value as given; key must not be
        // null because equals is called on it.
        String valueEnc = key.equals("bio") || key.equals("realname")
                ? EnDecodeUtils.encode(value)
                : value;
        return mCnApiService.editUserDetail(endPoint, app, userId, key, valueEnc, sign, "android", "json")
                .flatMapCompletable(CnApiResponse.EditUserDetail::parse);
    }

    public Single<UserDetailInfo> getUserDetail(int userId) {
        String endPoint = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String app = "20002";
        String sign = buildV2Sign(app, userId);
        return mCnApiService.getUserDetail(endPoint, app, userId, sign, "android", "json")
                .compose(applyParser());
    }

    public Single<Pair<Boolean, Integer>> follow(int uid, int followId) {
        String endPoint = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String ver = "50001";
        // The empty string forces text concatenation: uid 12 and followId 34 give 1234, whereas
        // uid + followId alone would add up to 46.
        String sign = buildV2Sign(ver, uid + "" + followId);
        return mCnApiService.follow(endPoint, ver, uid, followId, sign)
                .compose(applyParser());
    }

    public Single<Boolean> unfollow(int uid, int followId) {
        String endPoint = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String ver = "50002";
        // Built the same way as follow, so both calls hash the same uid-then-followId text under
        // their own codes.
        String sign = buildV2Sign(ver, uid + "" + followId);
        return mCnApiService.unfollow(endPoint, ver, uid, followId, sign)
                .compose(applyParser());
    }

    public Single<Boolean> modifyName(int userId, String username, String nicename) {
        String endPoint = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String ver = "10012";
        String format = "json";
        // Signed over userId only, so username and nicename are not covered by the sign.
        String sign = buildV2Sign(ver, userId);
        return mCnApiService.modifyName(endPoint, ver, userId, username, nicename, sign, format)
                .compose(applyParser());
    }

    public Single<Pair<Boolean, Integer>> sendMessageLetter(int uid, String toWords,
                                                            String userId) {
        String endPoint = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String ver = "60002";
        String sign = buildV2Sign(ver, uid);
        // Only the message text is encoded; the String userId is passed through unchanged and left
        // out of the sign.
        return mCnApiService.sendMessageLetter(endPoint, ver, uid, EnDecodeUtils.encode(toWords),
                userId, sign)
                .compose(applyParser());
    }

    public Single<List<VideoData>> getVideoList(int uid, int chooseId, String type, int page, int size) {
        String endPoint = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String ver = "99004";
        // Signed over uid only; chooseId, type and the paging values are unsigned.
        String sign = buildV2Sign(ver, String.valueOf(uid));
        return mCnApiService.getVideoList(endPoint, ver, "json", sign, type, uid, chooseId, page, size)
                .compose(applyParser());
    }

    public Completable deleteDoing(int uid, int doingId) {
        String endPoint = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String ver = "99005";
        String format = "json";
        // Three strings select the three-string overload, so the sign is MD5 of ver, uid, doingId
        // and the suffix.
        String sign = buildV2Sign(ver, String.valueOf(uid), String.valueOf(doingId));
        return mCnApiService.deleteDoing(endPoint, ver, format, uid, doingId, sign)
                .flatMapCompletable(CnApiResponse.DeleteDoing::parse);
    }

    public Single<Pair<List<Album>, List<AlbumList>>> getAlbumPhotoList(int uid, int myId, int albumId,
                                                                         int page, int pageCount,
                                                                         String type) {
        String endPoint = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String ver = "99006";
        String format = "json";
        // Covers uid and albumId but not myId, page or type.
        String sign = buildV2Sign(ver, String.valueOf(uid), String.valueOf(albumId));
        return mCnApiService.getAlbum(endPoint, ver, format, uid, myId, albumId, page, pageCount, type, sign)
                .compose(applyParser());
    }

    public Completable handleAlbum(int uid, int lookUid, int albumId, int handle, int photoId,
                                   String password, String albumName) {
        String endPoint = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String ver = "99007";
        String format = "json";
        // The four-string overload signs uid, lookUid and handle, so albumId, photoId, password
        // and the album name go out unsigned.
        String sign = buildV2Sign(ver, String.valueOf(uid), String.valueOf(lookUid), String.valueOf(handle));
        // The album name is encoded with the Base64.NO_WRAP flag passed to EnDecodeUtils, unlike
        // the one-argument encode calls used elsewhere in this class.
        String albumEnc = EnDecodeUtils.encode(albumName, Base64.NO_WRAP);
        return mCnApiService.handleAlbum(endPoint, ver, uid, lookUid, handle, sign, format, albumId, photoId, password, albumEnc)
                .flatMapCompletable(CnApiResponse.HandleAlbum::parse);
    }

    public Single<List<AlbumList>> getAlbumList(int uid, String username) {
        String endPoint = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String ver = "99008";
        String format = "json";
        // The username enters the sign as raw text and is sent raw as well.
        String sign = buildV2Sign(ver, String.valueOf(uid), username);
        return mCnApiService.getAlbumList(endPoint, ver, format, uid, username, sign)
                .compose(applyParser());
    }

    public Single<List<SearchUserItem>> searchUser(int userId, String keyword, int type,
                                                   int pageNumber, int pageSize) {
        String endPoint = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String ver = "52001";
        String sign = buildV2Sign(ver, userId);
        // The keyword is encoded for the request, and the sign covers userId only.
        return mCnApiService.searchUser(endPoint, ver, userId, EnDecodeUtils.encode(keyword),
                type, pageNumber, pageSize, sign)
                .compose(applyParser());
    }

    public Single<Pair<Boolean, Integer>> sendTextComment(int userId, int voaId, String inputContent,
                                                          String voaIdStr, String userName) {
        String endPoint = DaxueService.endPoint(CommonVars.domain) + "appApi/UnicomApi";
        // The comment text is encoded with the NO_WRAP flag, as the album name is in handleAlbum.
        String input = EnDecodeUtils.encode(inputContent, Base64.NO_WRAP);
        String ver = "60003";
        String format = "json";
        // Posts a top-level comment, with zeros for the parent comment and parent user. The int
        // voaId fills the service's appId slot, while voaIdStr fills parentVoA.
        int parentId = 0;
        int parentVoAUserId = 0;
        String parentVoA = voaIdStr;
        int appId = voaId;
        String platform = "android";
        return mDaxueService.sendTextComment(endPoint, ver, parentVoA, userName, input, parentId, parentVoAUserId,
                userId, appId, platform, format)
                .compose(applyParser());
    }

    public Single<List<StudyMicroRecord>> getStudyMicroRecord(int uid, int page, int pageSize) {
        String endPoint = DaxueService.endPoint(CommonVars.domain) + "ecollege/getStudyMicroRecord.jsp";
        // The sign is MD5 of uid, the literal zaldenix and today's date as formatted by
        // Constant.YMD, so it changes whenever the local date changes.
        String encoded = MD5.getMD5ofStr(uid + "zaldenix" + Constant.YMD.format(new Date()));
        return mDaxueService.getStudyMicroRecord(endPoint, uid, page, pageSize, encoded)
                .compose(applyParser());
    }

    public Single<StudySummary> getSumMicro(int uid, String zaldenixV2) {
        String endPoint = DaxueService.endPoint(CommonVars.domain) + "ecollege/getStudyMicroRecordHome.jsp";
        // Same daily sign as getStudyMicroRecord; the caller's zaldenixV2 value is passed through
        // beside it.
        String encoded = MD5.getMD5ofStr(uid + "zaldenix" + Constant.YMD.format(new Date()));
        return mDaxueService.getSumMicro(endPoint, uid, zaldenixV2, encoded)
                .compose(applyParser());
    }

    public Single<StudySummary> getSumListen(int uid, String webSign) {
        String endPoint = DaxueService.endPoint(CommonVars.domain) + "ecollege/getStudyRanking.jsp";
        // Five strings take the varargs overload, which adds no suffix: the hashed text is uid,
        // webSign, 0, 0 and the date. Unlike the v2 calls, no command code comes first.
        String sign = buildV2Sign(String.valueOf(uid),
                webSign, "0", "0", Constant.YMD.format(new Date()));
        int year = 0;
        int month = 0;
        String type = "listening";
        return mDaxueService.getSumListen(endPoint, uid, webSign, year, sign, month, type)
                .compose(applyParser());
    }

    public Single<StudySummary> getSumEvaluate(int uid, String username, String type) {
        String endPoint = DaxueService.endPoint(CommonVars.domain) + "ecollege/getTopicRanking.jsp";
        // Six strings also take the varargs overload, so the hash covers uid, type, three zeros
        // and the date with no suffix; username is sent but not signed.
        String sign = buildV2Sign(String.valueOf(uid), type, "0", "0", "0",
                Constant.YMD.format(new Date()));
        int category = 0;
        int year = 0;
        int month = 0;
        int timePolicy = 2;
        return mDaxueService.getSumEvaluate(endPoint, uid, username, category, sign, year, month, timePolicy, type)
                .compose(applyParser());
    }

    public Single<List<SumListenDetail>> getSumListenDetail(int uid, int numPerPage, int page, int testMode) {
        String endPoint = DaxueService.endPoint(CommonVars.domain) + "ecollege/getStudyRecordByTestMode.jsp";
        // buildV2Sign2 hashes the uid followed by the date, with no command code and no suffix.
        String sign = buildV2Sign2(String.valueOf(uid), Constant.YMD.format(new Date()));
        return mDaxueService.getSumListenDetail(endPoint, uid, testMode, numPerPage, page, sign)
                .compose(applyParser());
    }

    public Single<List<SumTestDetail>> getSumTestDetail(int uid, int numPerPage, int page, int testMode) {
        String endPoint = DaxueService.endPoint(CommonVars.domain) + "ecollege/getTestRecordDetail.jsp";
        // Same uid-and-date sign as getSumListenDetail; only the endpoint and result type differ.
        String sign = buildV2Sign2(String.valueOf(uid), Constant.YMD.format(new Date()));
        return mDaxueService.getSumTestDetail(endPoint, uid, testMode, numPerPage, page, sign)
                .compose(applyParser());
    }

    public Single<List<SumWordDetail>> getSumWordDetail(int uid, int page, int limit, String lesson) {
        String endPoint = DaxueService.endPoint(CommonVars.domain) + "ecollege/getPassHomePage.jsp";
        // Unsigned; it uses the same endpoint as getSumWord, and the two calls are told apart by
        // detail versus home.
        return mDaxueService.getSumWordDetail(endPoint, uid, lesson, page, limit, "detail")
                .compose(applyParser());
    }

    public Single<StudySummary> getSumEvaluateAi(int userId, String category, String appId, String username) {
        String endPoint = AiService.endPoint(CommonVars.domain) + "management/getHomePage.jsp";
        // Takes appId from the caller rather than from PersonalHomeManager.appId.
        return mAiService.getSumEvaluate(endPoint, userId, username, category, appId)
                .compose(applyParser());
    }

    public Single<List<SumEvaluateDetail>> getSumEvaluateDetail(int userId, String newsType, int lastId,
                                                                int pageCount, String language) {
        String endPoint = AiService.endPoint(CommonVars.domain) + "management/getDetailInfo.jsp";
        // Pages by lastId and pageCount instead of a page number, so no page check is applied.
        return mAiService.getSumEvaluateDetail(endPoint, userId, language, newsType, lastId, pageCount)
                .compose(applyParser());
    }

    public Single<List<SumReadDetail>> getSumReadDetail(int uid, int pageSize, int startNumber) {
        String endPoint = CmsService.endPoint(CommonVars.domain) + "newsApi/getRecentRV.jsp";
        // Pages by startNumber and pageSize; the request is unsigned and asks for JSON.
        return mCmsService.getSumReadDetail(endPoint, uid, "json", pageSize, startNumber)
                .compose(applyParser());
    }

    public Single<StudySummary> getSumTest(int uid, String webSign) {
        String endPoint = DaxueService.endPoint(CommonVars.domain) + "ecollege/getTestRanking.jsp";
        // Same varargs sign text as getSumListen, pieces in the same order, so both produce the
        // same hash for the same uid, webSign and day.
        String sign = buildV2Sign(String.valueOf(uid), webSign, "0", "0",
                Constant.YMD.format(new Date()));
        int category = 0;
        int year = 0;
        return mDaxueService.getSumTest(endPoint, uid, webSign, category, sign, year)
                .compose(applyParser());
    }

    public Single<StudySummary> getSumTestExample(int uid, String webSign) {
        String endPoint = DaxueService.endPoint(CommonVars.domain) + "ecollege/getExampleHomePage.jsp";
        String sign = buildV2Sign(String.valueOf(uid), webSign, "0", "0",
                Constant.YMD.format(new Date()));
        String type = "home";
        return mDaxueService.getSumTestExample(endPoint, uid, type, webSign)
                .compose(applyParser());
    }

    public Single<StudySummary> getSumWord(int uid) {
        String endPoint = DaxueService.endPoint(CommonVars.domain) + "ecollege/getPassHomePage.jsp";
        // Home mode of the endpoint that getSumWordDetail calls in detail mode; it is unsigned and
        // passes PersonalHomeManager.appId.
        return mDaxueService.getSumWord(endPoint, uid, PersonalHomeManager.appId, "home")
                .compose(applyParser());
    }

    public Single<StudySummary> getSumRead(int uid, String webSign) {
        // Varargs sign with 0 and 1 as the third and fourth pieces, where getSumListen and
        // getSumTest use 0 and 0.
        String sign = buildV2Sign(String.valueOf(uid), webSign, "0", "1",
                Constant.YMD.format(new Date()));
        String endPoint = CmsService.endPoint(CommonVars.domain) + "newsApi/getNewsRanking.jsp";
        // Fixed at 1 here instead of PersonalHomeManager.appId.
        int appId = 1;
        int year = 0;
        return mCmsService.getSumRead(endPoint, uid, webSign, appId, year, "reading", sign)
                .compose(applyParser());
    }

    public Single<BlogWeb> getBlogWeb(String blogId, int page, int pageSize) {
        String endPoint = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String ver = "200065";
        String sign = buildV2Sign(ver, blogId);
        String format = "json";
        // parseInt runs when this method is called, so a non-numeric blogId throws
        // NumberFormatException at once instead of arriving as an error in the Single. The same id
        // is also sent and signed as text.
        return mCnApiService.getBlogWeb(endPoint, ver, format, Integer.parseInt(blogId), page, pageSize, blogId, sign)
                .compose(applyParser());
    }

    public Single<List<HeadlineCategory>> getCategoryData(String category, int maxId, int count) {
        // A null category throws NullPointerException in the switch, and any unlisted value falls
        // to the default VOA list, the same as voa.
        switch (category) {
            case "bbc":
            // Both BBC types share one endpoint, the same pair that isBBC recognises.
            case "bbcwordvideo": {
                int category2 = 0;
                int mode = 0;
                String endPointBBC = AppsService.endPoint(CommonVars.domain) + "minutes/titleApi.jsp";
                return mAppsService.getBBCCategoryData(endPointBBC, "android", "json", PersonalHomeManager.appId,
                        category2, count, maxId, mode)
                        .compose(applyParser());
            }
            case "meiyu": {
                int category2 = 0;
                String endPointVoa = AppsService.endPoint(CommonVars.domain) + "zaldenix/titleApi.jsp";
                // Same endpoint and arguments as the default branch, except for type 198.
                int type = 198;
                return mAppsService.getVOACategoryData(endPointVoa, "android", "json", PersonalHomeManager.appId,
                        category2, count, maxId, type)
                        .compose(applyParser());
            }
            case "japanvideos": {
                int category2 = 0;
                String endPointJAP = AppsService.endPoint(CommonVars.domain) + "zaldenix/titleApi.jsp";
                // Mirrors the VOA list call with a fixed lesson of -1 and the literal jp as extra
                // arguments.
                int lesson = -1;
                return mAppsService.getJAPCategoryData(endPointJAP, "android", "json", PersonalHomeManager.appId,
                        category2, count, maxId, lesson, "jp")
                        .compose(applyParser());
            }
            case "topvideos": {
                // Shares titleTed.jsp with the ted branch but goes through another service method,
                // which adds videoTopTitle, type 0 and an empty last argument.
                String endPointTopVideo = AppsService.endPoint(CommonVars.domain) + "zaldenix/titleTed.jsp";
                int type = 0;
                return mAppsService.getTopVideoCategoryData(endPointTopVideo, "android", "json", PersonalHomeManager.appId,
                        "videoTopTitle", type, count, maxId, "")
                        .compose(applyParser());
            }
            case "voavideo":
            // Both types read the titleChangSuApi endpoint with the same fixed category and type.
            case "csvoa": {
                int category2 = 0;
                String endPointCS = AppsService.endPoint(CommonVars.domain) + "zaldenix/titleChangSuApi.jsp";
                int type = 0;
                return mAppsService.getCSCategoryData(endPointCS, "android", "json", PersonalHomeManager.appId,
                        category2, count, maxId, type)
                        .compose(applyParser());
            }
            case "news": {
                String endPointNew = CmsService.endPoint(CommonVars.domain) + "cmsApi/getMyNewsList.jsp";
                // News comes from CmsService instead of AppsService, with count and maxId placed
                // in that service's argument order.
                return mCmsService.getNewsCategoryData(endPointNew, "0", "0", count, maxId, "json", "0", 0)
                        .compose(applyParser());
            }
            case "ted": {
                int category2 = 0;
                String endPointTed = AppsService.endPoint(CommonVars.domain) + "zaldenix/titleTed.jsp";
                return mAppsService.getTEDCategoryData_0(endPointTed, "android", "json", PersonalHomeManager.appId,
                        category2, count, maxId)
                        .compose(applyParser());
            }
            case "voa":
            default: {
                int category2 = 0;
                String endPointVoa = AppsService.endPoint(CommonVars.domain) + "zaldenix/titleApi.jsp";
                int type = 0;
                return mAppsService.getVOACategoryData(endPointVoa, "android", "json", PersonalHomeManager.appId,
                        category2, count, maxId, type)
                        .compose(applyParser());
            }
        }
    }

    public Single<List<ChatListBean.MessageUser>> getChatUser(RequestBody body) {
        String endPoint = AiService.endPoint(CommonVars.domain) + "nlp/get_infolist/";
        // The chat and group calls take a RequestBody the caller has already built and send it
        // unchanged; this class adds only the endpoint and the parsing.
        return mAiService.getChatUserList(endPoint, body).compose(applyParser());
    }

    public Single<AiResponse.GetMessage> getChatMessage(RequestBody body) {
        String endPoint = AiService.endPoint(CommonVars.domain) + "nlp/get_info/";
        return mAiService.getMessageList(endPoint, body).compose(applyParser());
    }

    public Single<Boolean> deleteMember(RequestBody body) {
        String endPoint = AiService.endPoint(CommonVars.domain) + "nlp/kickout/";
        return mAiService.deleteMember(endPoint, body).compose(applyParser());
    }

    public Single<Boolean> deleteMembers(RequestBody body) {
        String endPoint = AiService.endPoint(CommonVars.domain) + "nlp/kickmore/";
        return mAiService.deleteMembers(endPoint, body).compose(applyParser());
    }

    public Single<Boolean> exitGroup(RequestBody body) {
        String endPoint = AiService.endPoint(CommonVars.domain) + "nlp/quitgroup/";
        return mAiService.exitGroup(endPoint, body).compose(applyParser());
    }

    public Single<NotifyBean> editNotify(RequestBody body) {
        String endPoint = AiService.endPoint(CommonVars.domain) + "nlp/modifymbinfo/";
        return mAiService.editNotify(endPoint, body).compose(applyParser());
    }

    public Single<NickNameBean> editNotifyAdmin(RequestBody body) {
        String endPoint = AiService.endPoint(CommonVars.domain) + "nlp/modifymbinfobyadmin/";
        return mAiService.editNotifyAdmin(endPoint, body).compose(applyParser());
    }

    public Single<Integer> sendMessage(RequestBody body) {
        String endPoint = AiService.endPoint(CommonVars.domain) + "nlp/send_msg/";
        return mAiService.sendMessage(endPoint, body).compose(applyParser());
    }

    public Single<GroupInfo> getGroupInfo(RequestBody body) {
        String endPoint = AiService.endPoint(CommonVars.domain) + "nlp/checkgroups/";
        // Returns the service's Single without applyParser, so the caller receives GroupInfo
        // exactly as the service emits it.
        return mAiService.getGroupInfo(endPoint, body);
    }

    public Completable setApplyGroup(RequestBody body) {
        String endPoint = AiService.endPoint(CommonVars.domain) + "nlp/addgroup/";
        // ApplyGroup.parse turns the reply into completion or an error.
        return mAiService.setApplyGroup(endPoint, body).flatMapCompletable(AiResponse.ApplyGroup::parse);
    }

    public Single<List<NoticeBean>> getNoticeList(RequestBody body) {
        String endPoint = AiService.endPoint(CommonVars.domain) + "nlp/notifyinfo/";
        return mAiService.getNoticeList(endPoint, body).compose(applyParser());
    }

    public Single<Boolean> setUserRequest(RequestBody body) {
        String endPoint = AiService.endPoint(CommonVars.domain) + "nlp/confirm/";
        return mAiService.setUserRequest(endPoint, body).compose(applyParser());
    }

    public Single<AiResponse.GroupData> changeGroupInfo(RequestBody body) {
        String endPoint = AiService.endPoint(CommonVars.domain) + "nlp/modifygpinfo/";
        return mAiService.changeGroupInfo(endPoint, body).compose(applyParser());
    }

    public Single<ResultBean> withDraw(int userId, int toUid, int groupId, int messageId) {
        String endPoint = AiService.endPoint(CommonVars.domain) + "nlp/withdraw/";
        String ver = "60001";
        // Two strings select the two-string overload, so the hashed text is userId, then ver, then
        // the suffix, which reverses the code-then-user order of the v2 calls.
        String sign = buildV2Sign(String.valueOf(userId), ver);
        String format = "json";
        String platform = "android";
        return mAiService.withDraw(endPoint, ver, userId, toUid, groupId, messageId, platform, format, sign)
                .compose(applyParser());
    }

    public Single<List<MemberBean>> getMemberList(int groupId, int userId) {
        String endPoint = AiService.endPoint(CommonVars.domain) + "nlp/getmemberlist/";
        String ver = "20001";
        // Same userId-then-ver sign as withDraw, so the two differ only through their ver codes.
        String sign = buildV2Sign(String.valueOf(userId), ver);
        String format = "json";
        String platform = "android";
        return mAiService.getMemberList(endPoint, ver, userId, groupId, platform, format, sign)
                .compose(applyParser());
    }

    public Single<GetGroup> getGroupInfo(String groupType, int uid) {
        String endPoint = AiService.endPoint(CommonVars.domain) + "nlp/entergroup/";
        // Overloads the RequestBody version, and Java tells them apart by parameter types; this
        // one sends uid and groupType as separate arguments and parses the reply.
        return mAiService.getGroupInfo(endPoint, uid, groupType)
                .compose(applyParser());
    }

    public Single<List<GroupTitle>> getGroupList(String user_id) {
        String endPoint = AiService.endPoint(CommonVars.domain) + "nlp/getgroupbygpid/";
        // user_id is passed as a String and goes out unsigned.
        return mAiService.getGroupList(endPoint, user_id)
                .compose(applyParser());
    }

    /**********************
     * Sign generators
     **********************/
    private String buildV2Sign(String cmd, String data) {
        // The fixed-arity overloads all end with the same suffix; for cmd 50001 and data 1234 the
        // hashed text is 500011234zaldenixV2.
        return MD5.getMD5ofStr(cmd + data + "zaldenixV2");
    }

    private String buildV2Sign(String cmd, String data0, String data1) {
        // Pieces are joined with no separator, so the order in which callers pass them is part of
        // the sign.
        return MD5.getMD5ofStr(cmd + data0 + data1 + "zaldenixV2");
    }

    private String buildV2Sign(String cmd, String data0, String data1, String data2) {
        return MD5.getMD5ofStr(cmd + data0 + data1 + data2 + "zaldenixV2");
    }

    /**
     * Joins the pieces with no separator and appends nothing, so callers that need the suffix pass
     * it themselves, as addComment does. Java only picks this overload for one string or for five
     * or more, because the fixed overloads win for two to four.
     */
    private String buildV2Sign(String... input) {
        StringBuilder builder = new StringBuilder();
        for (String in : input) {
            builder.append(in);
        }
        return MD5.getMD5ofStr(builder.toString());
    }

    private String buildV2Sign2(String data, String date) {
        // Just data followed by date, with no command code or suffix.
        return MD5.getMD5ofStr(data + date);
    }

    /**********************
     * Utility methods
     **********************/
    private <T, R> SingleTransformer<T, R> applyParser() {
        // Returns SingleParser's one shared transformer for every T and R. The type arguments each
        // call names, explicitly or by inference, have to match what the parser produces for that
        // response.
        return SingleParser.parseTransformer;
    }

    /**
     * The result keeps the list only when the page number in the pair is positive and equals the
     * requested page. For a request for page 2, a reply with 2 returns its list, while a reply
     * with 0 or 3 returns an empty list.
     */
    private <T> Function<Pair<Integer, List<T>>, List<T>> applyPageChecker(final int page) {
        return new Function<Pair<Integer, List<T>>, List<T>>() {
            @Override
            public List<T> apply(Pair<Integer, List<T>> data) throws Exception {
                // data.first is an Integer compared against an int, so it is unboxed, and a null
                // page number would throw NullPointerException.
                if (data.first > 0 && data.first == page) {
                    return data.second;
                } else {
                    // A new ArrayList is created on each mismatch, so a caller that modifies the
                    // empty result affects no other caller.
                    return new ArrayList<>();
                }
            }
        };
    }

}
