/*
 * Gson body for the vip purchase record list, mapped to a Single by parse().
 */
package com.zaldenix.imooclib.data.remote;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.imooclib.data.model.PurchaseRecord;
import com.zaldenix.module.toolbox.SingleParser;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public interface VipResponse {

    class GetPurchaseRecords implements SingleParser<List<PurchaseRecord>>{

        /**
         * The -233 default keeps a reply without a result field on the error path, since only 200
         * counts as success; a success with no data emits an empty list.
         */
        @SerializedName("result")
        public int result = -233;
        @SerializedName("message")
        public String message = "";
        @SerializedName("data")
        public List<PurchaseRecord> data;

        @Override
        public Single<List<PurchaseRecord>> parse() {
            if (result == 200){
                if (data == null){
                    data = new ArrayList<>();
                }
                return Single.just(data);
            }else {
                return Single.error(new Throwable(message));
            }
        }
    }

}
