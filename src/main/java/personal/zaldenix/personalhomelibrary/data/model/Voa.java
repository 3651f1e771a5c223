/*
 * Represents one article with audio, mapped from JSON by Gson, and orders, compares and shares it.
 * Identity rests on voaid: equals and compareTo use only that field, and a voaid of 0 marks the
 * empty placeholder, which isNewerThan treats as older than anything. Otherwise isNewerThan
 * compares the creattime strings. The share methods combine titles, description, sound and getPic
 * with URLs built from CommonVars.domain.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.module.commonvar.CommonVars;

import personal.zaldenix.personalhomelibrary.PersonalHomeManager;

public class Voa implements Comparable<Voa>, Shareable {
    /**
     * Either a "VoaId" or a "BbcId" key fills voaid. It stays 0 when neither key is present, which
     * isNullObject reads as empty.
     */
    @SerializedName(value = "VoaId", alternate = "BbcId")
    public int voaid = 0;

    @SerializedName("Title")
    public String title = "";

    @SerializedName("DescCn")
    public String desccn = "";

    @SerializedName("Title_cn")
    public String title_cn = "";

    @SerializedName("Category")
    public int category;

    @SerializedName("Sound")
    public String sound = "";

    @SerializedName("Url")
    public String url = "";

    @SerializedName("Pic")
    public String pic = "";

    @SerializedName("CreatTime")
    public String creattime = "";

    @SerializedName("ReadCount")
    public int readcount = 0;

    @SerializedName("HotFlg")
    public String hotflg = "";

    @SerializedName("titleFind")
    public int titleFind = 0;

    @SerializedName("textFind")
    public int textFind = 0;

    public String playUrl = "";

    public String categoryString;

    public String playType;//播放类型:type当为0时,播放sound,url为1时,播放url,其余值为不确定,不可播放.

    public String getPic() {
        // The first "zaldenix.com" is replaced by CommonVars.domain and written back to the field, so
        // later calls return the rewritten URL. replaceFirst treats the dot as any character.
        if (pic.contains("zaldenix.com")) {
            pic = pic.replaceFirst("zaldenix.com", CommonVars.domain);
        }
        return pic;
    }

    /**
     * Two Voa objects are equal when their voaid values match, whatever their other fields hold.
     */
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof Voa)) {
            return false;
        }
        return object == this || ((Voa) object).voaid == this.voaid;
    }

    /**
     * Sorts by voaid in ascending order; a null argument counts as smaller, so this side returns
     * 1.
     */
    @Override
    public int compareTo(Voa voa) {
        if (voa == null) {
            return 1;
        }

        if (this.voaid > voa.voaid) {
            return 1;
        } else if (this.voaid == voa.voaid) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * creattime strings are compared lexicographically, which matches time order only when both
     * use one fixed-width format. For appid "221", equal times give false. For other apps the
     * larger voaid wins a tie, so ids 12 and 10 with the same time give true for 12. appid must
     * not be null.
     */
    public boolean isNewerThan(Voa voa, String appid) {
        if (voa == null || voa.isNullObject()) {
            return true;
        }

        if (this.voaid == voa.voaid) {
            return false;
        }

        if (appid.equals("221")) {
            return this.creattime.compareTo(voa.creattime) > 0;
        }

        if (this.creattime.equals(voa.creattime)) {
            return this.voaid > voa.voaid;
        }

        return this.creattime.compareTo(voa.creattime) > 0;
    }

    public boolean isNullObject() {
        return this.voaid == 0;
    }

    @Override
    public String getShareUrl(String topContentId) {
        return "http://m." + CommonVars.domain + "/news.html?id=" + voaid + "&type=" + topContentId;
    }

    @Override
    public String getShareImageUrl() {
        return getPic();
    }

    @Override
    public String getShareAudioUrl() {
        return sound;
    }

    @Override
    public String getShareTitle() {
        return title_cn;
    }

    @Override
    public String getShareLongText() {
        return "#" + PersonalHomeManager.appName + "#《" + title_cn + "》[" + getShareUrl("voa") + "]"
                + desccn;
    }

    @Override
    public String getShareShortText() {
        return title;
    }

    /**
     * Lists only the JSON-backed fields up to hotflg; titleFind, textFind and the local fields are
     * left out.
     */
    @Override
    public String toString() {
        return "Voa{" +
                "voaid=" + voaid +
                ", title='" + title + '\'' +
                ", desccn='" + desccn + '\'' +
                ", title_cn='" + title_cn + '\'' +
                ", category=" + category +
                ", sound='" + sound + '\'' +
                ", url='" + url + '\'' +
                ", pic='" + pic + '\'' +
                ", creattime='" + creattime + '\'' +
                ", readcount=" + readcount +
                ", hotflg='" + hotflg + '\'' +
                '}';
    }

}
