/*
 * Builds one shared HTTP stack and ten Retrofit services, then exposes each backend call as a
 * Single or Completable. A single eagerly created instance owns the OkHttpClient, the Gson,
 * SimpleXml and RxJava2 factories, and the services built from them. Each public method builds its
 * full endpoint at call time from a service's endPoint helper and CommonVars.domain or domainLong,
 * adds fixed request codes and often an MD5 sign, and then calls the service. The raw response is
 * turned into models through applyParser or a response class's parse. Many calls then rewrite the
 * parsed models in place, stamping type and id or prefixing media paths. extraMergeAudioUrl is the
 * only field that changes after construction.
 */
package com.zaldenix.headlinelibrary.data;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.zaldenix.headlinelibrary.Constant;
import com.zaldenix.headlinelibrary.HeadlineType;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.data.model.AuthorVideoMiniPack;
import com.zaldenix.headlinelibrary.data.model.Comment;
import com.zaldenix.headlinelibrary.data.model.ComplexAdInfo;
import com.zaldenix.headlinelibrary.data.model.DoingHandleInfo;
import com.zaldenix.headlinelibrary.data.model.FeedInfo;
import com.zaldenix.headlinelibrary.data.model.FollowAuthorInfo;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.headlinelibrary.data.model.LikeInfo;
import com.zaldenix.headlinelibrary.data.model.MiniComment;
import com.zaldenix.headlinelibrary.data.model.RankUser;
import com.zaldenix.headlinelibrary.data.model.ReadAudioBean;
import com.zaldenix.headlinelibrary.data.model.ReadVoiceComment;
import com.zaldenix.headlinelibrary.data.model.RecordEvaluate;
import com.zaldenix.headlinelibrary.data.model.RecordListen;
import com.zaldenix.headlinelibrary.data.model.SendMergeAudioResult;
import com.zaldenix.headlinelibrary.data.model.StreamTypeInfo;
import com.zaldenix.headlinelibrary.data.model.StudyGain;
import com.zaldenix.headlinelibrary.data.model.StudyRecord;
import com.zaldenix.headlinelibrary.data.model.TeacherInfo;
import com.zaldenix.headlinelibrary.data.model.UserBasicInfo;
import com.zaldenix.headlinelibrary.data.model.UserEvaluateResult;
import com.zaldenix.headlinelibrary.data.model.VideoMiniData;
import com.zaldenix.headlinelibrary.data.model.Word;
import com.zaldenix.headlinelibrary.data.remote.AIService;
import com.zaldenix.headlinelibrary.data.remote.ApiService;
import com.zaldenix.headlinelibrary.data.remote.AppsService;
import com.zaldenix.headlinelibrary.data.remote.CmsService;
import com.zaldenix.headlinelibrary.data.remote.CnApiResponse;
import com.zaldenix.headlinelibrary.data.remote.CnApiService;
import com.zaldenix.headlinelibrary.data.remote.DaxueResponse;
import com.zaldenix.headlinelibrary.data.remote.DaxueService;
import com.zaldenix.headlinelibrary.data.remote.DevResponse;
import com.zaldenix.headlinelibrary.data.remote.DevService;
import com.zaldenix.headlinelibrary.data.remote.QomoResponse;
import com.zaldenix.headlinelibrary.data.remote.QomoService;
import com.zaldenix.headlinelibrary.data.remote.VoaResponse;
import com.zaldenix.headlinelibrary.data.remote.VoaService;
import com.zaldenix.headlinelibrary.data.remote.WordResponse;
import com.zaldenix.headlinelibrary.data.remote.WordService;
import com.zaldenix.headlinelibrary.manager.evaluate.ReadEvaluateItem;
import com.zaldenix.headlinelibrary.util.HeadlineTransformUtils;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.toolbox.EnDecodeUtils;
import com.zaldenix.module.toolbox.MD5;
import com.zaldenix.module.toolbox.SingleParser;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.retrofit2.converter.mixed.MixedConverterFactory;
import com.zaldenix.retrofit2.creator.ServiceCreator;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

import timber.log.Timber;

public class DataManager {

    /**
     * The instance is created during class initialization, so the constructor reads
     * IHeadlineManager.debug the first time any code touches DataManager. The debug flag must be
     * set before that moment for body logging to be installed.
     */
    private static final DataManager sInstance = new DataManager();

    public static DataManager getInstance() {
        return sInstance;
    }

    /**
     * One client is shared by all ten services, so every request uses the same connection pool and
     * the same 30-second read and write timeouts.
     */
    private final OkHttpClient mClient;
    private final GsonConverterFactory mGsonFactory;
    private final SimpleXmlConverterFactory mXmlFactory;
    private final RxJava2CallAdapterFactory mRxJavaFactory;

    // define api services for all api domains.
    private final CmsService mCmsService;
    private final CnApiService mCnApiService;
    private final ApiService mApiService;
    private final DaxueService mDaxueService;
    private final DevService mDevService;
    private final WordService mWordService;
    private final AppsService mAppsService;
    private final AIService mAIService;
    private final VoaService mVoaService;
    private final QomoService mQomoService;

