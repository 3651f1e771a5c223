package com.zaldenix.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Shares a {@link ShareObject}. type is "text", "image" or "webpage"; platform is "QQ", "QZone",
 * "SinaWeibo", "Wechat", "WechatMoments" or "WechatFavorite".
 */
public interface IShareExecutor {
    /**
     * Unlike share, takes no platform.
     */
    void oneKeyShare(Context context, ShareObject stuff, String type, ShareListener listener);

    void share(Context context, ShareObject stuff, String platform, String type, ShareListener listener);

    /**
     * Takes the arguments of an Activity's onActivityResult unchanged.
     */
    void onShareActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
