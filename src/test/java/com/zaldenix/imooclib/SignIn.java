package com.zaldenix.imooclib;

import android.util.Pair;

import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.User;

import personal.zaldenix.personalhomelibrary.data.DataManager;

/**
 * Signs a user of the replacement server's data in, through the app's sign-in call (protocol
 * 11001), taking the status the server answers. Stands until the sign-in screen's SignInFlow
 * (issue 14) is on main; then the tests call that instead.
 */
public final class SignIn {

    private SignIn() {
    }

    public static void signIn(String username, String password) {
        Pair<String, personal.zaldenix.personalhomelibrary.data.model.User> answer =
                DataManager.getInstance().login(username, password).blockingGet();
        User user = new User();
        user.uid = answer.second.uid;
        user.name = answer.second.name;
        user.vipStatus = answer.second.vipStatus;
        user.vipExpireTime = answer.second.vipExpireTime;
        IyuUserManager.getInstance().setCurrentUser(user, false);
    }
}
