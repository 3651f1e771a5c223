/*
 * Gson-mapped response bodies for the daxue host, each with a parse() that turns the raw fields
 * into an RxJava Single or Completable. Every class except SendTextComment checks its own result
 * field against its own success value: 200 as an int or a string, 1, 0, the ResultCode strings
 * "501", "510" or "511", or "001". Any other value becomes an error whose Throwable carries either
 * the body's message or the fixed text "request fail.". On success a class emits either a model
 * object built from its fields or the deserialized data list, and two of them replace a null list
 * with an empty one.
 */
package personal.zaldenix.personalhomelibrary.data.remote;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.module.toolbox.CompletableParser;
import com.zaldenix.module.toolbox.SingleParser;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import personal.zaldenix.personalhomelibrary.data.model.CommentDataBean;
import personal.zaldenix.personalhomelibrary.data.model.StudyMicroRecord;
import personal.zaldenix.personalhomelibrary.data.model.StudySummary;
import personal.zaldenix.personalhomelibrary.data.model.SumListenDetail;
import personal.zaldenix.personalhomelibrary.data.model.SumTestDetail;
import personal.zaldenix.personalhomelibrary.data.model.SumWordDetail;

public interface DaxueResponse {


    /**
     * Maps studyTime and studyCount into a StudySummary; with the sample body (result 200,
     * studyTime 59, studyCount 2) parse() emits a summary whose totalTime is 59 and myCount is 2.
     */
    class GetSumMicro implements SingleParser<StudySummary> {

        /**
         * result : 200
         * studyTime : 59
         * studyCount : 2
         * message : success
         */

        @SerializedName("result")
        public int result;
        @SerializedName("studyTime")
        public int studyTime;
        @SerializedName("studyCount")
        public int studyCount;
        @SerializedName("message")
        public String message;

        @Override
        public Single<StudySummary> parse() {
            // Only the integer 200 counts as success; any other code, including 0 when the key is
            // absent and Gson leaves the int at its default, yields an error carrying the server's
            // message.
            if (result == 200) {
                StudySummary studySummary = new StudySummary();
                studySummary.totalTime = studyTime;
                studySummary.myCount = studyCount;
                return Single.just(studySummary);
            } else {
                return Single.error(new Throwable(message));
            }
        }
    }

    /**
     * Micro study records arrive as a list that is passed through unchanged on success.
     */
    class GetStudyMircoRecord implements SingleParser<List<StudyMicroRecord>> {

        /**
         * result : 200
         * data : [{"id":"1123","study_time":"59","topic":"Luck","topic_cn":"好运"},{"id":"1102","study_time":"-1",
         * "topic":"The Myth of Money cn vip","topic_cn":"金钱的神话"}]
         * message : Ok
         */

        @SerializedName("result")
        public int result;
        @SerializedName("message")
        public String message;
        @SerializedName("data")
        public List<StudyMicroRecord> data;

        public Single<List<StudyMicroRecord>> parse() {
            if (result == 200) {
                // Single.just rejects null in RxJava 2, so a missing or null data array becomes an
                // empty list instead of a NullPointerException, and callers always receive a list.
                if (data == null) {
                    data = new ArrayList<>();
                }
                return Single.just(data);
            } else {
                return Single.error(new Throwable(message));
            }
        }
    }


    /**
     * Per-lesson word detail; here result arrives as a string and the failure text is fixed rather
     * than taken from the body.
     */
    class SumDetailWord implements SingleParser<List<SumWordDetail>> {

        /**
         * result : 200
         * data : [{"lesson":"12","finished":9,"wrong":2,"left":0},{"lesson":"13","finished":13,"wrong":1,"left":1}]
         */

        @SerializedName("result")
        public String result;
        @SerializedName("data")
        public List<SumWordDetail> list;

        public Single<List<SumWordDetail>> parse() {
            // TextUtils.isEmpty is true for null, so this guard keeps result.equals from throwing
            // when the key is missing; only the exact text "200" passes.
            if (!TextUtils.isEmpty(result) && result.equals("200")) {
                return Single.just(list);
            } else {
                return Single.error(new Throwable("request fail."));
            }
        }
    }

