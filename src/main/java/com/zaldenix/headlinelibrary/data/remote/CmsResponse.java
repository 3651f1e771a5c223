/*
 * These are Gson targets for two kinds of replies, and each turns itself into an RxJava Single
 * through parse. The title list never fails. The sentence-text replies fail when they hold no
 * sentences. The detail classes differ only in the JSON key their list is read from.
 */
package com.zaldenix.headlinelibrary.data.remote;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.module.toolbox.SingleParser;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON replies of title lists and of sentence texts.
 */
public interface CmsResponse {

    class GetHeadlines implements SingleParser<List<Headline>> {
        @SerializedName("total")
        public int total;

        @SerializedName("data")
        public List<Headline> data;

        @Override
        public Single<List<Headline>> parse() {
            // A missing or null data list becomes an empty list, so callers get success with zero
            // titles rather than an error.
            return Single.just(data == null ? new ArrayList<>() : data);
        }
    }

    class GetDetail implements SingleParser<List<HeadlineDetail>> {
        @SerializedName("total")
        public int total;

        @SerializedName("voatext")
        public List<HeadlineDetail> data;

        @Override
        public Single<List<HeadlineDetail>> parse() {
            // A missing list and an empty voatext list both end in an error, so a subscriber only
            // sees success with at least one sentence.
            if (data != null && data.size() > 0) {
                return Single.just(data);
            } else {
                return Single.error(new Throwable("no text found."));
            }
        }
    }

    /**
     * Adds nothing, so news text is read from the "data" key and fails on an empty list in the
     * same way.
     */
    class GetNewsDetail extends GetBBCDetail {
    }

    class GetBBCDetail implements SingleParser<List<HeadlineDetail>> {
        @SerializedName("total")
        public int total;

        @SerializedName("data")
        public List<HeadlineDetail> data;

        @Override
        public Single<List<HeadlineDetail>> parse() {
            if (data != null && data.size() > 0) {
                return Single.just(data);
            } else {
                return Single.error(new Throwable("no text found."));
            }
        }
    }
}
