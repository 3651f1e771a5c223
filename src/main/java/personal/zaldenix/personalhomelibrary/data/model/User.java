/*
 * Holds one account's profile, VIP, balance and credit data, mapped from JSON by Gson through the
 * SerializedName keys and written back by toJson. Static helpers build avatar URLs from a uid,
 * parse a User from JSON, or assemble a local temporary user. Instance methods read vipStatus as a
 * numeric string, convert the stored money and credit values, and format the VIP expiry.
 */
package personal.zaldenix.personalhomelibrary.data.model;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.toolbox.GsonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import personal.zaldenix.personalhomelibrary.Constant;

/**
 * [User]
 * a class, which contains user's info.
 * UID, username, their name and image url.
 *
 */
public class User {
    @SerializedName("name")
    public String name = "";
    @SerializedName("email")
    public String email = "";
    @SerializedName("img_url")
    public String imgUrl = "";
    @SerializedName("mobile")
    public String mobile = "";
    @SerializedName("uid")
    public int uid;

    @SerializedName("vip_status")
    public String vipStatus;
    @SerializedName("vip_expire_time")
    public long vipExpireTime;

    @SerializedName("is_temp")
    public boolean isTemp;

    @SerializedName("SingleVip")
    public List<SingleVip> singleVip;

    @SerializedName("iyubi_amount")
    public int iyubiAmount;
    @SerializedName("credit")
    public int credit;
    @SerializedName("money")
    public int money;

    public static String getUserImage(int uid) {
        return getUserImage(String.valueOf(uid));
    }

    public static String getUserBigImage(int uid) {
        return getUserBigImage(String.valueOf(uid));
    }

    public static String getUserImage(String uid) {
        return "http://api."
                + CommonVars.domainLong
                + "/v2/api.zaldenix?protocol=10005&uid=" + uid + "&size=middle";
    }

    public static String getUserBigImage(String uid) {
        return "http://api."
                + CommonVars.domainLong
                + "/v2/api.zaldenix?protocol=10005&uid=" + uid + "&size=big";
    }

    public static User from(String json) {
        return GsonUtils.toObject(json, User.class);
    }

    /**
     * Only uid, name, vipStatus and isTemp are set; vipStatus "0" makes isVip false, and every
     * other field keeps its default.
     */
    public static User assembleTempUser(int uid, String username) {
        User user = new User();
        user.uid = uid;
        user.name = username;
        user.vipStatus = "0";
        user.isTemp = true;
        return user;
    }

    public String getVipExpireTimeInFormat() {
        return getVipExpireTimeInFormat(Constant.YMD);
    }

    /**
     * vipExpireTime holds seconds and is multiplied by 1000 into milliseconds before formatting;
     * for example 1700 becomes 1700000 ms.
     */
    public String getVipExpireTimeInFormat(SimpleDateFormat dateFormat) {
        return dateFormat.format(new Date(vipExpireTime * 1000));
    }

    /**
     * A null status gives false, because the equals checks fail and isGoldenVip catches the
     * NumberFormatException. Any numeric value above 0, such as "1", "2" or "999", gives true, and
     * "999" counts as golden as well as diamond.
     */
    public boolean isVip() {
        return !"0".equals(vipStatus) &&
                ("1".equals(vipStatus) || isDiamondVip() || isGoldenVip());
    }

    public boolean isDiamondVip() {
        return "999".equals(vipStatus);
    }

    public boolean isGoldenVip() {
        try {
            return Integer.parseInt(vipStatus) > 1;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * money is kept in hundredths, so a stored 1234 returns 12.34.
     */
    public double getMoney() {
        return money * 0.01d;
    }

    public boolean isTempUser() {
        return isTemp;
    }

    /**
     * Upper bounds are inclusive: 50 gives 1, 51 gives 2, 300 gives 3, and anything above 20000
     * gives 10. Zero or negative credit gives 1.
     */
    public int getCreditLevel() {
        return credit <= 50 ? 1
                : credit <= 200 ? 2
                : credit <= 500 ? 3
                : credit <= 1000 ? 4
                : credit <= 2000 ? 5
                : credit <= 4000 ? 6
                : credit <= 7000 ? 7
                : credit <= 12000 ? 8
                : credit <= 20000 ? 9 : 10;
    }

    public String toJson() {
        return GsonUtils.toJson(this, User.class);
    }
}
