/*
 * Reply shapes for the CMS requests: Gson fills each nested class, and its parse() turns it into
 * an RxJava Single for the caller. Lists come back empty rather than null, and both summary
 * replies fail the Single unless result is 200, while the headline replies are passed on without a
 * status check.
 */
package personal.zaldenix.personalhomelibrary.data.remote;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.module.toolbox.SingleParser;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import personal.zaldenix.personalhomelibrary.data.model.HeadlineCategory;
import personal.zaldenix.personalhomelibrary.data.model.HeadlineTopCategory;
import personal.zaldenix.personalhomelibrary.data.model.StudySummary;
import personal.zaldenix.personalhomelibrary.data.model.SumReadDetail;

/**
 * Only groups the nested reply classes; it declares no methods of its own.
 */
public interface CmsResponse {

    /**
     * A page of headlines; an absent list is an empty page.
     */
    class GetCategoryHeadlines implements SingleParser<List<HeadlineCategory>> {
        /**
         * total is read by Gson, but parse() passes on only the list.
         */
        @SerializedName("total")
        public int total;
        @SerializedName("data")
        public List<HeadlineCategory> data;

        @Override
        public Single<List<HeadlineCategory>> parse() {
            // A missing data key yields a new empty list, so subscribers never get null;
            // Single.just would throw on a null value.
            return Single.just(data == null ? new ArrayList<HeadlineCategory>() : data);
        }
    }

    /**
     * Same rule as the headlines page: no status check, and null data becomes an empty list.
     */
    class GetCategoryTopHeadlines implements SingleParser<List<HeadlineTopCategory>> {
        @SerializedName("data")
        public List<HeadlineTopCategory> data;

        @Override
        public Single<List<HeadlineTopCategory>> parse() {
            return Single.just(data == null ? new ArrayList<HeadlineTopCategory>() : data);
        }
    }

    /**
     * Reading summary: only wpm, words and cnt are read.
     */
    class SummaryRead implements SingleParser<StudySummary> {
        @SerializedName("result")
        public int result;
        @SerializedName("message")
        public String message;
        @SerializedName("wpm")
        public int wpm;
        @SerializedName("words")
        public int words;
        @SerializedName("cnt")
        public int cnt;

        @Override
        public Single<StudySummary> parse() {
            // Example: result 200 with wpm 120, words 3000 and cnt 25 emits StudySummary(120,
            // 3000, 25); any other code fails with the server's message, which may be null.
            if (result == 200) {
                return Single.just(new StudySummary(wpm, words, cnt));
            } else {
                return Single.error(new Throwable(message));
            }
        }
    }

    class SumDetailRead implements SingleParser<List<SumReadDetail>> {
        @SerializedName("result")
        public int result;
        @SerializedName("data")
        public List<SumReadDetail> data;

        @Override
        public Single<List<SumReadDetail>> parse() {
            if (result == 200) {
                return Single.just(data == null ? new ArrayList<SumReadDetail>() : data);
            } else {
                // This reply's message is not read, so every failure carries the same fixed text.
                return Single.error(new Throwable("request fail."));
            }
        }
    }
}
