/*
 * Acts as the headline-talk module's data gateway: a process-wide singleton that most screens
 * reach through getInstance. Most methods pass straight through to the headline library's
 * DataManager. The ranking, dubbing-upload, dubbing-works and delete calls build their own
 * requests with VoaService. Each of these builds its URL from CommonVars.domain at call time. The
 * three Single-returning ones run the library's applyParser on the response, while the delete call
 * parses its response into a Completable.
 */
package com.zaldenix.module.headlinetalk.data;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zaldenix.headlinelibrary.HeadlineType;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.data.model.FeedInfo;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.headlinelibrary.data.model.VideoMiniData;
import com.zaldenix.headlinelibrary.data.model.Word;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.headlinetalk.data.model.DubWork;
import com.zaldenix.module.headlinetalk.data.model.DubbingCommentResult;
import com.zaldenix.module.headlinetalk.data.model.Rank;
import com.zaldenix.module.headlinetalk.data.remote.VoaResponse;
import com.zaldenix.module.headlinetalk.data.remote.VoaService;
import com.zaldenix.module.headlinetalk.ui.dub.ReadStuffInfo;
import com.zaldenix.retrofit2.creator.ServiceCreator;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class DataManager {
    private final com.zaldenix.headlinelibrary.data.DataManager mHLDataManager;
    private final VoaService mVoaService;

    /**
     * Created eagerly when the class loads, so the constructor and the library DataManager lookup
     * run only once per process.
     */
    private static DataManager sInstance = new DataManager();

    public static DataManager getInstance() {
        return sInstance;
    }

    private DataManager() {
        mHLDataManager = com.zaldenix.headlinelibrary.data.DataManager.getInstance();
        // The service is built from the library's OkHttp client, Gson converter and RxJava adapter
        // factories, so its requests share the library's HTTP and parsing setup.
        mVoaService = ServiceCreator.createService(VoaService.class,
                "http://stub.stub",
                mHLDataManager.okHttpClient(),
                mHLDataManager.gsonFactory(),
                mHLDataManager.rxJavaFactory());
    }

    public Single<Pair<FeedInfo, List<HeadlineDetail>>> getFeedBean(int id, String category) {
        return mHLDataManager.getFeedBean(id, category);
    }

    /**
     * 获取标题数据
     *
     * @param appName
     * @param category
     * @param id
     * @param index
     * @param limit
     * @return
     */
    public Single<List<Headline>> getTitleData(String appName, String category, int id, int index,
                                               int limit) {
        return mHLDataManager.getTitleData(appName, category, id, index, limit);
    }

    /**
     * Same as the overload above, but forwards an extra keyword to the library call.
     */
    public Single<List<Headline>> getTitleData(String appName, String category, int id, int index,
                                               int limit, String keyword) {
        return mHLDataManager.getTitleData(appName, category, id, index, limit, keyword);
    }

    /**
     * 获取某条voa详情
     *
     * @param category
     * @param voaId
     * @return
     */
    public Single<Headline> getTitle(String category, String voaId) {
        return mHLDataManager.getTitle(category, voaId);
    }

    /**
     * 获取小视频播放的时候需要的一些参数
     *
     * @param id
     * @param category
     * @return
     */
    public Single<VideoMiniData> getVideoMiniData(int id, String category) {
        return mHLDataManager.getVideoMiniData(id, category);
    }

    /**
     * 扣除积分
     *
     * @param id
     * @param type
     */
    public Single<Pair<Integer, Integer>> deductCredit(int id, int type) {
        // Passes the id and type through unchanged; the meaning of the two integers in the result
        // pair is decided by the library.
        return mHLDataManager.deductCredit(id, type);
    }

    public Single<Pair<Integer, Integer>> addCredit(int topic, int voaId, int paraId) {
        return mHLDataManager.addCredit(topic, voaId, paraId);
    }

    /**
     * 查询单词
     *
     * @param word
     * @return
     */
    public Single<Word> getWord(String word) {
        return mHLDataManager.getWord(word);
    }

    public Completable upVoteCircleComment(String appName, int id) {
        return mHLDataManager.upVoteCircleComment(appName, id);
    }

    public Completable downVoteCircleComment(String appName, int id) {
        return mHLDataManager.downVoteCircleComment(appName, id);
    }

    /**
     * 获取具体内容，即某篇VOA的各个Para
     */
    public Single<List<HeadlineDetail>> getDetails(String appName, String id) {
        return mHLDataManager.getDetails(appName, id);
    }

    /**
     * 获取PDF路径
     *
     * @param category
     * @param voaId
     * @param format
     * @return
     */
    public Single<String> getPDF(String category, String voaId, int format) {
        return mHLDataManager.getPDF(category, voaId, format);
    }

    /**
     * 排行榜
     *
     * @param id
     * @param pageNum  第pageNum页
     * @param pageSize 每页有pageSize个数据
     * @param topic
     * @return
     */
    public Single<List<Rank>> getThumbRanking(int id, int pageNum, int pageSize, String topic) {
        // Rebuilt on every call from CommonVars.domain, so a domain change applies to the next
        // request without recreating the service.
        String url = VoaService.endPoint(CommonVars.domain) + "voa/UnicomApi";
        // Sends fixed platform, format and protocol "60001" values along with the paging
        // arguments. The topic string is converted through HeadlineType.getTopic before it is
        // sent.
        return mVoaService.getThumbRanking(url, "android", "json", "60001", id, pageNum, pageSize, 1,
                HeadlineType.getTopic(topic), "3")
                .compose(mHLDataManager.applyParser());
    }

    /**
     * 发布配音秀
     *
     * @param userId    用户id
     * @param username  用户名
     * @param category  类别
     * @param id        VoaId
     * @param topicId
     * @param score     配音得分
     * @param userInput 用户配音内容
     * @param list      每段标语音数据
     * @return
     */
    public Single<DubbingCommentResult> sendDubbingComment(int userId, String username, String category, String id,
                                                           String topicId, int score, String userInput, List<ReadStuffInfo> list) {
        // These go as separate request fields next to the JSON body and carry the protocol "60002"
        // and the user id as text.
        HashMap<String, String> fields = new HashMap<>();
        fields.put("protocol", "60002");
        fields.put("content", "3");
        fields.put("userid", String.valueOf(userId));

        JsonObject jsonBody = new JsonObject();
        jsonBody.addProperty("appName", category);
        jsonBody.addProperty("flag", 1);
        jsonBody.addProperty("format", "json");
        jsonBody.addProperty("idIndex", 0);
        jsonBody.addProperty("paraId", 0);
        jsonBody.addProperty("platform", "android");
        jsonBody.addProperty("score", score);
        jsonBody.addProperty("shuoshuotype", 3);
        jsonBody.addProperty("sound", userInput);
        // topic is derived from the category through HeadlineType.getTopic, while the category key
        // carries the topicId argument as given.
        jsonBody.addProperty("topic", HeadlineType.getTopic(category));
        jsonBody.addProperty("username", username);
        jsonBody.addProperty("category", topicId);
        jsonBody.addProperty("voaid", id);

        JsonArray wavJsonArray = new JsonArray();
        // Only segments with a non-empty recording URL are added. For example, three segments
        // where the second has no URL give a wavList of two entries. Those entries keep their own
        // order values as index, such as 1 and 3, so the indices can have gaps.
        for (ReadStuffInfo readStuffInfo : list) {
            if (!TextUtils.isEmpty(readStuffInfo.url)) {
                JsonObject wavJsonObject = new JsonObject();
                wavJsonObject.addProperty("index", readStuffInfo.order);
                wavJsonObject.addProperty("beginTime", readStuffInfo.getStartTimeInFormat());
                wavJsonObject.addProperty("endTime", readStuffInfo.getEndTimeInFormat());
                wavJsonObject.addProperty("duration", readStuffInfo.getDurationInFormat());
                wavJsonObject.addProperty("URL", readStuffInfo.url);
                wavJsonArray.add(wavJsonObject);
            }
        }
        jsonBody.add("wavList", wavJsonArray);

        // The whole JSON object is serialised once and sent as a UTF-8 JSON request body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonBody.toString());

        String url = VoaService.endPoint(CommonVars.domain) + "voa/UnicomApi2";
        return mVoaService.sendDubbingComment(url, fields, body)
                .compose(mHLDataManager.applyParser());
    }

    /**
     * Asks for dubbing works for one user, tagged with the library's appId and the topic mapped
     * from the category.
     */
    public Single<List<DubWork>> getDubbingWorks(int userId, String category) {
        String url = VoaService.endPoint(CommonVars.domain)
                + "voa/getTalkShowOtherWorks.jsp";
        return mVoaService.getDubbingWorks(url, userId, IHeadlineManager.appId,
                HeadlineType.getTopic(category))
                .compose(mHLDataManager.applyParser());
    }

    public Completable deleteReleaseRecords(String topic, int id) {
        String url = VoaService.endPoint(CommonVars.domain)
                + "voa/delShuoshuo.jsp";
        // The id is sent as text. The response has no parsed payload: DeleteReleaseRecords.parse
        // turns it into a Completable that decides success or failure.
        return mVoaService.deleteReleaseRecords(url, topic, String.valueOf(id))
                .flatMapCompletable(VoaResponse.DeleteReleaseRecords::parse);
    }

}
