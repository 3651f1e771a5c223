/*
 * Builds Retrofit clients for the main API and the Daxue host and exposes one Single per request.
 * Each request builds an absolute URL from CommonVars, adds a signature where needed and turns the
 * raw reply into a result. One eagerly created instance owns both services, which share a single
 * OkHttpClient and the Gson and RxJava2 factories. The instance is built during class
 * initialization and reads IntelManager.debug only then, so IIntel.setDebug must run before
 * DataManager is first touched. Most methods finish with applyParser, while getWordDetails decodes
 * its JsonObject by hand.
 */
package com.zaldenix.module.intelligence.data;

import com.google.gson.JsonObject;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.intelligence.IntelManager;
import com.zaldenix.module.intelligence.data.mode.LearnDetail;
import com.zaldenix.module.intelligence.data.mode.TestDetail;
import com.zaldenix.module.intelligence.data.mode.WordDetail;
import com.zaldenix.module.intelligence.data.remote.ApiResponse;
import com.zaldenix.module.intelligence.data.remote.ApiService;
import com.zaldenix.module.intelligence.data.remote.DaxueResponse;
import com.zaldenix.module.intelligence.data.remote.DaxueService;
import com.zaldenix.module.toolbox.MD5;
import com.zaldenix.module.toolbox.SingleParser;
import com.zaldenix.retrofit2.creator.ServiceCreator;

import io.reactivex.Single;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.Function;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 服务端返回数据的代理类
 */

public class DataManager {

  /**
   * Fixed values for the platform and format query parameters; format goes to both services.
   */
  private static final String ANDROID = "android";
  private static final String JSON = "json";

  private final ApiService mApiService;
  private final DaxueService mDaxueService;

  private static DataManager sInstance = new DataManager();
  /**
   * Used only by signDaxue; it formats with the device's default time zone, so the Daxue signature
   * changes at local midnight.
   */
  private static final SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

  public static DataManager getInstance() {
    return sInstance;
  }

  private DataManager() {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    // Full request and response bodies are logged only in debug mode.
    if (IntelManager.debug) {
      HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
      logging.setLevel(HttpLoggingInterceptor.Level.BODY);
      builder.addInterceptor(logging);
    }
    OkHttpClient client = builder.build();
    GsonConverterFactory converterFactory = GsonConverterFactory.create();
    RxJava2CallAdapterFactory adapterFactory = RxJava2CallAdapterFactory.create();

    // The base URL only satisfies Retrofit's builder; each call passes an absolute URL through
    // @Url, which takes its place.
    mApiService = ServiceCreator.createService(ApiService.class, "http://stub.stub",
            client, converterFactory, adapterFactory);
    mDaxueService = ServiceCreator.createService(DaxueService.class, "http://stub.stub",
            client, converterFactory, adapterFactory);
  }

  /**
   * 获取用户的详细情况
   *
   * @param uid 用户 id
   * @return response
   */
  public Single<ApiResponse.GetUserDetailInfo> getUserDetailInfo(int uid) {
    String endPoint = ApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
    // The protocol code picks the operation on that shared path and is also part of the signature,
    // so the two must stay paired.
    String protocol = "20002";
    return mApiService.getUserDetailInfo(endPoint, protocol, ANDROID, JSON, uid,
            signZaldenix(uid, protocol))
            .compose(applyParser());
  }

  /**
   * 更新用户等级
   *
   * @param uid   用户 id
   * @param key   需要提交的 key
   * @param value 对应的 value
   * @return response
   */
  public Single<Boolean> updateUserLevel(int uid, String key, String value) {
    String endPoint = ApiService.endPoint(CommonVars.domainLong) + "v2/api.zaldenix";
    String protocol = "200031";
    // UpdateUserLevel.parse turns the raw reply into true only when result is "221"; other results
    // emit false, not an error.
    return mApiService.updateUserLevel(endPoint, protocol, ANDROID, JSON, uid,
            signZaldenix(uid, protocol), key, value)
            .compose(applyParser());
  }

  /**
   * 获取学习数据
   *
   * @param uid        用户 id
   * @param testMode   考试类型
   * @param pageth     页码
   * @param numPerPage 每页的数据量
   * @return learn detail list
   */
  public Single<List<LearnDetail>> getLearnDetails(int uid, int testMode, int pageth,
                                                   int numPerPage) {
    // Daxue URLs are built from CommonVars.domain, not domainLong, and signed with the uid plus
    // today's date.
    String endPoint = DaxueService.endPoint(CommonVars.domain) + "ecollege/getStudyRecordByTestMode.jsp";
    return mDaxueService.getLearnDetails(endPoint, uid, testMode, pageth,numPerPage, signDaxue(uid), JSON)
            .compose(applyParser());
  }

  /**
   * 获取测试结果
   *
   * @param uid 用户 id
   * @return response
   */
  public Single<DaxueResponse.GetTestResult> getTestResult(int uid) {
    String endPoint = DaxueService.endPoint(CommonVars.domain) + "ecollege/getTestRecord.jsp";
    // Unlike the paged calls, this request sends only the uid, with no signature or format.
    return mDaxueService.getTestResult(endPoint, uid)
            .compose(applyParser());
  }

