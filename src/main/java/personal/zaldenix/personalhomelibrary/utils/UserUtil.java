/*
 * Helpers for showing users: an avatar URL built from a uid and the CommonVars.domainLong host, a
 * placeholder User flagged temporary with vipStatus "0", and a level from 1 to 10 read from credit
 * thresholds.
 */
package personal.zaldenix.personalhomelibrary.utils;

import com.zaldenix.module.commonvar.CommonVars;

import personal.zaldenix.personalhomelibrary.data.model.User;

/**
 * 这里存一些关于用户显示的信息
 */

public class UserUtil {
    public static String getUserImage(int uid) {
        // The int form just converts the uid and reuses the string form, so both give the same
        // URL.
        return getUserImage(String.valueOf(uid));
    }

    public static String getUserImage(String uid) {
        // The uid is concatenated into the query string as given, with no encoding.
        return "http://api." + CommonVars.domainLong
                + "/v2/api.zaldenix?protocol=10005&uid="
                + uid
                + "&size=middle";
    }

    public static User assembleTempUser(int uid, String userName) {
        User tempUser = new User();
        tempUser.uid = uid;
        tempUser.name = userName;
        tempUser.vipStatus = "0";
        tempUser.isTemp = true;
        return tempUser;
    }

    //关于用户的一些等级
    public static int creditToLevel(int credit) {
        int level;
        // Each bound is inclusive: 50 gives level 1, 51 gives 2, 20001 or more gives 10, and zero
        // or negative credit gives 1.
        if (credit <= 50) {
            level = 1;
        } else if (credit <= 200) {
            level = 2;
        } else if (credit <= 500) {
            level = 3;
        } else if (credit <= 1000) {
            level = 4;
        } else if (credit <= 2000) {
            level = 5;
        } else if (credit <= 4000) {
            level = 6;
        } else if (credit <= 7000) {
            level = 7;
        } else if (credit <= 12000) {
            level = 8;
        } else if (credit <= 20000) {
            level = 9;
        } else {
            level = 10;
        }
        return level;
    }
}
