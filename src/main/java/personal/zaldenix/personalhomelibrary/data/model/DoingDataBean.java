/*
 * Gson-mapped feed item that keeps most server values as strings and converts them on request. The
 * numeric getters parse counters to int and return 0 for empty text. getTime and getLongTime turn
 * the seconds-based dateline into display text, and getImage and getThumbUrl build full picture
 * addresses. Through Shareable it picks share text, title, link and picture from idtype and icon.
 * Several getters write back into image, thumbUrl, title and vip, so what later reads of those
 * fields see depends on which getters ran first.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.module.commonvar.CommonVars;

import java.text.SimpleDateFormat;
import java.util.Date;

import personal.zaldenix.personalhomelibrary.Constant;
import personal.zaldenix.personalhomelibrary.PersonalType;

public class DoingDataBean  implements Shareable{
    @SerializedName("id")
    public String id;
    @SerializedName("idtype")
    public String idtype;

    public String getIdtype() {
        return TextUtils.isEmpty(idtype) ? "" : idtype;
    }

    @SerializedName("uid")
    public String uid;

    /**
     * Null or empty text gives 0, and any other text that is not a plain integer throws
     * NumberFormatException. getId, getAgree, getClick2, getReadCount, getFeedId and getShareNum
     * follow the same rule.
     */
    public int getUid() {
        if (!TextUtils.isEmpty(uid))
            return Integer.valueOf(uid);
        return 0;
    }

    @SerializedName("username")
    public String username;
    @SerializedName("dateline")
    public String dateline;

    @SerializedName("title")
    public String title;

    private String titleDoid;

    @SerializedName("image")
    public String image;

    @SerializedName("thumburl")
    public String thumbUrl;

    @SerializedName("readCount")
    public String readCount;

    @SerializedName("icon")
    public String icon;

    /**
     * Filled from the replynum key, and starts as empty text so getClick2 returns 0 when the key
     * is absent.
     */
    @SerializedName("replynum")
    public String click2 = "";

    @SerializedName("agree")
    public String agree;

    //登录后判断是否准你点过爱心， 1点过 0没点过
    @SerializedName("agreeFlag")
    public int agreeFlag;

    @SerializedName("body")
    public String body;

    @SerializedName("sharetimes")
    public String sharetimes;

    @SerializedName("latitude")
    public String latitude;
    @SerializedName("longitude")
    public String longitude;
    @SerializedName("vip")
    public String vip;
    @SerializedName("originalUid")
    public String originalUid;
    @SerializedName("originalName")
    public String originalName;
    @SerializedName("hot")
    public String hot;
    @SerializedName("feedid")
    public String feedid;

    public int getId() {
        if (!TextUtils.isEmpty(id))
            return Integer.valueOf(id);
        return 0;
    }

    public int getAgree() {
        if (!TextUtils.isEmpty(agree))
            return Integer.valueOf(agree);
        return 0;
    }

    public int getClick2() {
        if (!TextUtils.isEmpty(click2))
            return Integer.valueOf(click2);
        return 0;
    }

    public int getReadCount() {
        if (!TextUtils.isEmpty(readCount))
            return Integer.valueOf(readCount);
        return 0;
    }

    /**
     * Being transient, this bitmap is skipped by Gson in both directions and is only set in
     * memory.
     */
    public transient Bitmap videoImage;
    public int isAdmin;

    /**
     * dateline holds seconds and is multiplied by 1000 for the millisecond value the formatters
     * take; if it does not parse, the stack trace is printed and 0 is formatted instead. For
     * example, "1700000000" becomes 1700000000000. If the Constant.YMD text equals today's, it is
     * replaced by a fixed prefix plus the Constant.HM text.
     */
    public String getTime() {
        long nowTime = new Date().getTime();
        String nowDate = Constant.YMD.format(nowTime);
        long a = 0;
        try {
            a = Long.parseLong(dateline) * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String targetDate = Constant.YMD.format(a);
        if (targetDate.equals(nowDate)) {
            targetDate = "今天 " + Constant.HM.format(a);
        }
        return targetDate;
    }

    /**
     * Unlike getTime this has no catch, so a null or non-numeric dateline throws
     * NumberFormatException. The pattern is applied in the device's default time zone.
     */
    public String getLongTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long a = Long.parseLong(dateline) * 1000;
        return formatter.format(a);
    }

    public boolean isVip() {
        // Empty vip is saved back as "0", so the field is no longer empty afterwards. Any value
        // above zero counts, so "2" is VIP too, and non-numeric text throws.
        if (TextUtils.isEmpty(vip)) vip = "0";
        return Integer.valueOf(vip) > 0;
    }

    public int getFeedId() {
        if (!TextUtils.isEmpty(feedid))
            return Integer.valueOf(feedid);
        return 0;
    }

    public boolean isChinese;
    public String senChinese;

    /**
     * Art types credit originalName. Every other item credits username and is labelled as video
     * when icon equals "video", or as picture otherwise.
     */
    public String getShareChat() {
        if (PersonalType.isArtType(idtype)) {
            return "@爱语吧 " + "Share by " + originalName + " ";
        } else if (icon.equals("video")) {
            return "Video  by  " + username + " ";
        } else {
            return "Picture  by  " + username + " ";
        }
    }

    public int getShareNum() {
        if (!TextUtils.isEmpty(sharetimes))
            return Integer.parseInt(sharetimes);
        return 0;
    }

    /**
     * Keeps the part of title after the first full-width colon and saves it back into title. With
     * no colon, indexOf gives -1, the index becomes 0 and the whole title is kept. Because of the
     * write-back each call strips one more prefix, so "a：b：c" gives "b：c" and then "c".
     */
    private String getTitleDoid() {
        int index = title.indexOf("：") + 1;
        if (index >= 0) {
            title = title.substring(index);
        }
        return title;
    }

    /**
     * Picture and blog items use body and uid items use title as is. Every other idtype goes
     * through getTitleDoid, which rewrites title.
     */
    public String getMessage() {
        String message = "";
        if (idtype.equals("picid")) {
            message = body;
        } else if (idtype.equals("uid")) {
            message = title;
        } else if (idtype.equals("blogid")) {
            message = body;
        } else {
            message = getTitleDoid();
        }
        return message;
    }

    /**
     * Full URLs get the zaldenix.cn host swapped for CommonVars.domain, and the swap is saved into
     * image. Bare file names are placed under the album attachment path on static1.
     */
    public String getImage() {
        if (TextUtils.isEmpty(image)) {
            return "";
        }
        if (image.startsWith("http")) {
            if (image.contains("zaldenix.cn")) {
                image = image.replace("zaldenix.cn", CommonVars.domain);
            }
            return image;
        }
        return "http://static1." + CommonVars.domain + "/" + "data/attachment/album/" + image;
    }

    /**
     * Follows the same rules as getImage applied to thumbUrl, including saving the host swap back
     * into the field.
     */
    public String getThumbUrl() {
        if (TextUtils.isEmpty(thumbUrl)) {
            return "";
        }
        if (thumbUrl.startsWith("http")) {
            if (thumbUrl.contains("zaldenix.cn")) {
                thumbUrl = thumbUrl.replace("zaldenix.cn", CommonVars.domain);
            }
            return thumbUrl;
        }
        return "http://static1." + CommonVars.domain + "/" + "data/attachment/album/" + thumbUrl;
    }

    @Override
    public String getShareUrl(String shortUrl) {
        // Art types link to the news page by id and idtype. Every other type links by feedid
        // alone, so those items need feedid filled.
        if (PersonalType.isArtType(idtype)) {
            return "http://m." + CommonVars.domain + "/news.html?id=" + id + "&type=" + idtype;
        } else {
            return "http://ai." + CommonVars.domain + "/management/d.jsp?feedid=" + feedid;
        }
    }

    @Override
    public String getShareImageUrl() {
        // Video items share the thumbnail address and all others share the image address, both
        // after the rewriting their getters do.
        if (icon.equals("video")) {
            return getThumbUrl();
        }
        return getImage();
    }

    @Override
    public String getShareAudioUrl() {
        // Returns the raw fields rather than the getters, so a bare file name stays bare. The host
        // swap shows up here only if getImage or getThumbUrl ran earlier.
        if (icon.equals("video")) {
            return thumbUrl;
        } else {
            return image;
        }
    }

    @Override
    public String getShareTitle() {
        // Art types use body as the title. Others use getMessage and fall back to a fixed text
        // when it is empty.
        if (PersonalType.isArtType(idtype)) {
            return body;
        }
        if (!TextUtils.isEmpty(getMessage())) {
            return getMessage();
        } else {
            return "学英语来爱语吧";
        }
    }

    @Override
    public String getShareLongText() {
        // The long and short share texts are the same getShareChat string.
        return getShareChat();
    }

    @Override
    public String getShareShortText() {
        return getShareChat();
    }
}
