/*
 * Gson response wrapper for a chat list: result marks success, total is a count and data holds
 * MessageUser rows. Through SingleParser, parse turns the response into an RxJava Single. The
 * Single emits the list, never null, when result is 1 and signals an error otherwise. getImage
 * chooses each row's avatar source from its flag value.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.module.toolbox.SingleParser;
import com.zaldenix.module.user.IyuUserManager;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import personal.zaldenix.personalhomelibrary.utils.UserUtil;

public class ChatListBean implements SingleParser<List<ChatListBean.MessageUser>> {

    @SerializedName("result")
    public int result;
    @SerializedName("total")
    public int total;
    @SerializedName("data")
    public List<MessageUser> data;

    @Override
    public Single<List<MessageUser>> parse() {
        // Any result other than 1 gives an error Single carrying a plain Throwable; this includes
        // 0, which is what a missing key leaves. A null data list becomes an empty ArrayList, so
        // subscribers can iterate without a null check.
        if (result == 1) {
            if (data == null) {
                data = new ArrayList<>();
            }
            return Single.just(data);
        } else {
            return Single.error(new Throwable("request fail."));
        }
    }

    public static class MessageUser {

        @SerializedName("types")
        public int types;
        @SerializedName("id")
        public int id;
        @SerializedName("userid")
        public int userId;
        @SerializedName("groupid")
        public int groupId;
        @SerializedName("type")
        public int type;
        @SerializedName("flag")
        public String flag;
        @SerializedName("newflg")
        public int newflg;
        @SerializedName("atflg")
        public int atFlag;
        @SerializedName("grouptype")
        public String groupType;
        @SerializedName("groupdesc")
        public String groupDesc;
        @SerializedName("grouptitle")
        public String groupTitle;
        /**
         * url, latitude, longitude and videourl are typed Object, so Gson accepts a string,
         * number, null or nested value here without a fixed type.
         */
        @SerializedName("url")
        public Object url;
        @SerializedName("latitude")
        public Object latitude;
        @SerializedName("longitude")
        public Object longitude;
        @SerializedName("from_uid")
        public int fromUid;
        @SerializedName("to_uid")
        public int toUid;
        @SerializedName("to_groupid")
        public int toGroupid;
        /**
         * Filled from the JSON key updatetime, not from a key named dateline.
         */
        @SerializedName("updatetime")
        public long dateline;
        @SerializedName("reason")
        public String reason;
        @SerializedName("note")
        public String note;
        @SerializedName("imageurl")
        public String imageurl;
        @SerializedName("groupimage")
        public String groupImage;
        @SerializedName("videourl")
        public Object videourl;
        @SerializedName("topic_id")
        public int topicId;
        @SerializedName("topic_idtype")
        public String topicIdtype;
        @SerializedName("topic_idindex")
        public int topicIdindex;
        @SerializedName("fromuname")
        public String fromUName;
        @SerializedName("fromuimage")
        public String fromImage;
        @SerializedName("fromustats")
        public String fromUStats;
        public String userName;

        public boolean isShowNew;

        public String getImage() {
            // flag must be non-null because equals is called on it. For "two", toUid is chosen
            // when it is non-zero and not the logged-in user id, and fromUid otherwise; for
            // example, with user 5, from 5 to 9 gives 9, and from 9 to 5 also gives 9. "system"
            // returns the literal marker "Drawable", and any other flag returns groupImage.
            if (flag.equals("two")) {
                // Show the other party of a two-person chat
                return UserUtil.getUserImage(toUid != 0 && toUid != IyuUserManager.getInstance().getUserId() ? toUid : fromUid);
            } else if (flag.equals("system")) {
                return "Drawable";
            } else {
                return groupImage;
            }
        }

    }
}
