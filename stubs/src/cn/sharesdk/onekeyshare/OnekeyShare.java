// Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare (not served by any registry): the
// platform picker. It offers the platforms not hidden; none has a client here, so show() shares
// through the first one offered, which reports an error.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OnekeyShare {
    private static final List<String> PLATFORMS =
            Arrays.asList("Wechat", "WechatMoments", "WechatFavorite", "QQ", "QZone", "SinaWeibo");

    private final Platform.ShareParams params = new Platform.ShareParams();
    private final Set<String> hidden = new HashSet<>();
    private PlatformActionListener callback;

    public void setTitle(String v) { params.setTitle(v); }
    public void setTitleUrl(String v) { params.setTitleUrl(v); }
    public void setText(String v) { params.setText(v); }
    public void setSite(String v) { params.setSite(v); }
    public void setSiteUrl(String v) { params.setSiteUrl(v); }
    public void setImagePath(String v) { params.setImagePath(v); }
    public void setImageUrl(String v) { params.setImageUrl(v); }
    public void setUrl(String v) { params.setUrl(v); }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void addHiddenPlatform(String name) {
        hidden.add(name);
    }

    /**
     * Shares through the first platform not hidden, with no picker; ShareSDK's OnekeyShare shows a
     * platform picker.
     */
    public void show(Context context) {
        for (String name : PLATFORMS) {
            if (!hidden.contains(name)) {
                Platform platform = ShareSDK.getPlatform(name);
                platform.setPlatformActionListener(callback);
                platform.share(params);
                return;
            }
        }
    }
}
