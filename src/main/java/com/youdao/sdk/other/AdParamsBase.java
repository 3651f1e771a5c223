package com.youdao.sdk.other;

import android.net.Uri;
import android.text.TextUtils;

import com.youdao.sdk.common.OAIDHelper;

/**
 * Builds a request url: initUrlString starts it from host and path, each addParam appends one
 * query parameter (empty values are left out), getFinalUrlString gives the result.
 */
public abstract class AdParamsBase {
    /**
     * initUrlString must run first; addParam on a fresh instance throws NullPointerException.
     */
    private StringBuilder mStringBuilder;
    private boolean mFirstParam;

    public abstract String generateUrlString(String host);

    public void initUrlString(String host, String path) {
        mStringBuilder = new StringBuilder("http://").append(host).append(path);
        mFirstParam = true;
    }

    public void addParam(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // Only the value is encoded; keys go in as given. Example: addParam("v", "1 2") right
        // after init appends "?v=1%202".
        mStringBuilder.append(mFirstParam ? "?" : "&").append(key).append("=").append(Uri.encode(value));
        mFirstParam = false;
    }

    public String getFinalUrlString() {
        return mStringBuilder.toString();
    }

    /**
     * The url with its query encrypted, as the ad server takes it.
     */
    public String encrypt(String url) {
        return UrlEncryptor.encodeQuery(url);
    }

    public void setApiVersion(String apiVersion) {
        addParam("v", apiVersion);
    }

    public void setUdid(String udid) {
        addParam("udid", udid);
    }

    public void setAUid(String auid) {
        addParam("auid", auid);
    }

    public void setOaid() {
        addParam("oaid", OAIDHelper.getInstance().getOAID());
    }

    public void setAppVersion(String appVersion) {
        addParam("av", appVersion);
    }

    /**
     * Manufacturer, model and product, joined by commas.
     */
    public void setDeviceInfo(String[] deviceInfo) {
        // Example: {"a","b","c"} joins to "a,b,c" and is sent as dn=a%2Cb%2Cc.
        addParam("dn", TextUtils.join(",", deviceInfo));
    }

    public void setOSVR(String osVersionRelease) {
        addParam("osv", osVersionRelease);
    }

    public void setOSVS(String osVersionSdk) {
        addParam("ovs", osVersionSdk);
    }

    public void setDoNotTrack(boolean doNotTrack) {
        // False adds nothing; "dnt=0" is never sent.
        if (doNotTrack) {
            addParam("dnt", "1");
        }
    }
}