  /**
   * 获取之前考试的详情
   *
   * @param uid 用户 id
   * @return test detail list
   */
  public Single<List<TestDetail>> getTestDetails(int uid, int testMode, int pageth, int numPerPage) {
    String endPoint = DaxueService.endPoint(CommonVars.domain) + "ecollege/getTestRecordDetail.jsp";
    return mDaxueService.getTestDetails(endPoint, uid, testMode,pageth, numPerPage, signDaxue(uid), JSON)
            .compose(applyParser());
  }

  /**
   * 获取用户的学习记录
   *
   * @param uid 用户 id
   * @return response
   */
  public Single<DaxueResponse.GetUserLearnRecord> getUserLearnRecord(int uid) {
    String endPoint = DaxueService.endPoint(CommonVars.domain) + "ecollege/getStudyRecord.jsp";
    return mDaxueService.getUserLearnRecord(endPoint, uid)
            .compose(applyParser());
  }

  /**
   * 获取用户的测试成绩
   *
   * @param uid 用户 id
   * @return response
   */
  public Single<DaxueResponse.GetUserResultRank> getUserResultRank(int uid) {
    String endPoint = DaxueService.endPoint(CommonVars.domain) + "ecollege/getPaiming.jsp";
    // Sends the format but no signature.
    return mDaxueService.getUserResultRank(endPoint, uid, JSON)
            .compose(applyParser());
  }

  /**
   * 获取单词的测试数据
   *
   * @param uid      用户 id
   * @param testMode 单词的性质
   * @return word detail list
   */
  public Single<List<WordDetail>> getWordDetails(int uid, int testMode) {
    String endPoint = DaxueService.endPoint(CommonVars.domain) +
            "ecollege/getWordsRecordDetail.jsp";
    return mDaxueService.getWordDetails(endPoint, uid, testMode, signDaxue(uid), JSON)
            .flatMap(new Function<JsonObject, Single<List<WordDetail>>>() {
              @Override
              public Single<List<WordDetail>> apply(JsonObject object) throws Exception {
                // The reply is decoded by hand because words arrive as numbered keys word_0,
                // updatetimes_0, word_1 and so on, not as an array.
                String result = object.get("result").getAsString();
                // Any result other than the string "1" becomes an error carrying the server's
                // message.
                if (!"1".equals(result)) {
                  String errorMsg = object.get("message").getAsString();
                  return Single.error(new Throwable(errorMsg));
                } else {
                  int size = object.get("num").getAsInt();
                  // Capacity is clamped to the object's member count, so a large num does not
                  // preallocate a huge list, and a negative num gives capacity 0 and skips the
                  // loop.
                  List<WordDetail> list = new ArrayList<>(Math.max(0, Math.min(size, object.size())));
                  // Example: num 2 reads word_0 with updatetimes_0 and word_1 with updatetimes_1.
                  // A missing key makes get return null, and the resulting exception ends the
                  // Single with an error through flatMap.
                  for (int i = 0; i < size; i++) {
                    WordDetail wordDetail = new WordDetail();
                    wordDetail.word = object.get("word_" + i).getAsString();
                    wordDetail.updateTimes = object.get("updatetimes_" + i).getAsInt();
                    list.add(wordDetail);
                  }
                  return Single.just(list);
                }
              }
            });
  }

  /**
   * 获取单词的测试结果
   *
   * @param uid 用户 id
   * @return 响应
   */
  public Single<DaxueResponse.GetWordResult> getWordResult(int uid) {
    String endPoint = DaxueService.endPoint(CommonVars.domain) + "ecollege/getWordsRecord.jsp";
    return mDaxueService.getWordResult(endPoint, uid, signDaxue(uid), JSON)
            .compose(applyParser());
  }

  /**
   * 主接口的签名
   *
   * @param uid      用户 id
   * @param protocol 提交的值
   * @return 签名
   */
  private String signZaldenix(int uid, String protocol) {
    // Example: protocol "20002" and uid 42 hash the string "2000242" followed by the fixed suffix;
    // there is no separator between the parts.
    return MD5.getMD5ofStr(protocol + uid + "SIGN_SALT_PLACEHOLDER");
  }

  /**
   * daxue 接口的签名
   *
   * @param uid 用户 id
   * @return 签名
   */
  private String signDaxue(int uid) {
    // Hashes the uid followed by the ten-character yyyy-MM-dd date, so the same uid yields a new
    // signature each day.
    return MD5.getMD5ofStr(uid + SDF.format(System.currentTimeMillis()));
  }

  /**
   * Generic only so each call site can infer T and R; every call returns the same shared
   * transformer held by SingleParser.
   */
  private  <T, R> SingleTransformer<T, R> applyParser() {
    return SingleParser.parseTransformer;
  }

}
