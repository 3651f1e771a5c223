package com.zaldenix.core.common.util;

import android.content.Context;

import com.zaldenix.module.user.IyuUserManager;

import personal.zaldenix.personalhomelibrary.PersonalHome;

/**
 * Hands the logged-in user (or nobody: id 0, VIP "0") on to the libraries that keep their own copy.
 */
public class UserUtils {

    public static void setUserInfo(Context context) {
        IyuUserManager manager = IyuUserManager.getInstance();
        // With nobody logged in the id falls back to 0. The call reads whoever is current when it
        // runs.
        PersonalHome.setSaveUserinfo(manager.getUserIdWithDefault(0), manager.getUsername(),
                manager.getVipStatus());
    }
}
