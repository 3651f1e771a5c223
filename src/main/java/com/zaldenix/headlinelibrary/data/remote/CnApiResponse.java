/*
 * Reply bodies for user profile info and for circle posting. Each parse() turns its reply into an
 * Rx result, emitting data or completing on success and failing otherwise.
 */
package com.zaldenix.headlinelibrary.data.remote;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.headlinelibrary.data.model.UserBasicInfo;
import com.zaldenix.module.toolbox.CompletableParser;
import com.zaldenix.module.toolbox.SingleParser;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface CnApiResponse {

    class GetUserBasicInfo implements SingleParser<UserBasicInfo> {
        @SerializedName("result")
        public int result;

        /**
         * String fields start as empty, so a reply that lacks them still hands non-null values to
         * UserBasicInfo.
         */
        @SerializedName("message")
        public String message = "";

        @SerializedName("gender")
        public String gender = "";

        @SerializedName("text")
        public String text = "";
        @SerializedName("distance")
        public String distance = "";

        @SerializedName("username")
        public String username = "";

        @SerializedName("credits")
        public int credit;

        @SerializedName("follower")
        public int follower;

        @SerializedName("following")
        public int following;

        @SerializedName("relation")
        public int relation;

        @SerializedName("doings")
        public int doings;

        @SerializedName("sharings")
        public int sharings;

        @SerializedName("blogs")
        public int blogs;

        @SerializedName("views")
        public int views;

        @SerializedName("vipStatus")
        public String vipStatus = "";

        @Override
        public Single<UserBasicInfo> parse() {
            // Only 201 counts as success here, unlike the 200 or 201 accepted by the credit reply.
            if (result == 201) {
                // Arguments go in the order the UserBasicInfo constructor expects. username,
                // sharings, blogs, message and vipStatus are parsed but not passed on.
                return Single.just(new UserBasicInfo(
                        credit, follower, following, relation, doings, views, gender, text, distance));
            } else {
                return Single.error(new Throwable("request fail."));
            }
        }
    }

    class SendIyuCircle implements CompletableParser {
        @SerializedName("result")
        public int result;

        @SerializedName("message")
        public String message;

        @Override
        public Completable parse() {
            // Success is judged by message being "OK", and result is not checked. Any other
            // message, or none, becomes the error text.
            if ("OK".equals(message)) {
                return Completable.complete();
            } else {
                return Completable.error(new Throwable(message));
            }
        }
    }
}
