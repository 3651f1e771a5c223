package personal.zaldenix.personalhomelibrary.data.model;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.module.commonvar.CommonVars;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One chat message. types: 0 text, 1 video, 2 voice, 3 picture, 5 article, 6 notice, 7 location,
 * 8 shared doing; url holds the file's path on the server (or the shared item's id).
 */
public class MessageBean {
    @SerializedName("id")
    public int id;
    @SerializedName("fromUid")
    public int fromUid;
    @SerializedName("fromUName")
    public String fromUName;
    @SerializedName("toGroupid")
    public int toGroupid;
    @SerializedName("types")
    public int types;
    @SerializedName("note")
    public String note;
    @SerializedName("url")
    public String url;
    @SerializedName("playTime")
    public int playTime;
    @SerializedName("topicId")
    public int topicId;
    @SerializedName("topicIdtype")
    public String topicIdtype;
    @SerializedName("longitude")
    public String longitude;
    @SerializedName("latitude")
    public String latitude;
    /** Unix seconds. */
    @SerializedName("dateline")
    public long dateline;
    /** 1 for a message that passed review. */
    @SerializedName("flg")
    public int flg = 1;

    public int userStatus;
    public String errorMessage;
    public boolean isMy;
    /**
     * Transient fields are skipped by Gson in both directions, so playback state and the decoded
     * frame never reach or come from JSON.
     */
    public transient boolean isAudioCommentPlaying;
    public transient Bitmap videoImage;

    /**
     * Whether userId sent this message; the answer is kept in isMy.
     */
    public boolean isMessageFrom(int userId) {
        // This assigns as a side effect, so isMy is only meaningful after this was called with the
        // current user's id.
        isMy = fromUid == userId;
        return isMy;
    }

    /**
     * Whether it was sent less than two minutes ago, so that it may still be withdrawn.
     */
    public boolean withinTwoMin() {
        // dateline is in seconds and is scaled to milliseconds first; e.g. dateline 1,000 is
        // 1,000,000 ms. A dateline ahead of the clock gives a negative gap, which also counts as
        // within.
        return System.currentTimeMillis() - dateline * 1000L < 2 * 60 * 1000L;
    }

    public String getTime() {
        // A new formatter on every call, since SimpleDateFormat instances are not safe to share
        // between threads; the output has no year.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(dateline * 1000L));
    }

    public String getImage() {
        return fileUrl(url);
    }

    public String getImageShare() {
        return fileUrl(url);
    }

    public String getThumbUrl() {
        return fileUrl(url);
    }

    public String getVideoUrl() {
        return fileUrl(url);
    }

    public String getThumbVideoUrl() {
        return fileUrl(url);
    }

    private static String fileUrl(String path) {
        // Null and absolute URLs, http or https, pass through unchanged; only relative paths get
        // the host prefix.
        if (path == null || path.startsWith("http")) {
            return path;
        }
        return "http://ai." + CommonVars.domain + "/" + path;
    }
}
