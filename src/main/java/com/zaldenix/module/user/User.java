/*
 * Maps the user JSON through Gson's SerializedName keys and derives VIP tier and display units
 * from the raw fields. Text fields start as empty strings, so a missing key leaves them non-null;
 * vipStatus has no default and may be null.
 */
package com.zaldenix.module.user;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * User实体类
 */
public class User {
    @SerializedName("uid")
    public int uid;
    @SerializedName("name")
    public String name = "";
    @SerializedName("nickname")
    public String nickname = "";
    @SerializedName("email")
    public String email = "";
    @SerializedName("img_url")
    public String imgUrl = "";
    @SerializedName("mobile")
    public String mobile = "";
    @SerializedName("credit")
    public int credit;
    @SerializedName("money")
    public int money;
    @SerializedName("vip_status")
    public String vipStatus;
    @SerializedName("vip_expire_time")
    public long vipExpireTime;
    @SerializedName("iyubi_amount")
    public int iyubiAmount;
    @SerializedName("is_temp")
    public boolean isTemp;

    public String getVipExpireTimeInFormat(SimpleDateFormat format) {
        // vipExpireTime is taken as seconds and scaled to milliseconds for Date.
        return format.format(new Date(this.vipExpireTime * 1000L));
    }

    public boolean isVip() {
        // "0" is never VIP; "1", "999" or any integer above 1 is, e.g. "5" through isGoldenVip; a
        // null status falls through every check to false.
        return !"0".equals(vipStatus)
                && ("1".equals(vipStatus)
                || isDiamondVip()
                || isGoldenVip());
    }

    public boolean isDiamondVip() {
        return "999".equals(vipStatus);
    }

    public boolean isGoldenVip() {
        boolean result = false;

        try {
            // A null or non-numeric status throws NumberFormatException, which is logged and
            // leaves result false.
            int status = Integer.parseInt(vipStatus);
            result = status > 1;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    public float getMoney() {
        // money is stored in hundredths, e.g. 1234 becomes 12.34.
        return money * 0.01f;
    }

    public boolean isTempUser() {
        return this.isTemp;
    }
}
