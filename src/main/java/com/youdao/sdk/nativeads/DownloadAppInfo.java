/*
 * Parses a JSON string describing a downloadable app (permission and privacy links, developer,
 * title, icon and version) into fields, and reports whether the data is complete enough to show.
 * Input that cannot be parsed leaves every field null.
 */
package com.youdao.sdk.nativeads;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模型描述文件
 */
public class DownloadAppInfo {

    /**
     * 权限url
     */
    private String appPermission;

    /**
     * 隐私url
     */
    private String privacyPolicy;

    /**
     * 开发者
     */
    private String developerName;

    /**
     * 应用名
     */
    private String appTitle;

    /**
     * 应用图标
     */
    private String appIcon;

    private String appVersion;

    /**
     * A null or unparseable response leaves all fields null, so isInvalid then returns true.
     */
    public DownloadAppInfo(String response) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
        } catch (Exception e) {
        }
        if (jsonObject == null) {
            return;
        }
        appPermission = parseString(jsonObject, "appPermission");
        privacyPolicy = parseString(jsonObject, "privacyPolicy");
        developerName = parseString(jsonObject, "developerName");
        appTitle = parseString(jsonObject, "appTitle");
        // The icon URL is read from the key appIconImage, not appIcon.
        appIcon = parseString(jsonObject, "appIconImage");
        appVersion = parseString(jsonObject, "appVersion");
    }

    /**
     * Returns null for a missing key instead of throwing, so one absent field does not stop the
     * others from being read.
     */
    private String parseString(JSONObject jsonObject, String key) {
        String value = null;
        try {
            value = jsonObject.getString(key);
        } catch (JSONException e) {
        }
        return value;
    }

    public String getAppPermission() {
        return appPermission;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * 应用的信息无效
     */
    public boolean isInvalid() {
        // appVersion is not checked here; when it is empty, DownloadDialog only hides the version
        // row.
        return TextUtils.isEmpty(appPermission) || TextUtils.isEmpty(privacyPolicy) || TextUtils.isEmpty(developerName)
                || TextUtils.isEmpty(appTitle) || TextUtils.isEmpty(appIcon);
    }
}
