/*
 * Keeps process-wide state so the ad SDK is initialized once and its manager can be handed out.
 * init records the requested download network type and app id, both persisted through SPUtil, and
 * decides whether initialization is allowed. On the first allowed call, doInit initializes and
 * starts the SDK with a buildConfig config and pushes the personalization setting. get() returns
 * the manager only after isInit is set. All state is static, so every instance made by
 * newInstance() shares it.
 */
package com.yd.saas.tt.config;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.LocationProvider;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.config.utils.SPUtil;

import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

@SuppressWarnings("all")
public class TTAdManagerHolder {
    /**
     * Marker passed by the two-argument init; setDownloadNetworkType returns early on it, leaving
     * the stored type unchanged.
     */
    private static final String NODOWNLOADNETWORKTYPE = "NODOWNLOADNETWORKTYPE";
    /**
     * Starts at 1 and is lowered to 0 in updateData when personalization is off; this class never
     * sets it back to 1.
     */
    private static int personalTypeValue = 1;
    private static boolean isInit;
    /**
     * Set when a new non-empty app id replaces a different non-empty cached one; after that it
     * stays true, so later init calls in CSJ mode return false.
     */
    private static boolean isChange;
    /**
     * Cached app id, loaded from the SPUtil key "tId" on an init call that finds it empty.
     */
    private static String tAppId = "";

    /**
     * Raw download-network-type string; null means it has not yet been loaded from SPUtil.
     */
    private static String tDNType;

    public static TTAdManagerHolder newInstance() {
        return new TTAdManagerHolder();
    }

    /**
     * Returns null until isInit is set, so callers must check the result.
     */
    public static TTAdManager get() {
        if (!isInit) {
            return null;
        }
        return TTAdSdk.getAdManager();
    }

    public boolean init(Context context, String tAppId) {
        return init(context, tAppId, NODOWNLOADNETWORKTYPE);
    }

    public boolean init(Context context, String tAppId, String tDNType) {
        Timber.d("init appId: %s, downloadType: %s", tAppId, tDNType);
        // The download type is recorded before any app-id check, even when init later returns
        // false.
        setDownloadNetworkType(tDNType);
        //change appId ?
        if (TextUtils.isEmpty(TTAdManagerHolder.tAppId)) {
            TTAdManagerHolder.tAppId = SPUtil.getInstance().getString("tId", "");
            Timber.d("cacheId: %s", TTAdManagerHolder.tAppId);
        }
        // For example, cache "A" and argument "B" stores "B", sets isChange true and makes tAppId
        // "B"; an empty cache with argument "B" leaves isChange false; an empty argument changes
        // nothing.
        if (!TextUtils.isEmpty(tAppId) && !TextUtils.equals(tAppId, TTAdManagerHolder.tAppId)) {
            SPUtil.getInstance().putString("tId", tAppId);
            isChange = !TextUtils.isEmpty(TTAdManagerHolder.tAppId);
            TTAdManagerHolder.tAppId = tAppId;
        }
        // When DeviceUtil.isInitializeCSJ is false, the holder marks itself initialized and
        // returns true without calling the SDK's init, only persisting the id.
        if (!DeviceUtil.isInitializeCSJ) {
            if (!TextUtils.isEmpty(tAppId)) {
                SPUtil.getInstance().putString("tId", tAppId);
            }
            isInit = true;
            Timber.d("isInitializeGDT:%s", DeviceUtil.isInitializeCSJ);
            return true;
        }
        // In CSJ mode a changed or absent id refuses initialization, so the SDK is not started
        // under a second id in the same process.
        if (isChange || TextUtils.isEmpty(TTAdManagerHolder.tAppId)) {
            if (isChange) {
                Timber.d("tAppId is change: %s", TTAdManagerHolder.tAppId);
            } else {
                Timber.d("tAppId is empty: %s", TTAdManagerHolder.tAppId);
            }
            return false;
        }
        // An already-initialized holder returns true without running doInit again, so updateData
        // is not reapplied.
        if (isInit) {
            Timber.d("inited");
            return true;
        }
        Timber.d("init start");
        return doInit(context, TTAdManagerHolder.tAppId);
    }

    private boolean doInit(Context context, String id) {
        try {
            if (!isInit) {
                // The SDK is initialized and then started; the start callbacks only log, so isInit
                // becomes true right away whatever the start outcome.
                TTAdSdk.init(context, buildConfig(id));
                TTAdSdk.start(new TTAdSdk.Callback() {
                    @Override
                    public void fail(int code, String e) {
                        Timber.d("");
                    }

                    @Override
                    public void success() {
                        Timber.d("TTAdSdk start success");
                    }
                });
                // The personalization config is pushed right after start, then the id is
                // persisted.
                updateData();
                SPUtil.getInstance().putString("tId", id);
                isInit = true;
                Timber.d("init finish, appId: %s", id);
            } else {
                updateData();
            }
        } catch (Exception e) {
            // Any exception during init or start resets isInit, and the false return makes the
            // adapter report an error.
            isInit = false;
            Timber.e(e);
        }
        return isInit;
    }

