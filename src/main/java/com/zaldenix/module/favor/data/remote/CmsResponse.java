/*
 * Turns the server's collection list reply into a Single of items, separating failure codes from a
 * successful but empty answer.
 */
package com.zaldenix.module.favor.data.remote;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.module.favor.data.model.CollectStuff;
import com.zaldenix.module.toolbox.SingleParser;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: handle response of cms requests
 */
public interface CmsResponse {
    class GetCollection implements SingleParser<List<CollectStuff>> {
        @SerializedName("result")
        public String result;
        @SerializedName("data")
        public List<CollectStuff> data;

        /**
         * result "1" is success; a success without data is an empty collection.
         */
        @Override
        public Single<List<CollectStuff>> parse() {
            if (!"1".equals(result)) {
                // Any other result, null included, fails with the code in the message; result "0"
                // yields "get collection failed: 0".
                return Single.error(new Throwable("get collection failed: " + result));
            }
            return Single.just(data == null ? new ArrayList<>() : data);
        }
    }
}