    /**
     * Construction order matters: the client and the factories must exist before the services are
     * created from them.
     */
    private DataManager() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS);
        // With debug on, the interceptor logs full request and response bodies for every service,
        // since they all share this client.
        if (IHeadlineManager.debug) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
        }
        mClient = builder.build();

        mGsonFactory = GsonConverterFactory.create();

        mXmlFactory = SimpleXmlConverterFactory.create();

        mRxJavaFactory = RxJava2CallAdapterFactory.create();

        // The mixed factory maps the JSON marker to the Gson factory and the XML marker to the
        // SimpleXml factory. Only the Daxue service uses it; the Word service is XML only and the
        // other services are Gson only.
        MixedConverterFactory mixedConverterFactory = new MixedConverterFactory.Builder()
                .add(MixedConverterFactory.JSON.class, mGsonFactory)
                .add(MixedConverterFactory.XML.class, mXmlFactory)
                .build();

        // Every service gets the same fixed base URL. Each method below computes its real endpoint
        // from CommonVars when it is called and passes it as the first argument.
        mCmsService = ServiceCreator.createService(CmsService.class, "http://stub.stub",
                mClient, mGsonFactory, mRxJavaFactory);

        mCnApiService = ServiceCreator.createService(CnApiService.class, "http://stub.stub",
                mClient, mGsonFactory, mRxJavaFactory);

        mApiService = ServiceCreator.createService(ApiService.class, "http://stub.stub",
                mClient, mGsonFactory, mRxJavaFactory);

        mDaxueService = ServiceCreator.createService(DaxueService.class, "http://stub.stub",
                mClient, mixedConverterFactory, mRxJavaFactory);

        mDevService = ServiceCreator.createService(DevService.class, "http://stub.stub",
                mClient, mGsonFactory, mRxJavaFactory);

        mWordService = ServiceCreator.createService(WordService.class, "http://stub.stub",
                mClient, mXmlFactory, mRxJavaFactory);

        mAppsService = ServiceCreator.createService(AppsService.class, "http://stub.stub",
                mClient, mGsonFactory, mRxJavaFactory);

        mAIService = ServiceCreator.createService(AIService.class, "http://stub.stub",
                mClient, mGsonFactory, mRxJavaFactory);

        mVoaService = ServiceCreator.createService(VoaService.class, "http://stub.stub",
                mClient, mGsonFactory, mRxJavaFactory);

        mQomoService = ServiceCreator.createService(QomoService.class, "http://stub.stub",
                mClient, mGsonFactory, mRxJavaFactory);
    }

    /**
     * These accessors return the same client and factories the constructor built, so other code
     * can build services on the same configuration.
     */
    public OkHttpClient okHttpClient() {
        return mClient;
    }

    public GsonConverterFactory gsonFactory() {
        return mGsonFactory;
    }

    public SimpleXmlConverterFactory xmlFactory() {
        return mXmlFactory;
    }

    public RxJava2CallAdapterFactory rxJavaFactory() {
        return mRxJavaFactory;
    }

    public Completable deleteUserWork(int userId) {
        String endPoint = VoaService.endPoint(CommonVars.domain) + "voa/UnicomApi";
        // The Completable completes or errors according to what DeleteUserWork.parse decides from
        // the response body.
        return mVoaService.deleteUserWork(endPoint, "61003", userId)
                .flatMapCompletable(VoaResponse.DeleteUserWork::parse);
    }

    public Completable upVoteCircleComment(String commentId, int userId) {
        String endPoint = VoaService.endPoint(CommonVars.domain) + "voa/UnicomApi";
        // The up and down votes send the same voteComment request and differ only in the request
        // code, 61001 here and 61002 below.
        return mVoaService.voteComment(endPoint, "61001", commentId, userId)
                .flatMapCompletable(VoaResponse.VoteComment::parse);
    }

    public Completable downVoteCircleComment(String commentId, int userId) {
        String endPoint = VoaService.endPoint(CommonVars.domain) + "voa/UnicomApi";
        return mVoaService.voteComment(endPoint, "61002", commentId, userId)
                .flatMapCompletable(VoaResponse.VoteComment::parse);
    }

    /**
     * Held on the singleton, so one non-empty value redirects every later composeAudio call in the
     * process. Setting it to null or empty brings back the built-in endpoints.
     */
    private String extraMergeAudioUrl;

    public void setExtraMergeAudioUrl(String url) {
        extraMergeAudioUrl = url;
    }

    public Single<String> composeAudio(String sound, String type, String topic) {
        String endPoint;
        // The override wins over the type check. With no override, "japanvideos" goes to
        // jtest/merge/ and any other type, including null, goes to test/merge/.
        if (!TextUtils.isEmpty(extraMergeAudioUrl)) {
            // 如果有自己设定的url设置，就使用自己设定的url
            endPoint = extraMergeAudioUrl;
        } else if ("japanvideos".equals(type)) {
            // 如果没有自己的url设置，就使用默认的merge
            endPoint = AIService.endPoint(CommonVars.domain) + "jtest/merge/";
        } else {
            endPoint = AIService.endPoint(CommonVars.domain) + "test/merge/";
        }
        // topic is passed before sound, the reverse of this method's own parameter order, so the
        // service declares them in that order.
        return mAIService.composeJPAudio(endPoint, topic, sound)
                .compose(applyParser());
    }

    public Single<SendMergeAudioResult> sendMergeAudio(int userId, String bg, String sound,
                                                       int voaId, int paraId, String type) {
        String endPoint = VoaService.endPoint(CommonVars.domain) + "voa/UnicomApi";
        // The caller's type is turned into a topic by HeadlineType.getTopic, and the remaining
        // arguments are fixed constants.
        return mVoaService.sendMergeAudio(endPoint, "60002", HeadlineType.getTopic(type),
                userId, bg, sound, 4, voaId, paraId, "android", "json")
                .compose(applyParser());
    }

    public Single<Pair<Integer, ReadVoiceComment>> sendEvaluateItem(int userId, String shuoshuo, ReadEvaluateItem item) {
        String endPoint = VoaService.endPoint(CommonVars.domain) + "voa/UnicomApi";

        // The item supplies the topic type, the recording url, the voa, paragraph and index ids,
        // and the score. The constant 2 takes the place where sendMergeAudio passes 4.
        return mVoaService.sendEvaluateItem(endPoint, "60002", HeadlineType.getTopic(item.type),
                userId, shuoshuo,
                item.url, 2, item.voaid, item.paraID, item.indexID,
                item.readScore, "android", "json")
                .compose(applyParser())
                .map(new Function<Pair<Integer, String>, Pair<Integer, ReadVoiceComment>>() {
                    @Override
                    public Pair<Integer, ReadVoiceComment> apply(Pair<Integer, String> stringPair) throws Exception {
                        // The comment object pairs the returned string with the item's own url,
                        // not with any url from the response. The integer in the pair is passed
                        // through unchanged.
                        ReadVoiceComment comment = new ReadVoiceComment(stringPair.second, item.url);
                        return new Pair<>(stringPair.first, comment);
                    }
                });
    }

    public Single<List<ReadAudioBean>> getReadAudioData(int userId, String pageCount,
                                                        String pages, String appName, String test) {
        String endPoint = VoaService.endPoint(CommonVars.domain) + "voa/getWorksByUserId.jsp";
        // For userId 7 the hashed text is "7getWorksByUserId" followed by the Constant.SDF_DAY
        // string. The day is taken when this method runs, not when the Single is subscribed.
        String sign = MD5.getMD5ofStr(userId + "getWorksByUserId" + Constant.SDF_DAY.format(new Date()));
        return mVoaService.getReadAudioData(endPoint, userId, pageCount, pages, appName, test, sign)
                .compose(applyParser());
    }

    public Single<Pair<RankUser, List<RankUser>>> getEvalRankList(int userId,
                                                                  Headline headline,
                                                                  int page,
                                                                  int limit) {
        final String endPoint = DaxueService.endPoint(CommonVars.domain) + "ecollege/getTopicRanking.jsp";
        final String topic = HeadlineType.getTopic(headline.type);
        // Because topic is a String, every + after userId concatenates rather than adds. For
        // userId 7 and page 1 with limit 20, the digits appear as "7", topic, headline id, "1",
        // "20", then the day string.
        String key = userId + topic + headline.id + page + limit + Constant.SDF_DAY.format(new Date());
        final String sign = MD5.getMD5ofStr(key);
        return mDaxueService.getEvalRankList(endPoint, userId, topic, headline.id, page, limit, sign)
                .compose(applyParser());
    }

    public Single<StudyGain> uploadStudyRecord(StudyRecord record, String voa, String token) {
        String endPoint = DaxueService.endPoint(CommonVars.domain) + "ecollege/updateStudyRecordNew.jsp";
        // The device model from Build.MODEL is sent with the study record. The sign covers only
        // the record's uid, its start time and the day.
        final String model = Build.MODEL;
        final String sign = buildStudyRecordSign(record);
        return mDaxueService.uploadStudyRecord(endPoint, record.getStuff(), model,
                voa, IHeadlineManager.appId, token, sign, "android", "json", 1)
                .compose(applyParser());
    }

    public Single<StudyGain> uploadReadRecord(StudyRecord record, String voa) {
        String endPoint = DaxueService.endPoint(CommonVars.domain) + "ecollege/updateNewsStudyRecord.jsp";
        // The read record's fields go as a parameter map, and no sign is built here, unlike
        // uploadStudyRecord.
        final Map<String, String> params = record.getReadStuff();

        return mDaxueService.uploadReadRecord(endPoint, params, IHeadlineManager.appId, voa,
                "android", "json", 1)
                .compose(applyParser());
    }

    private String buildStudyRecordSign(StudyRecord record) {
        // The hashed text is record.uid, then record.startTime, then the current day from
        // Constant.SDF_DAY, in that order.
        String every = record.uid +
                record.startTime +
                Constant.SDF_DAY.format(new Date());
        return MD5.getMD5ofStr(every);
    }

    public Single<Word> getWord(String word) {
        String endPoint = WordService.endPoint(CommonVars.domain) + "words/apiWord.jsp";
        // The XML dictionary response is parsed first; the mapper then turns the parsed dict into
        // a Word.
        return mWordService.getWord(endPoint, word)
                .compose(applyParser())
                .map(this::transformDictToWord);
    }

    private Word transformDictToWord(WordResponse.Dict dict) {
        // Only the pronunciation goes through EnDecodeUtils.decode; word, audio and definition are
        // used as parsed, and the examples are copied onto the new Word afterwards.
        Word word = new Word(dict.word, dict.getAudio(), EnDecodeUtils.decode(dict.getPronunciation()), dict.definition);
        word.examples = dict.getExamples();
        return word;
    }

    public Completable insertWords(int userId, List<String> words) {
        String endPoint = WordService.endPoint(CommonVars.domain) + "words/updateWord.jsp";
        // The whole list is sent as one comma-joined string in a single request with the action
        // "insert".
        String wordsStr = buildUpdateWords(words);
        return mWordService.updateWords(endPoint, userId, "insert",
                "Zaldenix", wordsStr)
                .flatMapCompletable(WordResponse.Update::parse);
    }

    private String buildUpdateWords(List<String> words) {
        StringBuilder sb = new StringBuilder();
        // The comma is written before every word except the first, so ["a", "b", "c"] becomes
        // "a,b,c", one word gives no comma, and an empty list gives "".
        for (int i = 0; i < words.size(); i++) {
            if (i == 0) {
                sb.append(words.get(i));
            } else {
                sb.append(",").append(words.get(i));
            }
        }
        return sb.toString();
    }

    public Single<Pair<Integer, Integer>> deductCredit(int userId, int credit) {
        String endPoint = ApiService.endPoint(CommonVars.domain) + "credits/updateScore.jsp";
        String flag = buildCreditFlag();
        // The same updateScore request as addCredit, but with 40 fixed in the place where
        // addCredit passes the caller's method. The integer pair comes from the parsed response.
        return mApiService.updateCredit(endPoint, 1, 40, userId,
                IHeadlineManager.appId, credit, flag)
                .compose(applyParser());
    }

    public Single<Pair<Integer, Integer>> addCredit(int userId, int credit, int method) {
        String endPoint = ApiService.endPoint(CommonVars.domain) + "credits/updateScore.jsp";
        String flag = buildCreditFlag();
        return mApiService.updateCredit(endPoint, 1, method, userId,
                IHeadlineManager.appId, credit, flag)
                .compose(applyParser());
    }

    // 实现方法： 在原有baseUrl的基础上生成新的出来
    public Single<String> getTranslate(String source, String language) {
        // The endpoint is built on the AI service's base, and the source text and target language
        // are passed unchanged.
        String endPoint = AIService.endPoint(CommonVars.domain) + "test/translate";
        return mAIService.getTranslate(endPoint, source, language)
                .compose(applyParser());
    }

    /**
     * Formats the current time as fourteen digits down to the second, in the device's default time
     * zone. Only buildCreditFlag uses it.
     */
    private static final SimpleDateFormat CREDIT_SDF = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);

    public Single<List<Headline>> getHeadlines(int userId, String category, int start, int num) {
        String endPoint = CmsService.endPoint(CommonVars.domain) + "dataapi/jsp/getTitle.jsp";
        // The category stands in as the id of buildSign, so the sign changes with both the
        // category and the day.
        String sign = buildSign(category);
        return mCmsService.getHeadlines(endPoint, userId, IHeadlineManager.appId,
                category, start, num, "json", sign)
                .compose(applyParser());
    }

    public Completable sendComment(String id, String type, int userId,
                                   String username, String shuoshuo, String backId) {
        String endPoint = DaxueService.endPoint(CommonVars.domain) + "appApi/UnicomApi";
        // Only the encoded form of the text is sent. The sign-free request relies on the fixed
        // code 60002.
        String secret = EnDecodeUtils.encode(shuoshuo);
        Map<String, String> map = new HashMap<>();
        // A null or empty backId leaves the map empty, so no backId parameter is added at all.
        if (!TextUtils.isEmpty(backId)) {
            map.put("backId", backId);
        }
        return mDaxueService.sendComment(endPoint, "60002", "android", "json",
                id, type, "0", userId, username, secret, "yes", map
        ).flatMapCompletable(DaxueResponse.SendComment::parse);
    }

    public Completable upVoteComment(String id) {
        String endPoint = DaxueService.endPoint(CommonVars.domain) + "appApi/UnicomApi";
        return mDaxueService.upVoteComment(endPoint, "61001", id)
                .flatMapCompletable(DaxueResponse.UpVoteComment::parse);
    }

    public Single<List<Comment>> getComment(String type, String userId,
                                            String id, int page, int limit) {
        String endPoint = DaxueService.endPoint(CommonVars.domain) + "appApi/UnicomApi";
        // Note that userId goes last here, after the paging arguments, even though it is the
        // second parameter of this method.
        return mDaxueService.getComment(endPoint, "60001", "android", "json",
                type, id, page, limit, userId)
                .compose(applyParser())
                .map(new Function<Pair<List<Comment>, Integer>, List<Comment>>() {
                    @Override
                    public List<Comment> apply(Pair<List<Comment>, Integer> pair) throws Exception {
                        List<Comment> list = pair.first;
                        // The list is kept only when the integer the parser paired with it equals
                        // the requested page. Asking for page 3 while the parser reports 2 yields
                        // an empty list, not an error.
                        if (page == pair.second) {
                            return list;
                        } else {
                            return new ArrayList<>();
                        }
                    }
                });

    }

    public Single<List<HeadlineDetail>> getDetails(String type, String id) {
        // type must be non-null, since a switch on a null String throws NullPointerException
        // before any request is built.
        switch (type) {
            case "news": {
                String endPoint = CmsService.endPoint(CommonVars.domain) + "cmsApi/getText.jsp";
                return mCmsService.getDetail(endPoint, id, "json", IHeadlineManager.appId)
                        .compose(applyParser())
                        .map(fixDetailFunc(type, id));
            }
            case "headline": {
                String endPoint = CmsService.endPoint(CommonVars.domain) + "cmsApi/getText.jsp";
                // The current user id is read from IyuUserManager when this method runs and is
                // passed in two argument places.
                int userId = IyuUserManager.getInstance().getUserId();
                return mCmsService.getDetailVideo(endPoint, id, userId, userId, "json", IHeadlineManager.appId)
                        .compose(applyParser())
                        .map(fixDetailFunc(type, id));
            }
            case "song": {
                String endPoint = AppsService.endPoint(CommonVars.domain) + "afterclass/getText.jsp";
                return mAppsService.getSongDetails(endPoint, id, "json")
                        .compose(applyParser())
                        .map(fixDetailFunc(type, id));
            }
            // Both BBC types share one endpoint and parser; only the stamped type differs.
            case "bbc":
            case "bbcwordvideo": {
                String endPoint = AppsService.endPoint(CommonVars.domain) + "minutes/textAllApi.jsp";
                return mAppsService.getBBCDetails(endPoint, id, "json")
                        .compose(applyParser())
                        .map(fixDetailFunc(type, id));
            }
            // Every other type, including unknown ones, falls through to textExamApi; unlike
            // getTitleData, there is no error branch here.
            default: {
                String endPoint = AppsService.endPoint(CommonVars.domain) + "zaldenix/textExamApi.jsp";
                return mAppsService.getDetails(endPoint, id, "json")
                        .compose(applyParser())
                        .map(fixDetailFunc(type, id));
            }
        }
    }

    /**
     * The mapper sets type and headlineId on every detail from the request arguments, overwriting
     * whatever the parser set, and returns the same list instance.
     */
    private Function<List<HeadlineDetail>, List<HeadlineDetail>> fixDetailFunc(String type, String id) {
        return new Function<List<HeadlineDetail>, List<HeadlineDetail>>() {
            @Override
            public List<HeadlineDetail> apply(List<HeadlineDetail> details) throws Exception {
                for (HeadlineDetail detail : details) {
                    detail.type = type;
                    detail.headlineId = id;
                }
                return details;
            }
        };
    }

    private String buildCreditFlag() {
        try {
            // Example: a fourteen-digit timestamp stays the same after URL encoding, because
            // digits are not escaped. It is then Base64 encoded with DEFAULT flags, which add a
            // trailing newline.
            String dateStr = CREDIT_SDF.format(new Date());
            String encodeStr = URLEncoder.encode(dateStr, "utf-8");
            return Base64.encodeToString(encodeStr.getBytes(), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // An empty flag is returned only if the utf-8 encoding is reported as unsupported.
        return "";
    }

    private String buildDetailSign(String methodName, String id) {
        StringBuilder sb = new StringBuilder()
                .append("zaldenix")
                .append(buildTimestamp())
                .append(id)
                .append(methodName);
        return MD5.getMD5ofStr(sb.toString());
    }

    /**
     * The sign is the MD5 of "zaldenix", the UTC+8 day count and id, in that order. getHeadlines
     * passes the category as id.
     */
    public String buildSign(String id) {
        StringBuilder sb = new StringBuilder()
                .append("zaldenix")
                .append(buildTimestamp())
                .append(id);
        return MD5.getMD5ofStr(sb.toString());
    }

    private String buildTimestamp() {
        // Adding 28800 seconds before the integer division makes the day roll over at midnight
        // UTC+8. For example, 86400 × 100 + 57600 seconds becomes 86400 × 101 and gives "101".
        long curTime = new Date().getTime()/1000;
        return String.valueOf((curTime +28800)/86400);
    }

    public Completable sendIyuCircle(int userId, String shuoshuo, Headline headline, String imgSrc) {
        String endPoint = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";

        // 计算V2接口的sign
        String sign = buildV2Sign("31003", userId);

        // The headline supplies the type, id and title. The text is encoded, and the user name is
        // read from IyuUserManager at call time.
        return mCnApiService.sendIyuCircle(endPoint, "31003", "json",
                "android", userId, IyuUserManager.getInstance().getUsername(), headline.type,
                headline.id, headline.title, EnDecodeUtils.encode(shuoshuo), imgSrc, sign)
                .flatMapCompletable(CnApiResponse.SendIyuCircle::parse);
    }

    /**
     * 获取用户的基本信息
     */
    public Single<UserBasicInfo> getUserBasicInfo(int userId) {
        // The V2 calls use CommonVars.domainLong, not domain. The sign covers only code 20001 and
        // the userId.
        String endPoint = CnApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
        String sign = buildV2Sign("20001", userId);

        return mCnApiService.getUserBasicInfo(
                endPoint, "20001", userId, sign, IHeadlineManager.appId, "android", "json")
                .compose(applyParser());
    }

    /**
     * The sign is the MD5 of code, then each param in order, then "zaldenixV2". For example, code
     * "20001" with userId 5 hashes "200015iyubaV2". Reordering the params changes the hash.
     */
    private String buildV2Sign(String code, Object... param) {
        StringBuilder sb = new StringBuilder();
        sb.append(code);
        for (Object o : param) {
            sb.append(o);
        }
        sb.append("zaldenixV2");
        return MD5.getMD5ofStr(sb.toString());
    }

    public Single<StreamTypeInfo> getStreamType(int userId) {
        String endPoint = DevService.endPoint(CommonVars.domain) + "getAdEntryAll.jsp";
        // The list is reduced to its first element before parsing. An empty list makes get(0)
        // throw, which RxJava turns into an error on the Single.
        return mDevService.getStreamTypeInfo(endPoint, IHeadlineManager.appId, 2, userId)
                .map(new Function<List<DevResponse.GetStreamType>, DevResponse.GetStreamType>() {
                    @Override
                    public DevResponse.GetStreamType apply(List<DevResponse.GetStreamType> list) throws Exception {
                        return list.get(0);
                    }
                })
                .compose(applyParser());
    }

    /**
     * 获取广告信息
     */
    public Single<ComplexAdInfo> getBannerAdInfo(int userId) {
        String endPoint = DevService.endPoint(CommonVars.domain) + "getAdEntryAll.jsp";
        return mDevService.getComplexAdInfo(endPoint, 4,
                IHeadlineManager.appId, userId)
                .compose(adPicker)
                .compose(applyParser());
    }

    /**
     * Shared, stateless transformer that narrows an ad list to its first entry, so getBannerAdInfo
     * can parse a single ad.
     */
    private final SingleTransformer<List<DevResponse.ComplexAD>, DevResponse.ComplexAD> adPicker
            = new SingleTransformer<List<DevResponse.ComplexAD>, DevResponse.ComplexAD>() {
        @Override
        public Single<DevResponse.ComplexAD> apply(Single<List<DevResponse.ComplexAD>> upstream) {
            return upstream.flatMap(new Function<List<DevResponse.ComplexAD>, SingleSource<DevResponse.ComplexAD>>() {
                @Override
                public SingleSource<DevResponse.ComplexAD> apply(List<DevResponse.ComplexAD> complexADS) throws Exception {
                    // When the list is empty, the Single fails with a Throwable whose message is
                    // "size error", instead of emitting null.
                    if (complexADS.size() >= 1) {
                        return Single.just(complexADS.get(0));
                    } else {
                        return Single.error(new Throwable("size error"));
                    }
                }
            });
        }
    };

    /**
     * The shared transformer is cast to the upstream parser type T and its result R, both
     * inferred at the call site from the response class.
     */
    public <T extends SingleParser<R>, R> SingleTransformer<T, R> applyParser() {
        // The same shared transformer instance is returned on every call; only the generic view of
        // it changes.
        return (SingleTransformer<T, R>) SingleParser.parseTransformer;
    }

    @SuppressWarnings("all")
    private <T> Function<Pair<Integer, List<T>>, List<T>> applyPageChecker(final int page) {
        return new Function<Pair<Integer, List<T>>, List<T>>() {
            @Override
            public List<T> apply(Pair<Integer, List<T>> integerListPair) throws Exception {
                if (integerListPair.first > 0 && integerListPair.first == page) {
                    return integerListPair.second;
                } else {
                    return new ArrayList<>();
                }
            }
        };
    }

    public Single<List<Headline>> getNews(int userId, int categoryId, int lastid,
                                          String newsId, int limit) {
        String endPoint = CmsService.endPoint(CommonVars.domain) + "cmsApi/getMyNewsList.jsp";
        // Pagination is by lastid and newsId, not by page number, and the limit caps the number of
        // items.
        Single<List<Headline>> news = mCmsService.getNews(endPoint, userId, limit,
                lastid, newsId, categoryId)
                .compose(applyParser());
        return news.map(new Function<List<Headline>, List<Headline>>() {
            @Override
            public List<Headline> apply(List<Headline> headlines) throws Exception {
                for (Headline headline : headlines) {
                    // Each relative pic name is prefixed with the static image path on
                    // CommonVars.domain, so a pic "a.jpg" becomes that path plus "a.jpg". A value
                    // that is already absolute gets prefixed as well.
                    headline.pic = "http://staticvip." + CommonVars.domain + "/cms/news/image/" + headline.pic;
                    // Stamping "news" routes these items to the "news" branches of getDetails and
                    // getPDF.
                    headline.type = "news";
                }
                return headlines;
            }
        });
    }

    public Single<List<Headline>> getNewsVideo(int userId, int categoryId, int lastid,
                                          String newsId, int limit) {
        String endPoint = CmsService.endPoint(CommonVars.domain) + "cmsApi/getMyNewsList.jsp";
        // This is the same getMyNewsList endpoint as getNews, but through a different service
        // method with the app id, platform, format and the fixed values 0 and 3 added.
        Single<List<Headline>> news = mCmsService.getNewsVideo(endPoint,
                IHeadlineManager.appId,
                "android",
                "json",
                0,
                3,
                userId,
                limit,
                lastid,
                newsId,
                categoryId)
                .compose(applyParser());
        return news.map(new Function<List<Headline>, List<Headline>>() {
            @Override
            public List<Headline> apply(List<Headline> headlines) throws Exception {
                for (Headline headline : headlines) {
                    headline.pic = "http://staticvip." + CommonVars.domain + "/cms/news/image/" + headline.pic;
                    // Stamping "headline" sends these items to the branch of getDetails that
                    // passes the user id, and to the news PDF endpoint.
                    headline.type = "headline";
                }
                return headlines;
            }
        });
    }


    public Completable followAuthor(int userId, int authorId) {
        String endPoint = QomoService.endPoint(CommonVars.domainLong) + "v2/api.qomolama";
        // The sign covers userId and then authorId, in that order; unfollowAuthor below differs
        // only in using code 50002.
        String sign = buildV2Sign("50001", userId, authorId);
        return mQomoService.foAuthor(endPoint,
                IHeadlineManager.appId,
                "50001",
                userId,
                authorId,
                "json",
                sign)
                .flatMapCompletable(QomoResponse.FoAuthor::parse);
    }

    public Completable unfollowAuthor(int userId, int authorId) {
        String endPoint = QomoService.endPoint(CommonVars.domainLong) + "v2/api.qomolama";
        String sign = buildV2Sign("50002", userId, authorId);
        return mQomoService.foAuthor(endPoint,
                IHeadlineManager.appId,
                "50002",
                userId,
                authorId,
                "json",
                sign)
                .flatMapCompletable(QomoResponse.FoAuthor::parse);
    }

    public Single<ArrayList<FollowAuthorInfo>> getFollowAuthor(int userId, int pageNumber, int pageCount, String targetUid)
    {
        String endPoint = QomoService.endPoint(CommonVars.domainLong) + "v2/api.qomolama";

        // Only the userId is signed; the page arguments and targetUid are sent outside the sign.
        String sign = buildV2Sign("51001", userId);
        return mQomoService.getFollowAuthor(endPoint,
                IHeadlineManager.appId,
                "51001",
                userId,
                pageNumber,
                pageCount,
                "json",
                sign,
                targetUid)
                .compose(applyParser());
    }

    public Single<ArrayList<TeacherInfo>> getTeacher(int userId) {
        String endPoint = QomoService.endPoint(CommonVars.domainLong) + "v2/api.qomolama";

        // No content, paging or sign is put in the map here; searchTeacher below uses the same
        // service method and fills in all three.
        HashMap<String, String> params = new HashMap<>();

        return mQomoService.getTeacher(endPoint,
                IHeadlineManager.appId,
                "99016",
                userId,
                params)
                .compose(applyParser());
    }

    public Single<ArrayList<TeacherInfo>> searchTeacher(int userId, String content) {
        String endPoint = QomoService.endPoint(CommonVars.domainLong) + "v2/api.qomolama";
        // Search always asks for the first page of 50 results, and the sign goes inside the map
        // rather than as its own argument.
        int page = 1;
        int pageCount = 50;
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("pageCounts", String.valueOf(pageCount));
        params.put("pageNumber", String.valueOf(page));
        params.put("sign", buildV2Sign("99017", userId));

        return mQomoService.getTeacher(endPoint,
                IHeadlineManager.appId,
                "99017",
                userId,
                params)
                .compose(applyParser());
    }

    // lang不为en时才带lang参数
    public Single<ArrayList<VideoMiniData>> getVideoMiniByType(int userId, int pageNumber, int pageCount,
                                                               String category, String lang)
    {
        String endPoint = QomoService.endPoint(CommonVars.domainLong) + "v2/api.qomolama";
        String sign = buildV2Sign("99014", userId);
        String appId = IHeadlineManager.appId;

        HashMap<String, String> params = new HashMap<>();
        if(!"en".equals(lang)) {
            params.put("lang", lang);
        }

        // The category string sits in the argument place where getVideoMini passes the fixed type
        // "108".
        return mQomoService.getVideoMini(endPoint, "99014", "json", sign, category, appId, userId, pageNumber, pageCount, params)
                .compose(applyParser());
    }

    public Single<AuthorVideoMiniPack> getVideoMiniByAuthor(int userId, int authorId, int pageNumber,
                                                            int pageCount)
    {
        String endPoint = QomoService.endPoint(CommonVars.domainLong) + "v2/api.qomolama";
        String sign = buildV2Sign("99014", userId);
        String appId = IHeadlineManager.appId;
        String type = "108";

        // The same code 99014 as the other mini-video lists, with the fixed type "108" and an
        // extra authorId.
        return mQomoService.getVideoMiniByAuthor(endPoint,  "99014",
                "json", sign, type, appId, userId, pageNumber, pageCount, authorId)
                .compose(applyParser());
    }

    public Single<ArrayList<VideoMiniData>> getVideoMini(int userId, int category, int pageNumber,
                                                         int pageCount, String lang)
    {
        String endPoint = QomoService.endPoint(CommonVars.domainLong) + "v2/api.qomolama";
        String type = "108";
        String sign = buildV2Sign("99014", userId);
        String appId = IHeadlineManager.appId;
        HashMap<String, String> params = new HashMap<>();
        if(!"en".equals(lang)) {
            params.put("lang", lang);
        }
        // Here category is an int and travels in the map as its decimal string, after the optional
        // lang entry.
        params.put("category", String.valueOf(category));
        return mQomoService.getVideoMini(endPoint, "99014",
                "json", sign, type, appId, userId, pageNumber, pageCount, params)
                .compose(applyParser());
    }

    public Single<ArrayList<VideoMiniData>> searchVideoMini(int userId,
                                                            int pageNumber,
                                                            int pageCount,
                                                            String searchText,
                                                            String lang)
    {
        String endPoint = QomoService.endPoint(CommonVars.domainLong) + "v2/api.qomolama";
        String sign = buildV2Sign("99017", userId);
        String type = "108";
        String appId = IHeadlineManager.appId;

        HashMap<String, String> params = new HashMap<>();
        if(!"en".equals(lang)) {
            params.put("lang", lang);
        }
        // It shares code 99017 with searchTeacher, and the search text is passed as its own
        // argument, not through the map.
        return mQomoService.searchVideoMini(endPoint, "99017",
                searchText, sign, type, appId, userId, pageNumber, pageCount, params)
                .compose(applyParser());
    }

    public Single<Pair<FeedInfo, List<HeadlineDetail>>> getFeedBean(int userId, String feedId) {
        String endPoint = QomoService.endPoint(CommonVars.domainLong) + "v2/api.qomolama";
        String sign = buildV2Sign("99015", userId);

        // The sign covers code 99015 and the userId, and feedId is sent unsigned.
        return mQomoService.getFeedBean(endPoint, feedId, "99015", "json", sign, IHeadlineManager.appId, userId)
                .compose(applyParser());
    }

    public Single<VideoMiniData> getVideoMiniData(int userId, String feedId) {
        return getFeedBean(userId, feedId)
                .map(new Function<Pair<FeedInfo, List<HeadlineDetail>>, VideoMiniData>() {
                    @Override
                    public VideoMiniData apply(Pair<FeedInfo, List<HeadlineDetail>> pair) throws Exception {
                        // Only the FeedInfo half of the pair is used; the detail list is dropped.
                        return HeadlineTransformUtils.createVideoMiniDataFromFeedInfo(pair.first);
                    }
                });
    }

    public Single<DoingHandleInfo> doingHandle(int userId, int bootId, int isLike) {
        String endPoint = QomoService.endPoint(CommonVars.domainLong) + "v2/api.qomolama";
        String sign = buildV2Sign("99001", userId);
        // isLike and bootId are passed through unchanged, and only the userId is signed.
        return mQomoService.doingHandle(endPoint, "99001", "json",
                userId, isLike, bootId, IHeadlineManager.appId, sign)
                .compose(applyParser());
    }

    public Single<List<MiniComment>> getMiniComment(int userId, String isHot,
                                                    String feedId, int page, int size) {
        String endPoint = QomoService.endPoint(CommonVars.domainLong) + "v2/api.qomolama";
        // No sign is computed for this request; isHot is passed as given.
        return mQomoService.getMiniComment(endPoint, "99002", "json", userId, feedId, page,
                IHeadlineManager.appId, size, isHot)
                .compose(applyParser());
    }

    public Completable sendMiniComment(String shuoshuo, int userId, String feedId, int type, String userIp,
                                       String parentId, String _parent) {
        String endPoint = QomoService.endPoint(CommonVars.domainLong) + "v2/api.qomolama";
        // Both the parent value and the comment text are encoded before sending.
        String parent = EnDecodeUtils.encode(_parent);
        String content = EnDecodeUtils.encode(shuoshuo);
        // The sign string runs code, userIp, feedId, type, the raw unencoded shuoshuo, userId,
        // then "zaldenixV2". The request itself carries the encoded text.
        String key = "30005" + userIp + feedId + type + shuoshuo + userId + "zaldenixV2";
        String sign = MD5.getMD5ofStr(key);
        // userId appears in two argument places, and type is sent as a String, although the sign
        // above concatenates it as a number.
        return mQomoService.sendMiniComment(endPoint, "30005", "json", IHeadlineManager.appId,
                userId, parent, String.valueOf(type), userId, feedId, content, parentId, sign)
                .flatMapCompletable(QomoResponse.SendMiniComment::parse);
    }

    public Single<String> getMiniPdf(String type, int bootId, int userId) {
        // Unlike the other Qomo calls, this one builds its endpoint on CommonVars.domain, not
        // domainLong.
        String endPoint = QomoService.endPoint(CommonVars.domain) + "getPdfFile_new.jsp";
        return mQomoService.getPdf(endPoint, "voa",
                type, bootId, IHeadlineManager.appId, userId)
                .compose(applyParser());
    }

    public Single<Headline> getTitle(String type, String id) {
        switch (type) {
            case "meiyu":
            case "ted": {
                String endPoint = AppsService.endPoint(CommonVars.domain)
                        + "zaldenix/titleOneApi.jsp";
                // This sound base has no trailing slash, while the BBC base below ends with one.
                // Each returned sound path is appended as-is.
                String sound = "http://staticvip." + CommonVars.domain + "/sounds/voa";
                return mAppsService.getVoaTitle(endPoint, id, "json")
                        .compose(applyParser())
                        .map(fixHeadlineFunc(type, sound));
            }
            case "bbcwordvideo": {
                String endPoint = AppsService.endPoint(CommonVars.domain)
                        + "minutes/titleOneApi.jsp";
                String sound = "http://staticvip." + CommonVars.domain + "/sounds/minutes/";
                return mAppsService.getBBCTitle(endPoint, id, 1, 1, 0, "android", "json")
                        .compose(applyParser())
                        .map(fixHeadlineFunc(type, sound));
            }
            default: {
                 // Only meiyu, ted and bbcwordvideo are handled; any other type fails with "not
                 // support yet".
                 return Single.error(new Throwable("not support yet"));
            }
        }
    }

    /**
     * The mapper stamps the type and prefixes the sound base onto the parsed headline in place,
     * and returns the same object.
     */
    private Function<Headline, Headline> fixHeadlineFunc(String type, String sound) {
        return new Function<Headline, Headline>() {
            @Override
            public Headline apply(Headline headline) throws Exception {
                headline.type = type;
                headline.sound = sound + headline.sound;
                return headline;
            }
        };
    }

    public Single<List<Headline>> getTitleData(String type, String category, int pageCount, int pageNumber,
                                               int lesson) {
        // Passing null as lessonCategory means no category parameter is added in any branch.
        return getTitleData(type, category, pageCount, pageNumber, lesson, null);
    }

    /**
     * @param category 二级分类
     * @param lesson bbc新闻分类, voa分类
     * @param lessonCategory 不为空时作为category参数
     */
    public Single<List<Headline>> getTitleData(String type, String category, int pageCount,
                                               int pageNumber, int lesson, String lessonCategory) {
        // As in getDetails, a null type throws NullPointerException from the switch.
        switch (type) {
            case "voa":
            case "japanvideos":
            case "meiyu": {
                String endPoint = AppsService.endPoint(CommonVars.domain)
                        + "zaldenix/titleApi.jsp";
                String sound = "http://staticvip." + CommonVars.domain + "/sounds/voa";
                Map<String, String> map = new HashMap<>();
                // The extra category is sent only when lessonCategory is non-empty; the separate
                // category argument is always passed.
                if(!TextUtils.isEmpty(lessonCategory)) {
                    map.put("category", lessonCategory);
                }
                return mAppsService.getVoaData(endPoint, "android", "json",
                        IHeadlineManager.appId, category, pageCount, pageNumber, lesson, map)
                        .compose(applyParser())
                        .map(fixHeadlinesFunc(type, sound));
            }
            case "csvoa":
            case "voavideo": {
                String endPoint = AppsService.endPoint(CommonVars.domain)
                        + "zaldenix/titleChangSuApi.jsp";
                String sound = "http://staticvip." + CommonVars.domain + "/sounds/voa";
                return mAppsService.getCSVoaData(endPoint, "android", "json",
                        IHeadlineManager.appId, category, pageCount, pageNumber, lesson)
                        .compose(applyParser())
                        .map(fixHeadlinesFunc(type, sound));
            }
            case "topvideos":
            case "ted": {
                Map<String, String> map = new HashMap<>();
                // Only topvideos adds the content parameter; parentID is added only for a non-zero
                // lesson.
                if (type.equals("topvideos")) {
                    map.put("content", "videoTopTitle");
                }
                if(lesson != 0)
                    map.put("parentID", String.valueOf(lesson));
                boolean CategoryAvialable = !TextUtils.isEmpty(lessonCategory);
                if(CategoryAvialable) {
                    map.put("category", lessonCategory);
                }
                // A non-empty lessonCategory switches both types to titleApi through getVoaData
                // with lesson. Otherwise they use titleTed, which takes no lesson argument beyond
                // the map.
                if(CategoryAvialable){
                    String endPoint = AppsService.endPoint(CommonVars.domain)
                            + "zaldenix/titleApi.jsp";
                    String sound = "http://staticvip." + CommonVars.domain + "/sounds/voa";
                    return mAppsService.getVoaData(endPoint, "android", "json",
                            IHeadlineManager.appId, category, pageCount, pageNumber, lesson, map)
                            .compose(applyParser())
                            .map(fixHeadlinesFunc(type, sound));
                }
                else {
                    String endPoint = AppsService.endPoint(CommonVars.domain)
                            + "zaldenix/titleTed.jsp";
                    String sound = "http://staticvip." + CommonVars.domain + "/sounds/voa";
                    return mAppsService.getTEDData(endPoint, "android", "json",
                            IHeadlineManager.appId, category, pageCount, pageNumber, map)
                            .compose(applyParser())
                            .map(fixHeadlinesFunc(type, sound));
                }
            }
            case "bbcwordvideo":
            case "bbc": {
                String endPoint = AppsService.endPoint(CommonVars.domain)
                        + "minutes/titleApi.jsp";
                String sound = "http://staticvip." + CommonVars.domain + "/sounds/minutes/";
                return mAppsService.getBBCData(endPoint, "android", "json",
                        IHeadlineManager.appId, category, pageCount, pageNumber, lesson)
                        .compose(applyParser())
                        .map(fixHeadlinesFunc(type, sound));
            }
            // Unknown types fail with a message naming the type, where getDetails instead falls
            // back to a default endpoint.
            default: return Single.error(new Throwable("unsupported type: " + type));
        }
    }

    /**
     * Example: with the voa base, a headline sound "/x.mp3" becomes that base plus "/x.mp3". Every
     * headline in the list is changed in place and the same list is returned.
     */
    private Function<List<Headline>, List<Headline>> fixHeadlinesFunc(String type, String sound) {
        return new Function<List<Headline>, List<Headline>>() {
            @Override
            public List<Headline> apply(List<Headline> headlines) throws Exception {
                for (Headline headline : headlines) {
                    headline.type = type;
                    headline.sound = sound + headline.sound;
                }
                return headlines;
            }
        };
    }

    public Single<String> getPDF(String type, String id, int uid) {
        switch (type) {
            case "ted":
            case "meiyu":
            case "voa":
            case "csvoa":
            case "voavideo":
            case "topvideos": {
                String endPoint = AppsService.endPoint(CommonVars.domain)
                        + "zaldenix/getVoapdfFile_new.jsp";
                // The returned path is relative, so the service base, a folder name and that path
                // are joined below.
                String subPoint = AppsService.endPoint(CommonVars.domain);
                return mAppsService.getVoaPdf(endPoint, type, id, uid)
                        .compose(applyParser())
                        .map(new Function<String, String>() {
                            @Override
                            public String apply(String s) throws Exception {
                                // For a path "/a.pdf" the result is the Apps base, then "voa",
                                // then "/a.pdf".
                                return subPoint + "voa" + s;
                            }
                        });
            }
            case "japanvideos": {
                String endPoint = AppsService.endPoint(CommonVars.domain)
                        + "zaldenix/getJapanpdfFile.jsp";
                String subPoint = AppsService.endPoint(CommonVars.domain);
                return mAppsService.getJAPPdf(endPoint, type, id, uid)
                        .compose(applyParser())
                        .map(new Function<String, String>() {
                            @Override
                            public String apply(String s) throws Exception {
                                return subPoint + "voa" + s;
                            }
                        });
            }
            case "bbcwordvideo":
            case "bbc": {
                String endPoint = AppsService.endPoint(CommonVars.domain)
                        + "minutes/getBbcpdfFile_new.jsp";
                String subPoint = AppsService.endPoint(CommonVars.domain);
                return mAppsService.getBBCPdf(endPoint, type, id, uid)
                        .compose(applyParser())
                        .map(new Function<String, String>() {
                            @Override
                            public String apply(String s) throws Exception {
                                // BBC files resolve under the "minutes" folder of the Apps base.
                                return subPoint + "minutes" + s;
                            }
                        });
            }
            case "song": {
                String endPoint = AppsService.endPoint(CommonVars.domain)
                        + "afterclass/getSongpdfFile_new.jsp";
                String subPoint = AppsService.endPoint(CommonVars.domain);
                return mAppsService.getSongPdf(endPoint, type, id, uid)
                        .compose(applyParser())
                        .map(new Function<String, String>() {
                            @Override
                            public String apply(String s) throws Exception {
                                return subPoint + "afterclass" + s;
                            }
                        });
            }
            case "news":
            case "headline": {
                String endPoint = CmsService.endPoint(CommonVars.domain)
                        + "cmsApi/getNewspdfFile_new.jsp";
                // News PDFs resolve under "cmsApi" of the CMS base, not the Apps base.
                String subPoint = CmsService.endPoint(CommonVars.domain);
                return mCmsService.getNewsPdf(endPoint, type, id, uid)
                        .compose(applyParser())
                        .map(new Function<String, String>() {
                            @Override
                            public String apply(String s) throws Exception {
                                return subPoint + "cmsApi" + s;
                            }
                        });
            }
            // Types not listed fail with a message naming the type.
            default: return Single.error(new Throwable("unsupported type: " + type));
        }
    }

    /**
     * 点赞数，点五星和播放数接口使用的app名称
     */
    private String appNameForLike(String type) {
        // Example: "voavideo" maps to "csvoa" and "news" to "cmsnews". "headline", like every
        // unlisted type, maps to itself.
        switch (type) {
            case "bbcwordvideo": {
                return "bbc";
            }
            case "news": {
                return "cmsnews";
            }
            case "headline": {
                return type;
            }
            case "meiyu": {
                return "voa";
            }
            case "voavideo": {
                return "csvoa";
            }
            default: return type;
        }
    }

    /**
     * 获取播放数与点赞数
     * @param id         id
     * @param type       类型
     * @param uid        用户id
     */
    public Single<LikeInfo> getLikeCounts(String id, String type, int uid) {
        String endPoint = DaxueService.endPoint(CommonVars.domain) + "appApi/UnicomApi";
        // The type is first mapped through appNameForLike, so like counts for meiyu items are
        // requested under "voa".
        return mDaxueService.getLikeCounts(endPoint, "70003", "android", id,
                appNameForLike(type), uid)
                .compose(applyParser());
    }

    public Single<String> giveFive(String id, String type, String score, int uid) {
        String endPoint = DaxueService.endPoint(CommonVars.domain) + "appApi/UnicomApi";
        // The score is passed as a String, and the type is mapped the same way as in
        // getLikeCounts.
        return mDaxueService.giveFive(endPoint, "70004", "android", id,
                appNameForLike(type), uid, score)
                .compose(applyParser());
    }

    public Single<List<UserEvaluateResult>> getEvaluateRecord(int uid, String lesson) {
        final String endPoint = AIService.endPoint(CommonVars.domain) + "management/getVoaTestRecord.jsp";
        // Each parsed RecordEvaluate is converted one by one, in the same order, and the list is
        // sized in advance.
        return mAIService.getEvaluateRecord(endPoint, uid, lesson)
                .compose(applyParser())
                .map(new Function<List<RecordEvaluate>, List<UserEvaluateResult>>() {
                    @Override
                    public List<UserEvaluateResult> apply(List<RecordEvaluate> evaluates) throws Exception {
                        List<UserEvaluateResult> results = new ArrayList<>(evaluates.size());
                        for (RecordEvaluate evaluate : evaluates) {
                            results.add(UserEvaluateResult.from(evaluate));
                        }
                        return results;
                    }
                });
    }

    public Single<List<RecordListen>> getAllListenRecord(int uid, int page, int pageSize, String topic) {
        final String endPoint = DaxueService.endPoint(CommonVars.domain) + "ecollege/getStudyRecordByTestMode.jsp";
        // The sign is the MD5 of the uid followed by the current day string.
        String keys = uid + Constant.SDF_DAY.format(new Date());
        String sign = MD5.getMD5ofStr(keys);
        return mDaxueService.getListenRecord(endPoint, uid, "json", page, pageSize, 1, topic, sign)
                .compose(applyParser())
                .flatMap(new Function<List<RecordListen>, SingleSource<List<RecordListen>>>() {
                    @Override
                    public SingleSource<List<RecordListen>> apply(List<RecordListen> records) throws Exception {
                        Timber.i("get all study record for page: %s, records size: %s", page, records.size());
                        // Fewer records than pageSize marks the last page. With pageSize 1000,
                        // pages of 1000 and 300 give two requests and 1300 records. When the total
                        // is an exact multiple of pageSize, an extra request returns an empty page
                        // and ends the recursion.
                        if (records.size() < pageSize) {
                            return Single.just(records);
                        } else {
                            Single<List<RecordListen>> request = Single.just(records);
                            Single<List<RecordListen>> loadMore = getAllListenRecord(uid, page + 1, pageSize, topic);
                            // Each full page chains a request for the next page, and zip joins
                            // this page with everything after it. The error of any later page
                            // fails the whole Single.
                            return Single.zip(request, loadMore, DataManager.this::mergeStuff);
                        }
                    }
                });
    }

    public Single<List<RecordListen>> getListenRecordReal(int uid, String topic) {
        // All pages are fetched with a page size of 1000, flattened into single records, filtered,
        // and collected back into one list in server order.
        return getAllListenRecord(uid, 1, 1000, topic)
                .flatMapObservable(Observable::fromIterable)
                .filter(new Predicate<RecordListen>() {
                    @Override
                    public boolean test(RecordListen recordListen) throws Exception {
                        // A record is kept only if it has a non-empty Title, a non-zero LessonId
                        // and a TestNumber above zero.
                        return !TextUtils.isEmpty(recordListen.Title)
                                && recordListen.LessonId != 0
                                && recordListen.TestNumber > 0;
                    }
                })
                .toList();
    }

    /**
     * The second list is appended to the first one, which is changed in place and returned, so no
     * new list is created.
     */
    private <T> List<T> mergeStuff(List<T> cache, List<T> request) {
        cache.addAll(request);
        return cache;
    }
}
