/*
 * Gson-decoded replies from the voa host, each with a parse() that turns the body into a value or
 * an error for RxJava. Success markers differ per reply: int code 1 or 501 for merged audio, 501
 * plus a non-empty id for a single evaluation, a boolean for read-audio lists, and the text "001"
 * for deletes and votes. When the server sends no message, SendMergeAudio and DeleteUserWork
 * substitute their own error text.
 */
package com.zaldenix.headlinelibrary.data.remote;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.headlinelibrary.data.model.ReadAudioBean;
import com.zaldenix.headlinelibrary.data.model.SendMergeAudioResult;
import com.zaldenix.module.toolbox.CompletableParser;
import com.zaldenix.module.toolbox.SingleParser;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public interface VoaResponse {

    /**
     * 提交用户朗读
     */
    class SendMergeAudio implements SingleParser<SendMergeAudioResult> {

        @SerializedName("ResultCode")
        public int result;

        @SerializedName("Message")
        public String message;

        /**
         * Either spelling of the id key fills this field.
         */
        @SerializedName(value = "ShuoShuoId", alternate = "ShuoshuoId")
        public int id;

        @SerializedName("AddScore")
        public int credit;

        @SerializedName("FilePath")
        public String path;

        @Override
        public Single<SendMergeAudioResult> parse() {
            // Both 1 and 501 count as success; a reply with code 501, id 7 and AddScore 2 becomes
            // SendMergeAudioResult(7, 2, path).
            if (result == 1 || result == 501) {
                return Single.just(new SendMergeAudioResult(id, credit, path));
            } else {
                // The fallback is written into the message field itself, so the field keeps it
                // after parse returns.
                if (TextUtils.isEmpty(message)) {
                    message = "send merge audio failed";
                }

                return Single.error(new Throwable(message));
            }
        }
    }

    /**
     * 提交单句评测
     */
    class SendEvaluateItem implements SingleParser<Pair<Integer, String>> {

        @SerializedName("ResultCode")
        public int result;

        @SerializedName("Message")
        public String message;

        @SerializedName("ShuoshuoId")
        public String shuoshuoId;

        @SerializedName("AddScore")
        public int addScore;

        @Override
        public Single<Pair<Integer, String>> parse() {
            // Needs both code 501 and a non-empty id; a 501 reply with an empty ShuoshuoId fails,
            // and its message may be null.
            if (result == 501 && !TextUtils.isEmpty(shuoshuoId)) {
                // The score comes first in the pair and the id second.
                return Single.just(new Pair<>(addScore, shuoshuoId));
            } else {
                return Single.error(new Throwable(message));
            }
        }
    }

    /**
     * 获取个人评论的朗读
     */
    class GetReadAudioData implements SingleParser<List<ReadAudioBean>> {

        /**
         * Read as a boolean; a missing key leaves false, so parse fails.
         */
        @SerializedName("result")
        public boolean result;

        @SerializedName("message")
        public String message;

        @SerializedName("count")
        public int count;

        @SerializedName("data")
        public List<ReadAudioBean> data;

        @Override
        public Single<List<ReadAudioBean>> parse() {
            if (result) {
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
     * 删除用户的朗读信息
     */
    class DeleteUserWork implements CompletableParser {
        @SerializedName("ResultCode")
        public String result;

        @SerializedName("Message")
        public String message = "";

        @Override
        public Completable parse() {
            // Compared as text, so "001" completes, but a numeric 1, which Gson reads into this
            // field as "1", fails.
            if ("001".equals(result)) {
                return Completable.complete();
            } else {
                if (TextUtils.isEmpty(message)) {
                    message = "Delete user work failed!";
                }
                return Completable.error(new Throwable(message));
            }
        }
    }

    class VoteComment implements CompletableParser {
        /**
         * Starts empty, so a missing ResultCode fails the check without a null.
         */
        @SerializedName("ResultCode")
        public String result = "";

        @SerializedName("Message")
        public String message = "";

        @Override
        public Completable parse() {
            if ("001".equals(result)) {
                return Completable.complete();
            } else {
                return Completable.error(new Throwable(message));
            }
        }
    }
}
