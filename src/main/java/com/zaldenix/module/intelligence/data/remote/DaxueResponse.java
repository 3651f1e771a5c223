/*
 * Gson response models for the learning-record endpoints, each implementing SingleParser so a
 * caller can turn the decoded object into an RxJava Single. Every parse follows the same rule: any
 * result other than "1", including a missing one, yields an error Single that carries the server
 * message. Otherwise the model itself, or its data list, is emitted. The per-mode values arrive as
 * strings and are passed on without conversion.
 */
package com.zaldenix.module.intelligence.data.remote;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.module.intelligence.data.mode.LearnDetail;
import com.zaldenix.module.intelligence.data.mode.TestDetail;
import com.zaldenix.module.toolbox.SingleParser;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

/**
 * 处理来自 daxue 接口响应的类。result 为 "1" 表示成功，其余的带着 message 作为错误。
 * Suffixes _0 to _4 are the modes: 0 other, 1 listen, 2 speak, 3 read, 4 write.
 */

public interface DaxueResponse {

  /**
   * Holds the study time and the word, sentence and article sums for each of the five modes, all
   * kept as strings.
   */
  class GetUserLearnRecord implements SingleParser<GetUserLearnRecord> {
    @SerializedName("result")
    String result;
    @SerializedName("message")
    String message;

    @SerializedName("studyTime_0") public String studyTime_0;
    @SerializedName("wordSum_0") public String wordSum_0;
    @SerializedName("sentenceSum_0") public String sentenceSum_0;
    @SerializedName("articleSum_0") public String articleSum_0;
    @SerializedName("studyTime_1") public String studyTime_1;
    @SerializedName("wordSum_1") public String wordSum_1;
    @SerializedName("sentenceSum_1") public String sentenceSum_1;
    @SerializedName("articleSum_1") public String articleSum_1;
    @SerializedName("studyTime_2") public String studyTime_2;
    @SerializedName("wordSum_2") public String wordSum_2;
    @SerializedName("sentenceSum_2") public String sentenceSum_2;
    @SerializedName("articleSum_2") public String articleSum_2;
    @SerializedName("studyTime_3") public String studyTime_3;
    @SerializedName("wordSum_3") public String wordSum_3;
    @SerializedName("sentenceSum_3") public String sentenceSum_3;
    @SerializedName("articleSum_3") public String articleSum_3;
    @SerializedName("studyTime_4") public String studyTime_4;
    @SerializedName("wordSum_4") public String wordSum_4;
    @SerializedName("sentenceSum_4") public String sentenceSum_4;
    @SerializedName("articleSum_4") public String articleSum_4;

    @Override
    public Single<GetUserLearnRecord> parse() {
      // Writing "1".equals(result) handles a null result without throwing. The Throwable's text is
      // the server message, which may itself be null.
      return "1".equals(result) ? Single.just(this) : Single.error(new Throwable(message));
    }
  }

  /**
   * Holds the test count and score for each mode, as strings.
   */
  class GetTestResult implements SingleParser<GetTestResult> {
    @SerializedName("result")
    String result;
    @SerializedName("message")
    String message;

    @SerializedName("testSum_0") public String testSum_0;
    @SerializedName("testSum_1") public String testSum_1;
    @SerializedName("testSum_2") public String testSum_2;
    @SerializedName("testSum_3") public String testSum_3;
    @SerializedName("testSum_4") public String testSum_4;
    @SerializedName("score_0") public String score_0;
    @SerializedName("score_1") public String score_1;
    @SerializedName("score_2") public String score_2;
    @SerializedName("score_3") public String score_3;
    @SerializedName("score_4") public String score_4;

    @Override
    public Single<GetTestResult> parse() {
      return "1".equals(result) ? Single.just(this) : Single.error(new Throwable(message));
    }
  }

  /**
   * Emits the list of TestDetail records rather than the response object.
   */
  class GetTestDetails implements SingleParser<List<TestDetail>> {
    @SerializedName("result")
    String result;
    @SerializedName("message")
    String message;
    @SerializedName("data")
    List<TestDetail> data;

    @Override
    public Single<List<TestDetail>> parse() {
      if (!"1".equals(result)) return Single.error(new Throwable(message));
      // An absent data array becomes an empty list, so subscribers never receive null on success.
      return Single.just(data == null ? new ArrayList<TestDetail>() : data);
    }
  }

  class GetLearnDetails implements SingleParser<List<LearnDetail>> {
    @SerializedName("result")
    String result;
    @SerializedName("message")
    String message;
    @SerializedName("data")
    List<LearnDetail> data;

    @Override
    public Single<List<LearnDetail>> parse() {
      if (!"1".equals(result)) return Single.error(new Throwable(message));
      // Follows the same empty-list rule as GetTestDetails.
      return Single.just(data == null ? new ArrayList<LearnDetail>() : data);
    }
  }

  /**
   * totalTime is in seconds; totalRate is the average score rate.
   */
  class GetUserResultRank implements SingleParser<GetUserResultRank> {
    @SerializedName("result")
    String result;
    @SerializedName("message")
    String message;

    /**
     * Any rank field missing from the JSON keeps the Java default of 0.
     */
    @SerializedName("totalTime") public int totalTime;
    @SerializedName("positionByTime") public int positionByTime;
    @SerializedName("totalTest") public int totalTest;
    @SerializedName("positionByTest") public int positionByTest;
    @SerializedName("totalRate") public double totalRate;
    @SerializedName("positionByRate") public int positionByRate;

    @Override
    public Single<GetUserResultRank> parse() {
      return "1".equals(result) ? Single.just(this) : Single.error(new Throwable(message));
    }
  }

  /**
   * Holds only the status and message, so success emits the object with no further data.
   */
  class GetWordResult implements SingleParser<GetWordResult> {
    @SerializedName("result")
    String result;
    @SerializedName("message")
    String message;

    @Override
    public Single<GetWordResult> parse() {
      return "1".equals(result) ? Single.just(this) : Single.error(new Throwable(message));
    }
  }

}
