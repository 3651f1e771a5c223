/*
 * Gson-decoded reply bodies from the dev host, each turning itself into an RxJava result through
 * parse(). Both treat a result of "1" as success and emit data. ComplexAD also turns "-1" into a
 * fallback ad instead of an error.
 */
package com.zaldenix.headlinelibrary.data.remote;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.headlinelibrary.data.model.ComplexAdInfo;
import com.zaldenix.headlinelibrary.data.model.StreamTypeInfo;
import com.zaldenix.module.toolbox.SingleParser;

import io.reactivex.Single;

public interface DevResponse {

    /**
     * 获取流类型
     */
    class GetStreamType implements SingleParser<StreamTypeInfo> {

        @SerializedName("result")
        public String result;

        @SerializedName("data")
        public StreamTypeInfo data;

        @Override
        public Single<StreamTypeInfo> parse() {
            // The comparison is on text; Gson also reads a numeric 1 in the JSON into this String
            // field as "1", so either form succeeds.
            if (result.equals("1")) {
                return Single.just(data);
            } else {
                return Single.error(new Throwable());
            }
        }
    }

    /**
     * 广告信息
     */
    class ComplexAD implements SingleParser<ComplexAdInfo> {

        @SerializedName("result")
        public String result;

        @SerializedName("data")
        public ComplexAdInfo data;

        @Override
        public Single<ComplexAdInfo> parse() {
            if ("1".equals(result)) {
                return Single.just(data);
            } else if ("-1".equals(result)){
                // 结果为-1时返回类型为youdao的广告信息
                ComplexAdInfo ad = new ComplexAdInfo();
                ad.type = "youdao";
                return Single.just(ad);
            } else {
                return Single.error(new Throwable("request failed."));
            }
        }
    }
}