    /**
     * Test detail list; success is signalled by the integer 1, as in the sample, not 200.
     */
    class SumDetailTest implements SingleParser<List<SumTestDetail>> {

        /**
         * result : 1
         * data : [{"lesson":"7","finished":13,"wrong":1,"left":0},{"lesson":"8","finished":10,"wrong":0,"left":0}]
         */

        @SerializedName("result")
        public int result;
        @SerializedName("data")
        public List<SumTestDetail> list;


        public Single<List<SumTestDetail>> parse() {
            if (result == 1) {
                return Single.just(list);
            } else {
                return Single.error(new Throwable("request fail."));
            }
        }
    }


    /**
     * Listening detail list with the same rule as SumDetailTest: result must be 1, otherwise the
     * fixed "request fail." error is emitted.
     */
    class SumDetailListen implements SingleParser<List<SumListenDetail>> {

        /**
         * result : 1
         * data : [{"lesson":"101","finished":12,"wrong":0},{"lesson":"102","finished":12,"wrong":1},
         * {"lesson":"103","finished":15,"wrong":1},{"lesson":"104","finished":10,"wrong":0},
         * {"lesson":"105","finished":8,"wrong":0},{"lesson":"106","finished":2,"wrong":0},
         * {"lesson":"107","finished":8,"wrong":0},{"lesson":"108","finished":5,"wrong":1},
         * {"lesson":"109","finished":13,"wrong":0},{"lesson":"110","finished":0,"wrong":0},
         * {"lesson":"111","finished":0,"wrong":0},{"lesson":"112","finished":0,"wrong":0},
         * {"lesson":"113","finished":0,"wrong":0},{"lesson":"114","finished":0,"wrong":0},
         * {"lesson":"115","finished":0,"wrong":0},{"lesson":"116","finished":0,"wrong":0},
         * {"lesson":"117","finished":0,"wrong":0},{"lesson":"118","finished":0,"wrong":0}]
         */

        @SerializedName("result")
        public int result;
        @SerializedName("data")
        public List<SumListenDetail> list;

        public Single<List<SumListenDetail>> parse() {
            if (result == 1) {
                return Single.just(list);
            } else {
                return Single.error(new Throwable("request fail."));
            }
        }
    }

    /**
     * Word summary built through the three-argument StudySummary constructor; total and precision
     * stay strings as sent, for example "32" and "97.0%".
     */
    class SummaryWord implements SingleParser<StudySummary> {

        /**
         * result : 200
         * total : 32
         * precision : 97.0%
         */

        @SerializedName("result")
        public String result;
        @SerializedName("total")
        public String total;
        @SerializedName("precision")
        public String precision;
        /**
         * rankNum is not in the sample body; when the key is absent Gson leaves it at 0.
         */
        @SerializedName("rankNum")
        public int rankNum;

        public Single<StudySummary> parse() {
            if (!TextUtils.isEmpty(result) && result.equals("200")) {
                return Single.just(new StudySummary(total, precision, rankNum));
            } else {
                return Single.error(new Throwable("request fail."));
            }
        }
    }

    /**
     * Full study summary shared by the listen, evaluate and test summary calls in DaxueService;
     * success is result 0, and every mapped field except result and myImgSrc goes into the
     * StudySummary constructor.
     */
    class SummaryData implements SingleParser<StudySummary> {

        @SerializedName("result")
        public int result;
        @SerializedName("myid")
        public int myId;
        @SerializedName("myranking")
        public int myRanking;
        @SerializedName("myscores")
        public int myScores;
        @SerializedName("mycount")
        public int myCount;
        @SerializedName("totalTime")
        public int totalTime;
        @SerializedName("totalWord")
        public int totalWord;
        @SerializedName("totalRight")
        public int totalRight;
        @SerializedName("totalTest")
        public int totalTest;
        @SerializedName("myname")
        public String myName;
        @SerializedName("totalEssay")
        public int totalEssay;
        @SerializedName("myimgSrc")
        public String myImgSrc;

