/*
 * Maps the credit-update reply and turns it into a Single holding the credit change and the new
 * total.
 */
package com.zaldenix.headlinelibrary.data.remote;

import android.util.Pair;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.module.toolbox.SingleParser;

import io.reactivex.Single;

public interface ApiResponse {

    class UpdateCredit implements SingleParser<Pair<Integer, Integer>> {
        @SerializedName("result")
        public int result;

        @SerializedName("message")
        public String message;

        @SerializedName("addcredit")
        public int creditChange;

        @SerializedName("totalcredit")
        public int totalCredit;

        @Override
        public Single<Pair<Integer, Integer>> parse() {
            // Both 200 and 201 count as success. For example, result 201 with addcredit 5 and
            // totalcredit 120 emits Pair(5, 120), while any other code fails and drops the server
            // message.
            if (result == 200 || result == 201) {
                // 本次积分改变，当前积分总数
                return Single.just(new Pair<>(creditChange, totalCredit));
            } else {
                return Single.error(new Throwable("update score failed."));
            }
        }

    }

}
