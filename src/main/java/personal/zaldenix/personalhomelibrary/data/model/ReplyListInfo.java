/*
 * Only the nested bean carries data; it turns the reply's second-based time string into a date and
 * reads the vip string as a number.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The replies to a doing, as the reply list returns them.
 */
public class ReplyListInfo {

    public static class ReplyBean {
        @SerializedName("id")
        public String id;
        @SerializedName("uid")
        public int uid;
        @SerializedName("username")
        public String username;
        @SerializedName("message")
        public String message;
        @SerializedName("dateline")
        public String dateline;
        @SerializedName("vip")
        public String vip;
        @SerializedName("grade")
        public String grade;

        /**
         * No reply key is named for it; it starts as false.
         */
        public boolean isShowReply;

        /**
         * dateline holds Unix seconds; a null or non-numeric one shows as the epoch.
         */
        public String getTime() {
            long time = 0;
            try {
                // Example: "1500000000" becomes 1,500,000,000,000 ms; the format uses the device's
                // default time zone and locale.
                time = Long.parseLong(dateline) * 1000;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
        }

        public boolean isVip() {
            // A null or empty vip is not VIP, "0" is not and "2" is; a non-numeric value throws
            // NumberFormatException.
            return !TextUtils.isEmpty(vip) && Integer.parseInt(vip) > 0;
        }
    }
}
