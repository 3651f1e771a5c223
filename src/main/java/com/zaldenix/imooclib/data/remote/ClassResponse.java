/*
 * Gson reply envelopes of the class host, each turning itself into an Rx result through parse. A
 * list reply succeeds with its data, or an empty list when data is absent. Otherwise it fails with
 * a Throwable that carries the server message. The pack-info reply also fails when data is absent,
 * and the read-count reply checks only result. DataManager passes these replies through
 * SingleParser's shared transformer, or calls parse directly for the read count.
 */
package com.zaldenix.imooclib.data.remote;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.imooclib.data.model.CoursePackDataBean;
import com.zaldenix.imooclib.data.model.CoursePackInfo;
import com.zaldenix.imooclib.data.model.CourseTypeDataBean;
import com.zaldenix.imooclib.data.model.MbText;
import com.zaldenix.module.toolbox.CompletableParser;
import com.zaldenix.module.toolbox.SingleParser;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers of the class host. result "1" is success; a missing list counts as empty.
 */
public interface ClassResponse {

    class GetCourseType implements SingleParser<List<CourseTypeDataBean>> {
        @SerializedName("result")
        public String result;
        @SerializedName("message")
        public String message;
        @SerializedName("data")
        public List<CourseTypeDataBean> data;

        @Override
        public Single<List<CourseTypeDataBean>> parse() {
            // Any result other than the exact string "1", null included, is a failure; result "0"
            // with message "x" gives "get course type fail: x".
            if ("1".equals(result)) {
                // A new ArrayList is made for each empty reply, so callers can add to it without
                // touching shared state.
                return Single.just(data != null ? data : new ArrayList<CourseTypeDataBean>());
            }
            return Single.error(new Throwable("get course type fail: " + message));
        }
    }

    class GetCoursePacks implements SingleParser<List<CoursePackDataBean>> {
        @SerializedName("result")
        public String result;
        @SerializedName("message")
        public String message;
        @SerializedName("data")
        public List<CoursePackDataBean> data;

        @Override
        public Single<List<CoursePackDataBean>> parse() {
            if ("1".equals(result)) {
                return Single.just(data != null ? data : new ArrayList<CoursePackDataBean>());
            }
            return Single.error(new Throwable("get course packs fail: " + message));
        }
    }

    class GetMbTexts implements SingleParser<List<MbText>> {
        @SerializedName("result")
        public String result;
        @SerializedName("message")
        public String message;
        @SerializedName("data")
        public List<MbText> data;

        @Override
        public Single<List<MbText>> parse() {
            if ("1".equals(result)) {
                return Single.just(data != null ? data : new ArrayList<MbText>());
            }
            return Single.error(new Throwable("get texts fail: " + message));
        }
    }

    class GetCoursePackInfo implements SingleParser<CoursePackInfo> {
        @SerializedName("result")
        public String result;
        @SerializedName("message")
        public String message;
        @SerializedName("data")
        public CoursePackInfo data;

        @Override
        public Single<CoursePackInfo> parse() {
            // Unlike the list replies, there is no empty fallback here, so result "1" with no data
            // still fails.
            if ("1".equals(result) && data != null) {
                return Single.just(data);
            }
            return Single.error(new Throwable("get course pack info fail: " + message));
        }
    }

    class IncreaseReadCount implements CompletableParser {
        @SerializedName("result")
        public String result;

        @Override
        public Completable parse() {
            // No message field is read, so the error text is always the same.
            return "1".equals(result) ? Completable.complete()
                    : Completable.error(new Throwable("increase read count fail"));
        }
    }
}
