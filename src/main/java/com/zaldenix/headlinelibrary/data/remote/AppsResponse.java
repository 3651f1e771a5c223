/*
 * Reply bodies from the apps service whose parse() pulls out a single value: one headline or one
 * PDF path.
 */
package com.zaldenix.headlinelibrary.data.remote;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.module.toolbox.SingleParser;

import io.reactivex.Single;

import java.util.List;

public interface AppsResponse {

    class GetTitle implements SingleParser<Headline> {
        @SerializedName("total")
        public int total;

        @SerializedName("data")
        public List<Headline> data;

        @Override
        public Single<Headline> parse() {
            // A null or empty list fails. With three items, only the first is emitted and the rest
            // are dropped, and total is never consulted.
            if (data != null && data.size() > 0) {
                return Single.just(data.get(0));
            } else {
                return Single.error(new Throwable("nothing found!"));
            }
        }
    }

    class GetPDFInfo implements SingleParser<String> {
        @SerializedName("exists")
        public boolean exists;

        @SerializedName("path")
        public String path;

        @Override
        public Single<String> parse() {
            // The path is emitted only when exists is true; otherwise the path is ignored and the
            // Single fails.
            if (exists) {
                return Single.just(path);
            } else {
                return Single.error(new Throwable("pdf not exist."));
            }
        }
    }
}
