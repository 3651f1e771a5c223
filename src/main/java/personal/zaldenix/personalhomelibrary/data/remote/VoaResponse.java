/*
 * Gson-mapped response bodies for the voa host, each with a parse() that turns it into an RxJava
 * result: a page of speech entries as (PageNumber, list), or completion of a delete. Success
 * depends only on the string ResultCode: "501", "510" or "511" for the list, "001" for the delete.
 * Any other value becomes an error that carries Message.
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

import personal.zaldenix.personalhomelibrary.data.model.SpeechListBean;

public interface VoaResponse {

    /**
     * Same paging shape and success codes as DaxueResponse.GetCommentsList, but the list holds
     * SpeechListBean entries.
     */
    class GetSpeechList implements SingleParser<Pair<Integer, List<SpeechListBean>>> {

        /**
         * Message :
         * Counts : 5
         * FirstPage : 1
         * ResultCode : 510
         * NextPage : 1
         * PageNumber : 1
         * AddScore : 0
         * data : []
         * PrevPage : 1
         * TotalPage : 1
         * LastPage : 1
         */

        @SerializedName("Message")
        public String message;
        @SerializedName("Counts")
        public int Counts;
        @SerializedName("FirstPage")
        public int FirstPage;
        @SerializedName("ResultCode")
        public String result = "";
        @SerializedName("NextPage")
        public int NextPage;
        @SerializedName("PageNumber")
        public int pageNumber;
        @SerializedName("AddScore")
        public int AddScore;
        @SerializedName("PrevPage")
        public int PrevPage;
        @SerializedName("TotalPage")
        public int TotalPage;
        @SerializedName("LastPage")
        public int LastPage;
        @SerializedName("data")
        public List<SpeechListBean> data;

        @Override
        public Single<Pair<Integer, List<SpeechListBean>>> parse() {
            // The sample (ResultCode 510, PageNumber 1, data []) yields Pair(1, []); a null data
            // array is replaced with an empty list because Single.just rejects null.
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

    class DeleteUserWork implements CompletableParser {

        /**
         * ResultCode : 001
         * Message :
         */

        @SerializedName("ResultCode")
        public String result;
        @SerializedName("Message")
        public String message = "";

        @Override
        public Completable parse() {
            if ("001".equals(result)) {
                return Completable.complete();
            } else {
                // An empty or absent Message is replaced with a fixed text so the error always has
                // a description; the replacement is stored back into message.
                if (TextUtils.isEmpty(message)) {
                    message = "Delete user work failed!";
                }
                return Completable.error(new Throwable(message));
            }
        }
    }

}