    private void updateData() {
        //个性化推荐
        if (!DeviceUtil.personalizedState) {
            personalTypeValue = 0;
        }
        TTAdSdk.updateAdConfig(new TTAdConfig.Builder().data(getData(personalTypeValue)).build());
    }

    /**
     * Builds a one-element JSON array, e.g. value 0 gives
     * [{"name":"personal_ads_type","value":"0"}]; if building it throws, the initial value is
     * returned.
     */
    private String getData(int value) {
        String data = "";
        try {
            JSONArray jArray = new JSONArray();
            JSONObject jObject = new JSONObject();
            jObject.put("name", "personal_ads_type");
            jObject.put("value", "" + value);
            jArray.put(jObject);
            data = jArray.toString();
        } catch (Exception e) {
            Timber.e(e);
        }
        return data;
    }

    private TTAdConfig buildConfig(String appId) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true)
                .appName(DeviceUtil.getAppName())
                .titleBarTheme(1)
                .allowShowNotify(true)
                .debug(true)
                .directDownloadNetworkType(getDownloadNetworkType())
                .customController(new TTCustomController() {
                    // Each permission gate ANDs DeviceUtil flags with the SDK default, so the host
                    // can only narrow what the SDK may use; phone state needs four flags at once.
                    @Override
                    public boolean isCanUseLocation() {
                        return DeviceUtil.isCanUseLocation && super.isCanUseLocation();
                    }

                    @Override
                    public LocationProvider getTTLocation() {
                        return super.getTTLocation();
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return DeviceUtil.isCanUseAndroid && DeviceUtil.isCanUseIMEI && DeviceUtil.isCanUseIMSI && super.isCanUsePhoneState();
                    }

                    @Override
                    public String getDevImei() {
                        return super.getDevImei();
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return DeviceUtil.isCanUseMac && super.isCanUseWifiState();
                    }

                    @Override
                    public String getMacAddress() {
                        return super.getMacAddress();
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return super.isCanUseWriteExternal();
                    }

                    @Override
                    public String getDevOaid() {
                        return super.getDevOaid();
                    }

                    @Override
                    public boolean alist() {
                        return false;
                    }
                })
                .build();
    }

    /**
     * Null is treated as empty and the marker value is skipped; otherwise the stored type is
     * loaded if needed and written only when it differs.
     */
    private void setDownloadNetworkType(String downloadType) {
        if (downloadType == null) {
            downloadType = "";
        }
        if (TextUtils.equals(NODOWNLOADNETWORKTYPE, downloadType)) {
            return;
        }
        if (TTAdManagerHolder.tDNType == null) {
            TTAdManagerHolder.tDNType = SPUtil.getInstance().getString("tDNType", "");
        }
        if (!TextUtils.equals(downloadType, TTAdManagerHolder.tDNType)) {
            TTAdManagerHolder.tDNType = downloadType;
            SPUtil.getInstance().putString("tDNType", TTAdManagerHolder.tDNType);
        }
    }

    private int[] getDownloadNetworkType() {
        if (tDNType == null) {
            TTAdManagerHolder.tDNType = SPUtil.getInstance().getString("tDNType", "");
        }

        HashSet<String> typesSet = new HashSet<>();
        if (TextUtils.isEmpty(tDNType)) {
            return new int[]{};
        }
        // 取每个紧跟 ';' 的单个数字
        Pattern intPattern = Pattern.compile("\\d(?=;)");
        Matcher matcher = intPattern.matcher(tDNType);
        // Matches are deduplicated through the set, e.g. "4;5;4;" yields {4, 5} in set order,
        // while "12;" yields only 2 because the pattern takes one digit; a string with no digit
        // before ';' gives an empty array.
        while (matcher.find()) {
            String group = matcher.group();
            typesSet.add(group);
        }
        if (!typesSet.isEmpty()) {
            int[] requestTypeSupport = new int[typesSet.size()];
            int n = 0;
            for (String str : typesSet) {
                int dType = Integer.parseInt(str);
                // A 0 anywhere in the parsed types makes the whole method return null instead of
                // an array.
                if (dType == 0) {
                    return null;
                }
                if (n < typesSet.size()) {
                    requestTypeSupport[n] = dType;
                }
                n++;
            }
            return requestTypeSupport;
        } else {
            return new int[]{};
        }
    }

}
