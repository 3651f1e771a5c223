/*
 * Gson-mapped feed entry whose ids and counters arrive as ints, so unlike DoingDataBean it needs
 * no parsing getters. getImage is its only logic.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.module.commonvar.CommonVars;

public class FeedInfo{
    @SerializedName("feedid")
    public int feedid;
    @SerializedName("uid")
    public int uid;
    @SerializedName("username")
    public String username;
    @SerializedName("id")
    public int id;
    @SerializedName("icon")
    public String icon;
    @SerializedName("idtype")
    public String idtype;
    @SerializedName("title")
    public String title;
    @SerializedName("body")
    public String body;
    @SerializedName("image")
    public String image;
    @SerializedName("thumburl")
    public String thumburl;
    @SerializedName("dateline")
    public String dateline;
    @SerializedName("hot")
    public int hot;
    @SerializedName("agree")
    public int agree;
    @SerializedName("sharetimes")
    public int sharetimes;
    @SerializedName("vip")
    public String vip;
    @SerializedName("replynum")
    public int replynum;
    @SerializedName("readCount")
    public int readCount;

    /**
     * Null or empty image gives "". Full http addresses are returned untouched, with no host swap
     * and no write-back. A bare name like "x.jpg" is placed under the album attachment path on the
     * static1 host of CommonVars.domain.
     */
    public String getImage() {
        if (TextUtils.isEmpty(image)) {
            return "";
        }
        if (image.startsWith("http")) {
            return image;
        }
        return "http://static1." + CommonVars.domain + "/" + "data/attachment/album/" + image;
    }
}
