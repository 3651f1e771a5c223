/*
 * Holds one video post, with its author, counters and media paths, mapped from JSON by Gson, and
 * supplies the Shareable texts and URLs. getImage and getThumbUrl turn a stored path into a full
 * URL and may rewrite their field in place, so repeated calls return the rewritten value. The
 * share methods build on those getters and on body, username and feedId.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.module.commonvar.CommonVars;

public class VideoData implements Shareable {

    @SerializedName("id")
    public String id;//ID

    @SerializedName("uid")
    public int uid;

    @SerializedName("username")
    public String username;

    @SerializedName("body")
    public String body;

    @SerializedName("latitude")
    public String latitude;

    @SerializedName("longitude")
    public String longitude;

    @SerializedName("agree")
    public int agree; //赞

    @SerializedName("replynum")
    public int replyNum;

    @SerializedName("sharetimes")
    public int shareTimes;

    @SerializedName("agreeFlag")
    public int agreeFlag;

    @SerializedName("feedid")
    public int feedId;

    @SerializedName("resourceFlag")
    public int resourceFlag;

    @SerializedName("dateline")
    public long dateline;

    @SerializedName("readCount")
    public int readCount;

    @SerializedName("thumburl")
    public String thumbUrl;

    @SerializedName("vip")
    public String vip;

    @SerializedName("video")
    public String video;

    @SerializedName("title")
    public String title;

    @SerializedName("isConcern")
    public int isConcern;

    @SerializedName("hot")
    public String hot;

    @SerializedName("idtype")
    public String idtype;

    /** 1 when the viewer administers these videos; copied from the reply onto every item. */
    public int isAdmin;
    public int fansNum;
    public int concernNum;//我的关注
    public int opusNum;//我的作品

    public String getImage() {
        // Null or empty gives "". A full http URL has its first "zaldenix.cn" replaced by
        // CommonVars.domain, and the rewritten value is stored back into the field. Any other
        // value is treated as a file name under the album path.
        if (TextUtils.isEmpty(video)) {
            return "";
        }

        if (video.startsWith("http")) {
            if (video.contains("zaldenix.cn")) {
                // replaceFirst takes a regex, so the "." in "zaldenix.cn" matches any character.
                video = video.replaceFirst("zaldenix.cn", CommonVars.domain);
            }
            return video;
        }

        return "http://static1." + CommonVars.domain + "/data/attachment/album/" + video;
    }

    public String getThumbUrl() {
        if (TextUtils.isEmpty(thumbUrl)) {
            return "";
        }
        if (thumbUrl.startsWith("http")) {
            if (thumbUrl.contains("zaldenix.cn")) {
                thumbUrl = thumbUrl.replaceFirst("zaldenix.cn", CommonVars.domain);
            }
            return thumbUrl;
        }
        return "http://static1." + CommonVars.domain + "/data/attachment/album/" + thumbUrl;
    }


    /**
     * An empty or null vip is stored back as "0" before parsing. Any other value must be a decimal
     * integer, since Integer.valueOf throws NumberFormatException here and nothing catches it.
     */
    public boolean isVip() {
        if (TextUtils.isEmpty(vip)) {
            vip = "0";
        }
        return Integer.valueOf(vip) > 0;
    }

    public String getUid() {
        return String.valueOf(uid);
    }

    public String getFeedId() {
        return String.valueOf(feedId);
    }

    public String getAgree() {
        return String.valueOf(agree);
    }

    /**
     * The argument is ignored; the link depends only on feedId.
     */
    @Override
    public String getShareUrl(String s) {
        return "http://ai." + CommonVars.domain
                + "/management/d.jsp?feedid=" + feedId;
    }

    @Override
    public String getShareImageUrl() {
        return getThumbUrl();
    }

    /**
     * Returns the thumbUrl field as stored, which holds the rewritten form only after getThumbUrl
     * has run on a full zaldenix URL.
     */
    @Override
    public String getShareAudioUrl() {
        return thumbUrl;
    }

    /**
     * Falls back to a fixed Chinese slogan when body is null or empty.
     */
    @Override
    public String getShareTitle() {
        if (!TextUtils.isEmpty(body)) {
            return body;
        }
        return "学英语来爱语吧";
    }

    @Override
    public String getShareLongText() {
        return getShareChat();
    }

    @Override
    public String getShareShortText() {
        return getShareChat();
    }

    /**
     * Both share texts use this method. The literal spaces give double gaps, so username "amy"
     * yields "Video  by  amy ", and a null username prints as "null".
     */
    public String getShareChat() {
        return "Video" + " " + " by " + " " + username + " ";
    }

}
