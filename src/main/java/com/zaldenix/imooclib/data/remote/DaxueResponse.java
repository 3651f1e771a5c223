/*
 * JSON bodies for the daxue host, read by Gson through @SerializedName and turned into RxJava
 * results by parse(). Success is signalled by string ResultCode values ("510" or "511" for counts
 * and comments, "501" for posting a comment) or, in UploadRecord, by an int result of 1; any other
 * code becomes an error carrying the server's message.
 */
package com.zaldenix.imooclib.data.remote;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.imooclib.data.model.CourseComment;
import com.zaldenix.module.toolbox.CompletableParser;
import com.zaldenix.module.toolbox.SingleParser;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public interface DaxueResponse {

    /**
     * Returns (Counts, starCounts) on success; both default to 0 when the JSON omits them.
     */
    class GetCourseCounts implements SingleParser<Pair<Integer, Integer>>{
        @SerializedName("ResultCode")
        public String resultCode;
        @SerializedName("Counts")
        public int counts;
        @SerializedName("starCounts")
        public int starCounts;
        @SerializedName("Message")
        public String message;

        @Override
        public Single<Pair<Integer, Integer>> parse() {
            if ("511".equals(resultCode) || "510".equals(resultCode)){
                Pair<Integer, Integer> pair = new Pair<>(counts, starCounts);
                return Single.just(pair);
            }else {
                return Single.error(new Throwable(message));
            }
        }
    }

    /**
     * Only ResultCode decides the outcome: "501" completes, anything else errors with Message.
     */
    class SendCourseComment implements CompletableParser {
        @SerializedName("ResultCode")
        public String resultCode;
        @SerializedName("FilePath")
        public String filePath;
        @SerializedName("AddScore")
        public int addScore;
        @SerializedName("ShuoShuodId")
        public int shuoShuodId;
        @SerializedName("Message")
        public String message;

        @Override
        public Completable parse() {
            return "501".equals(resultCode) ? Completable.complete() : Completable.error(new Throwable(message));
        }
    }

    class GetCourseComment implements SingleParser<Pair<List<CourseComment>, Integer>>{

        @SerializedName("ResultCode")
        public String result;
        @SerializedName("Message")
        public String message;

        @SerializedName("Counts")
        public int counts;
        @SerializedName("starCounts")
        public int starCounts;
        @SerializedName("PageNumber")
        public int pageNumber;
        @SerializedName("FirstPage")
        public int firstPage;
        @SerializedName("PrevPage")
        public int prevPage;
        @SerializedName("NextPage")
        public int nextPage;
        @SerializedName("LastPage")
        public int lastPage;
        @SerializedName("TotalPage")
        public int totalPage;
        @SerializedName("data")
        public List<CourseComment> data;

        @SerializedName("FilePath")
        public String filePath;

        @SerializedName("AddScore")
        public int addScore;

        @SerializedName("ShuoShuodId")
        public int shuoShuodId;


        @Override
        public Single<Pair<List<CourseComment>, Integer>> parse() {
            if ("511".equals(result) || "510".equals(result)){
                if (data == null){
                    data = new ArrayList<>();
                }
                return Single.just(new Pair<>(data, pageNumber));
            }else {
                return Single.error(new Throwable(message));
            }
        }
    }

    class UploadRecord implements SingleParser<Integer>{

        @SerializedName("result")
        public int result;
        @SerializedName("message")
        public String message = "";
        @SerializedName("jifen")
        public int credit;

        /**
         * Emits the jifen credit when result is 1. Otherwise an empty message is replaced with
         * "upload record failed" before erroring; the "" default covers a missing field, and
         * TextUtils.isEmpty also catches an explicit JSON null.
         */
        @Override
        public Single<Integer> parse() {
            if (result == 1){
                return Single.just(credit);
            }else {
                if (TextUtils.isEmpty(message)){
                    message = "upload record failed";
                }
                return Single.error(new Throwable(message));
            }
        }
    }

}
