/*
 * Gson targets for the dubbing show's replies, each turning its raw fields into an RxJava result
 * through parse. The two "ResultCode" replies accept "1" or "501" as success, the works list uses
 * a boolean result, and the delete reply succeeds only on "001"; failures become a Throwable
 * error. Null data lists are replaced by empty lists, so subscribers never see a null list.
 */
package com.zaldenix.module.headlinetalk.data.remote;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.module.headlinetalk.data.model.DubWork;
import com.zaldenix.module.headlinetalk.data.model.DubbingCommentResult;
import com.zaldenix.module.headlinetalk.data.model.Rank;
import com.zaldenix.module.toolbox.SingleParser;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * JSON replies of the dubbing show's voa interface.
 */
public interface VoaResponse {

    class GetThumbRanking implements SingleParser<List<Rank>> {
        @SerializedName("ResultCode")
        public String resultCode;
        @SerializedName("data")
        public List<Rank> data;

        @Override
        public Single<List<Rank>> parse() {
            // Only "1" and "501" pass; any other code, null included, fails with the code in the
            // message.
            if (!"1".equals(resultCode) && !"501".equals(resultCode)) {
                return Single.error(new Throwable("ranking failed: " + resultCode));
            }
            return Single.just(data == null ? new ArrayList<Rank>() : data);
        }
    }

    class SendDubbingComment implements SingleParser<DubbingCommentResult> {
        @SerializedName("ResultCode")
        public String resultCode;
        @SerializedName("AddScore")
        public int addScore;
        @SerializedName("FilePath")
        public String filePath;
        @SerializedName("ShuoshuoId")
        public int shuoshuoId;
        @SerializedName("Message")
        public String message;

        @Override
        public Single<DubbingCommentResult> parse() {
            if (!"1".equals(resultCode) && !"501".equals(resultCode)) {
                // The error message is the server's own Message text, which is null when the reply
                // has none.
                return Single.error(new Throwable(message));
            }
            return Single.just(new DubbingCommentResult(addScore, filePath, shuoshuoId, message));
        }
    }

    class GetDubbingWorks implements SingleParser<List<DubWork>> {
        @SerializedName("result")
        public boolean result;
        @SerializedName("data")
        public List<DubWork> data;

        @Override
        public Single<List<DubWork>> parse() {
            // A reply missing the result field leaves the boolean false and so fails as well.
            if (!result) {
                return Single.error(new Throwable("no works"));
            }
            return Single.just(data == null ? new ArrayList<DubWork>() : data);
        }
    }

    /**
     * Not a SingleParser: it yields a Completable because deleting returns no data.
     */
    class DeleteReleaseRecords {
        @SerializedName("ResultCode")
        public String resultCode;
        @SerializedName("Message")
        public String message;

        public Completable parse() {
            // Only "001" counts as success here, not "1"; any other code fails with the server's
            // Message.
            return "001".equals(resultCode) ? Completable.complete() : Completable.error(new Throwable(message));
        }
    }
}