        public Single<StudySummary> parse() {
            if (result == 0) {
                return Single.just(new StudySummary(myId, myRanking, myScores, myCount, totalTime, totalWord,
                        totalRight, totalTest, myName, totalEssay));
            } else {
                return Single.error(new Throwable("request fail."));
            }
        }
    }


    /**
     * Outcome of posting a text comment, emitted as a Pair of (ResultCode == 501, AddScore).
     */
    class SendTextComment implements SingleParser<Pair<Boolean, Integer>> {

        /**
         * FilePath :
         * Message :
         * ResultCode : 501
         * ShuoShuodId : 33516
         * AddScore : 4
         */

        @SerializedName("FilePath")
        public String filePath = "";
        /**
         * Field initialisers survive when Gson finds no matching key, so an absent Message or
         * FilePath stays "" and the ints stay 0.
         */
        @SerializedName("Message")
        public String message = "";
        @SerializedName("ResultCode")
        public int result;
        @SerializedName("ShuoShuodId")
        public int shuoshuoId = 0;
        @SerializedName("AddScore")
        public int addScore = 0;

        @Override
        public Single<Pair<Boolean, Integer>> parse() {
            // parse() never emits an error; a failed post shows up as false in the pair. The
            // sample (ResultCode 501, AddScore 4) yields (true, 4), while any other code, such as
            // 0 from a missing key, yields (false, addScore).
            return Single.just(new Pair<>(result == 501, addScore));
        }
    }

    /**
     * Up-vote acknowledgement, also used by VoaService.upVoteSpeech; it completes only when
     * ResultCode is the string "001".
     */
    class UpVoteComment implements CompletableParser {

        @SerializedName("Message")
        String message;
        @SerializedName("ResultCode")
        String resultCode;

        @Override
        public Completable parse() {
            // Calling equals on the literal keeps a null resultCode from throwing; a null simply
            // takes the error branch.
            if ("001".equals(resultCode)) {
                return Completable.complete();
            } else {
                return Completable.error(new Throwable(message));
            }
        }
    }

    /**
     * One page of comments, emitted as (PageNumber, list); of the paging fields, parse() reads
     * only pageNumber.
     */
    class GetCommentsList implements SingleParser<Pair<Integer, List<CommentDataBean>>> {

        /**
         * Counts : 5
         * starCounts : 0
         * ShuoShuodId : 0
         * LastPage : 1
         * ResultCode : 510
         * PageNumber : 1
         * FirstPage : 1
         * NextPage : 1
         * AddScore : 0
         * FilePath :
         * data : []
         * PrevPage : 1
         * Message :
         * TotalPage : 1
         */

        @SerializedName("Counts")
        public int Counts;
        @SerializedName("starCounts")
        public int starCounts;
        @SerializedName("ShuoShuodId")
        public int ShuoShuodId;
        @SerializedName("LastPage")
        public int LastPage;
        /**
         * Initialised to "" so an absent ResultCode leaves an empty string, which matches none of
         * the accepted codes.
         */
        @SerializedName("ResultCode")
        public String result = "";
        @SerializedName("PageNumber")
        public int pageNumber;
        @SerializedName("FirstPage")
        public int FirstPage;
        @SerializedName("NextPage")
        public int NextPage;
        @SerializedName("AddScore")
        public int AddScore;
        @SerializedName("FilePath")
        public String FilePath;
        @SerializedName("PrevPage")
        public int PrevPage;
        @SerializedName("Message")
        public String message;
        @SerializedName("TotalPage")
        public int TotalPage;
        @SerializedName("data")
        public List<CommentDataBean> data;

        @Override
        public Single<Pair<Integer, List<CommentDataBean>>> parse() {
            // Three result codes count as success. The sample (ResultCode 510, PageNumber 1, data
            // []) yields Pair(1, []), and a null data array is swapped for an empty list so that
            // Single.just never receives null.
            if ("501".equals(result) || "511".equals(result) || "510".equals(result)) {
                if (data == null) {
                    data = new ArrayList<>();
                }
                return Single.just(Pair.create(pageNumber, data));
            } else {
                return Single.error(new Throwable(message));
            }
        }
    }


}
