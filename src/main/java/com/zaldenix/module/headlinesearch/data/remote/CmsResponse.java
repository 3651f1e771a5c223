/*
 * Turns the headline search JSON into a Single list for the search screen.
 */
package com.zaldenix.module.headlinesearch.data.remote;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.module.toolbox.SingleParser;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

/**
 * JSON reply of the headline search.
 */
public interface CmsResponse {

    class SearchHeadline implements SingleParser<List<Headline>> {
        @SerializedName("total")
        public int total;

        @SerializedName("data")
        public List<Headline> data;

        @Override
        public Single<List<Headline>> parse() {
            // No result code is checked and total is not used here; a reply without data gives an
            // empty list, so parse never errors.
            return Single.just(data == null ? new ArrayList<>() : data);
        }
    }
}
