/*
 * Gson maps each films reply onto one of these classes, and its parse method turns the body into
 * an RxJava result. The three list replies and GetComment fail when result is not 1, and AddCredit
 * fails unless result is 200. UploadStudyRecord never fails; it reports success as a boolean
 * instead. A failure carries the server's message, which is null when that field is absent.
 */
package com.zaldenix.module.movies.data.remote;

import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.zaldenix.module.movies.data.model.Comment;
import com.zaldenix.module.movies.data.model.DetailInfo;
import com.zaldenix.module.movies.data.model.DramaInfo;
import com.zaldenix.module.movies.data.model.EpisodeInfo;
import com.zaldenix.module.movies.data.model.ReplyComment;
import com.zaldenix.module.toolbox.CompletableParser;
import com.zaldenix.module.toolbox.SingleParser;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * JSON replies of the films interface. result 1 is success; anything else fails with message.
 */
public interface MoviesResponse {

    class GetDramas implements SingleParser<List<DramaInfo>> {
        @SerializedName("result") int result;
        @SerializedName("message") String message;
        @SerializedName("data") List<DramaInfo> data;

        @Override
        public Single<List<DramaInfo>> parse() {
            // Fields the reply lacks keep their Java defaults, so a reply without result reads as
            // 0 and fails.
            if (result != 1) return Single.error(new Throwable(message));
            // A missing data field becomes an empty list, because Single.just rejects null in
            // RxJava 2.
            return Single.just(data == null ? new ArrayList<DramaInfo>() : data);
        }
    }

    class GetEpisodes implements SingleParser<List<EpisodeInfo>> {
        @SerializedName("result") int result;
        @SerializedName("message") String message;
        @SerializedName("data") List<EpisodeInfo> data;

        @Override
        public Single<List<EpisodeInfo>> parse() {
            if (result != 1) return Single.error(new Throwable(message));
            return Single.just(data == null ? new ArrayList<EpisodeInfo>() : data);
        }
    }

    class GetDetails implements SingleParser<List<DetailInfo>> {
        @SerializedName("result") int result;
        @SerializedName("message") String message;
        @SerializedName("data") List<DetailInfo> data;

        @Override
        public Single<List<DetailInfo>> parse() {
            if (result != 1) return Single.error(new Throwable(message));
            return Single.just(data == null ? new ArrayList<DetailInfo>() : data);
        }
    }

    /**
     * The total count and one page of comments; each comment's backList array becomes its replies.
     */
    class GetComment implements SingleParser<Pair<Integer, List<Comment>>> {
        @SerializedName("result") int result;
        @SerializedName("message") String message;
        @SerializedName("counts") int counts;
        @SerializedName("data") List<Comment> data;

        @Override
        public Single<Pair<Integer, List<Comment>>> parse() {
            if (result != 1) return Single.error(new Throwable(message));
            // The same null guard as the list replies; counts stays 0 when the reply omits it.
            List<Comment> comments = data == null ? new ArrayList<Comment>() : data;
            for (Comment comment : comments) {
                JsonElement backList = comment.backList;
                // Only an array is converted, and a null, object or string backList leaves replies
                // as the Comment had it. Example: a two-element array yields two ReplyComment
                // items.
                if (backList != null && backList.isJsonArray()) {
                    comment.replies = new Gson().fromJson(backList, new TypeToken<List<ReplyComment>>() {
                    }.getType());
                }
            }
            return Single.just(new Pair<>(counts, comments));
        }
    }

    class Result implements CompletableParser {
        @SerializedName("result") int result;
        @SerializedName("message") String message;

        @Override
        public Completable parse() {
            // Reached by sendComment and upVoteComment through the Completable path.
            return result == 1 ? Completable.complete() : Completable.error(new Throwable(message));
        }
    }

    /**
     * The credits this action cost or gave, and the credits the user holds now.
     */
    class AddCredit implements SingleParser<Pair<Integer, Integer>> {
        @SerializedName("result") int result;
        @SerializedName("message") String message;
        @SerializedName("addcredit") int addCredit;
        @SerializedName("totalcredit") int totalCredit;

        @Override
        public Single<Pair<Integer, Integer>> parse() {
            // addcredit and totalcredit read as 0 when absent, so a success without them reports
            // zero credit.
            if (result != 200) return Single.error(new Throwable(message));
            return Single.just(new Pair<>(addCredit, totalCredit));
        }
    }

    /**
     * Whether the record was accepted, and the id the server gave it.
     */
    class UploadStudyRecord implements SingleParser<Pair<Boolean, Integer>> {
        @SerializedName("result") int result;
        @SerializedName("id") int id;

        @Override
        public Single<Pair<Boolean, Integer>> parse() {
            // A rejected record still emits normally, with false and the id, which is 0 when the
            // reply has none.
            return Single.just(new Pair<>(result == 1, id));
        }
    }
}
