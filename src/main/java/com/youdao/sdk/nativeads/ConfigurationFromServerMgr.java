/*
 * Fetches SDK configuration from a remote config endpoint and keeps it in one process-wide
 * instance. pullConfig posts app and device metadata as JSON in an async task, and a 200 response
 * whose content length is not zero goes to parseConfig. parseConfig fills the slot-to-package map
 * and stores the splash load timeout. getAppInstalled later reads that map, falling back to the
 * entry keyed by the host app's own package name, and checks each package against an install cache
 * that fills on first lookup and is never cleared. Both maps are plain HashMaps with no
 * synchronisation.
 */
package com.youdao.sdk.nativeads;

import android.text.TextUtils;

import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.other.AdPreferences;
import com.youdao.sdk.other.AsyncTaskRunner;
import com.youdao.sdk.other.ClientMetadata;
import com.youdao.sdk.other.CommonUtils;
import com.youdao.sdk.other.HttpRequest;
import com.youdao.sdk.other.HttpResponse;
import com.youdao.sdk.other.ResponseStrings;

import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigurationFromServerMgr {

    /**
     * Maps a slot id, or the host package name for the global list, to the third-party package
     * names whose install state is reported; a key is overwritten when a later parse sends it
     * again, and no entry is ever removed.
     */
    private final Map<String, Set<String>> mIdToAppMap = new HashMap<>();

    /**
     * Holds one install result per package for the life of the process, so a package installed or
     * removed after its first lookup keeps its old answer.
     */
    private final Map<String, Boolean> mAppToIsInstalledMap = new HashMap<>();

    public static class SingletonHolder {
        public static final ConfigurationFromServerMgr INSTANCE = new ConfigurationFromServerMgr();

        public static ConfigurationFromServerMgr getInstance() {
            return INSTANCE;
        }
    }

    private ConfigurationFromServerMgr() {
    }

    /**
     * The global fallback list is the one the server keyed by this app's own package name; it is
     * null if no such key was sent.
     */
    private Set<String> getGlobalAppList(){
        return mIdToAppMap.get(ClientMetadata.getInstance(YoudaoSDK.getApplicationContext()).getPackageName());
    }

    public static ConfigurationFromServerMgr getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Answers from the cache when the package was seen before; otherwise it asks CommonUtils once
     * and stores the answer, a false answer included.
     */
    private boolean isAppInstallAndUpdateCache(String appPackage) {
        if (mAppToIsInstalledMap.containsKey(appPackage)) {
            return Boolean.TRUE.equals(mAppToIsInstalledMap.get(appPackage));
        }
        boolean isInstalled = CommonUtils.isAppInstalled(appPackage, YoudaoSDK.getApplicationContext());
        mAppToIsInstalledMap.put(appPackage, isInstalled);
        return isInstalled;
    }

    /**
     * 解析配置, 禁止手动调用，仅供内部使用
     */
    private void parseConfig(String configStr) {
        // A null or empty body parses nothing and leaves the earlier configuration as it was.
        if (TextUtils.isEmpty(configStr)) {
            return;
        }
        try {
            JSONObject data = new JSONObject(configStr);
            // Expects the shape {"data":{"config":{...}}}; if either level is missing, the call
            // throws and neither sub-parser runs.
            JSONObject config = data.getJSONObject("data").getJSONObject("config");
            // Each sub-parser catches its own JSON errors, so a missing install section does not
            // stop the timeout from being read.
            parseInstalledInfo(config);
            parseSplashAdTimeout(config);
        }
        catch (JSONException exception) {
            YouDaoLog.e(exception.getMessage());
        }

    }

    /**
     * 解析三方app安装情况配置信息
     */
    private void parseInstalledInfo(JSONObject config) {
        try {
            // A missing needAppInstalledInfo object throws here and leaves the map unchanged.
            JSONObject appInstallInfo = config.getJSONObject("needAppInstalledInfo");
            Iterator<String> iterator = appInstallInfo.keys();
            while (iterator.hasNext()) {
                String ids = iterator.next();
                // A key whose value is not an array is stored with an empty set, which
                // getAppInstalled treats the same as a missing key and so uses the global list.
                JSONArray jsonArray = appInstallInfo.optJSONArray(ids);
                Set<String> appSet = new HashSet<>();
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        appSet.add(jsonArray.optString(i));
                    }
                }
                mIdToAppMap.put(ids, appSet);
            }
        } catch (JSONException exception) {
            YouDaoLog.e(exception.getMessage());
        }
    }

    /**
     * 解析开屏广告超时时间
     */
    private void parseSplashAdTimeout(JSONObject config) {
        try {
            // A missing or non-numeric appSplashAdTimeout leaves the stored timeout unchanged.
            AdPreferences.setConfiguredLoadTimeout(config.getLong("appSplashAdTimeout"));
        } catch (JSONException exception) {
            YouDaoLog.e(exception.getMessage());
        }
    }


    /**
     * 获取已安装的广告三方app集合
     * @return 业务和云控下发的交集
     *      json字符串
     */
    public String getAppInstalled(String slotId){
        // Example: slot "a" maps to {p1, p2} and only p1 is installed, so the result is ["p1"];
        // slot "b" with no entry, or with an empty set, falls back to the global list.
        Set<String> idApps = mIdToAppMap.get(slotId);
        if (idApps == null || idApps.isEmpty()) {
            idApps = getGlobalAppList();
        }
        JSONArray jsonArray = new JSONArray();
        if (idApps != null) {
            for (String app : idApps) {
                if (isAppInstallAndUpdateCache(app)) {
                    jsonArray.put(app);
                }
            }
        }
        // Returns an empty string rather than "[]" when nothing is installed or no list applies.
        return jsonArray.length() > 0 ? jsonArray.toString() : "";
    }

    /**
     * 拉取配置
     */
    public void pullConfig() {
        ClientMetadata clientMetadata = ClientMetadata.getInstance(YoudaoSDK.getApplicationContext());
        // The request body is a JSON object holding the package name, app version, OS release and
        // SDK version.
        Map<String, Object> map = new HashMap<>();
        map.put("pkn", clientMetadata.getPackageName());
        map.put("av", clientMetadata.getAppVersion());
        map.put("osv", clientMetadata.getOsVersionRelease());
        map.put("nsv", clientMetadata.getSdkVersion());

        String postData = new JSONObject(map).toString();
        YouDaoLog.d("config pullConfig postData = " + postData);
        // Errors while building the URL or submitting the task are only logged here; parse errors
        // happen later, inside the callback, and are logged there.
        try {
            AsyncTaskRunner.executeTask(new HttpRequest(new HttpRequest.PreloadCallback() {
                @Override
                public void onResponse(String url, HttpResponse httpResponse) {
                    // Any other response is ignored without notice and the previous configuration
                    // stays in place.
                    if (httpResponse != null && httpResponse.getStatusCode() == 200
                            && httpResponse.getContentLength() != 0L) {
                        String configStr = ResponseStrings.readBody(httpResponse);
                        //解析
                        parseConfig(configStr);
                    }
                }
            }, "application/json"), new URL("https://ad-sdk-config.youdao.com/config"), postData);
        } catch (Exception e) {
            //记录日志
            YouDaoLog.e("failed to pullConfig");
        }
    }
}
