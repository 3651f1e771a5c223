/*
 * Gson-mapped reply bodies from the AI service. Each parse() checks the reply's success field and
 * either emits the wanted payload as a Single or fails the Single with a Throwable.
 */
package com.zaldenix.headlinelibrary.data.remote;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.headlinelibrary.data.model.RecordEvaluate;
import com.zaldenix.module.toolbox.SingleParser;

import io.reactivex.Single;

import java.util.List;

public interface AIResponse {

    class ComposeAudio implements SingleParser<String> {
        @SerializedName("URL")
        public String url;

        @SerializedName("result")
        public String result;

        @SerializedName("message")
        public String message = "";


        @Override
        public Single<String> parse() {
            // Success is the string "1". Any other value, including a missing one, fails and
            // carries the server's message.
            if ("1".equals(result)) {
                return Single.just(url);
            } else {
                return Single.error(new Throwable(message));
            }
        }
    }

    class GetRecordEvaluate implements SingleParser<List<RecordEvaluate>> {
        @SerializedName("result")
        public int result;

        @SerializedName("size")
        public String size;

        @SerializedName("data")
        public List<RecordEvaluate> data;

        @Override
        public Single<List<RecordEvaluate>> parse() {
            // Here result is numeric, so a missing field reads as 0 and fails. The error carries
            // no message, and on success the list is passed on as received.
            if (result == 1) {
                return Single.just(data);
            } else {
                return Single.error(new Throwable());
            }
        }
    }

    class GetTranslate implements SingleParser<String> {
        @SerializedName("result")
        public String result;

        @SerializedName("message")
        public String message;

        @SerializedName("sen")
        public String sen;

        @Override
        public Single<String> parse() {
            // Only the translated sentence is emitted on success.
            if ("1".equals(result)) {
                return Single.just(sen);
            } else {
                return Single.error(new Throwable(message));
            }
        }
    }
}
