/*
 * Gson-mapped response bodies from several remote endpoints, each turning its status fields into
 * an RxJava Single or Completable. Each class is filled from JSON first; its parse() is then
 * called to check that endpoint's own success marker and either emit the payload or an error
 * carrying the server message. The markers differ per class: an int result, a message text, or
 * string or int result codes. The classes share no state and do not call one another.
 */
package com.zaldenix.headlinelibrary.data.remote;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.headlinelibrary.data.model.Comment;
import com.zaldenix.headlinelibrary.data.model.LikeInfo;
import com.zaldenix.headlinelibrary.data.model.RankUser;
import com.zaldenix.headlinelibrary.data.model.RecordListen;
import com.zaldenix.headlinelibrary.data.model.ReplyComment;
import com.zaldenix.headlinelibrary.data.model.StudyGain;
import com.zaldenix.module.toolbox.CompletableParser;
import com.zaldenix.module.toolbox.GsonUtils;
import com.zaldenix.module.toolbox.SingleParser;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public interface DaxueResponse {

    /**
     * Succeeds only when result is exactly 1 and then emits the data list as deserialized; any
     * other value errors without a message.
     */
    class GetRecordListen implements SingleParser<List<RecordListen>> {
        @SerializedName("data")
        public List<RecordListen> data;

        @SerializedName("result")
        public int result;

        @Override
        public Single<List<RecordListen>> parse() {
            if (result == 1) {
                return Single.just(data);
            } else {
                return Single.error(new Throwable());
            }
        }
    }

    /**
     * Success is judged by the message text "Success", not by result, which parse() never reads.
     */
    class GetEvalRankList implements SingleParser<Pair<RankUser, List<RankUser>>> {
        @SerializedName("message")
        public String message;

        @SerializedName("result")
        public int result;

        @SerializedName("mycount")
        public int mycount;

        /**
         * Either the "myid" or the "yid" key fills this field.
         */
        @SerializedName(value = "myid", alternate = "yid")
        public int myid;

        @SerializedName("myname")
        public String myname;

        @SerializedName("myimgSrc")
        public String myimgSrc;

        @SerializedName("myranking")
        public int myranking;

        @SerializedName("myscores")
        public int myscores;

        @SerializedName("vip")
        public String vip;

        @SerializedName("data")
        public List<RankUser> data;

        @Override
        public Single<Pair<RankUser, List<RankUser>>> parse() {
            if ("Success".equals(message)) {
                // A missing data array becomes an empty list, so a successful Pair always carries
                // a list.
                if (data == null) {
                    data = new ArrayList<>();
                }

                // Folds the top-level my* fields into one RankUser for the current user, returned
                // as the Pair's first element. sort copies ranking, so myranking 5 gives ranking 5
                // and sort 5.
                RankUser myRank = new RankUser();
                myRank.uid = myid;
                myRank.name = myname;
                myRank.imgSrc = myimgSrc;
                myRank.count = mycount;
                myRank.scores = myscores;
                myRank.ranking = myranking;
                myRank.sort = myranking;
                myRank.vip = vip;

                return Single.just(Pair.create(myRank, data));
            } else {
                return Single.error(new Throwable(message));
            }
        }
    }

    class UploadRecord implements SingleParser<StudyGain> {
        @SerializedName("message")
        public String message = "";

        /**
         * Either the "jiFen" or the "jifen" key fills this field.
         */
        @SerializedName(value = "jiFen", alternate = "jifen")
        public int credit;

        @SerializedName("rewardMessage")
        public String rewardMessage;

        @SerializedName("reward")
        public int reward;

        @SerializedName("result")
        public int result;

        @Override
        public Single<StudyGain> parse() {
            // Both 1 and 0 count as success. For example, result 0 with credit 0 still emits a
            // StudyGain(0, reward, rewardMessage).
            if (result == 1 || result == 0) {
                return Single.just(new StudyGain(credit, reward, rewardMessage));
            } else {
                // Covers both the "" default and a null set from JSON, so the error always has
                // text.
                if (TextUtils.isEmpty(message)) {
                    message = "upload record failed.";
                }
                return Single.error(new Throwable(message));
            }
        }
    }

    class GiveFive implements SingleParser<String> {
        @SerializedName("Msg")
        public String msg;

        @SerializedName("total")
        public String total;

        @SerializedName("ResultCode")
        public String resultCode;

        @Override
        public Single<String> parse() {
            // Emits the total string exactly as received; any code other than "001" errors with
            // Msg.
            if ("001".equals(resultCode)) {
                return Single.just(total);
            }

            return Single.error(new Throwable(msg));
        }
    }

    class GetLikeCount implements SingleParser<LikeInfo> {
        @SerializedName("total")
        public int total;

        @SerializedName("data")
        public List<LikeInfo> data;

        @SerializedName("ResultCode")
        public int resultCode;

        @Override
        public Single<LikeInfo> parse() {
            // Needs code 701 and a non-empty data array. Only the first LikeInfo is emitted, and
            // total is ignored.
            if (701 == resultCode && data != null && data.size() > 0) {
                return Single.just(data.get(0));
            } else {
                return Single.error(new Throwable());
            }
        }
    }

    class GetComment implements SingleParser<Pair<List<Comment>, Integer>> {
        @SerializedName("ResultCode")
        public String result;

        @SerializedName("Message")
        public String message;

        @SerializedName("AddScore")
        public int addScore;

        @SerializedName("ShuoShuoId")
        public int shuoShuoId;

        @SerializedName("FirstPage")
        public int firstPage;

        @SerializedName("PrevPage")
        public int prevPage;

        @SerializedName("NextPage")
        public int nextPage;

        @SerializedName("LastPage")
        public int lastPage;

        @SerializedName("PageNumber")
        public int pageNumber;

        @SerializedName("TotalPage")
        public int totalPage;

        @SerializedName("starCounts")
        public int starCounts;

        /**
         * data.backlist -> replies
         */
        @SerializedName("data")
        public List<Comment> data;

        @Override
        public Single<Pair<List<Comment>, Integer>> parse() {
            // Both 510 and 511 count as success; any other code, including a missing one, errors
            // with Message.
            if (!("511".equals(result)) && !("510".equals(result))) {
                return Single.error(new Throwable(message));
            }

            if (data == null) {
                data = new ArrayList<>();
            }

            // Each comment's replies are filled from its raw backList JSON. When backList is not a
            // JSON array, replies is set to an empty list.
            for (Comment item : data) {
                if (!item.backList.isJsonArray()) {
                    item.replies = new ArrayList<>();
                } else {
                    // Serializes the JSON array back to text and parses it again into ReplyComment
                    // objects.
                    item.replies = GsonUtils.toObjectList(item.backList.toString(), ReplyComment.class);
                }

            }

            // Only the comments and pageNumber are passed on; the other paging fields, addScore
            // and starCounts stay on this object.
            return Single.just(new Pair<>(data, pageNumber));
        }
    }

    class SendComment implements CompletableParser {
        @SerializedName("Message")
        public String message;

        @SerializedName("ResultCode")
        public String resultCode;

        @Override
        public Completable parse() {
            // Completes only on code "501"; anything else errors with Message.
            if ("501".equals(resultCode)) {
                return Completable.complete();
            } else {
                return Completable.error(new Throwable(message));
            }
        }
    }

    class UpVoteComment implements CompletableParser {
        @SerializedName("Message")
        String message = "";

        @SerializedName("ResultCode")
        String resultCode;

        @Override
        public Completable parse() {
            // Completes only on code "001". The fields are package-private but are still filled
            // when the JSON is deserialized, and the "" default stays when Message is absent.
            if ("001".equals(resultCode)) {
                return Completable.complete();
            } else {
                return Completable.error(new Throwable(message));
            }
        }
    }
}
