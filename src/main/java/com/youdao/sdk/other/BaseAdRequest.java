/*
 * Collects device, network, location, Wi-Fi and request options as key/value parameters for an ad
 * request, through the addParam method that AdParamsBase supplies. Callers first set state with
 * the with* methods: ad unit ID, creative IDs, sequence number, style renderer and
 * RequestParameters. They then call setAllParams, which reads mostly from the ClientMetadata
 * singleton and calls each setter in turn. Several setters add nothing when a value is empty, or
 * when YouDaoAd options disable position or Wi-Fi data. setRequestParameters runs last, so
 * caller-supplied values, including arbitrary extra parameters, are added after the device fields.
 */
package com.youdao.sdk.other;

import android.content.Context;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;

import com.youdao.sdk.common.YouDaoAd;
import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.nativeads.CacheAdUtil;
import com.youdao.sdk.nativeads.ConfigurationFromServerMgr;
import com.youdao.sdk.nativeads.NativeErrorCode;
import com.youdao.sdk.nativeads.RequestParameters;
import com.zaldenix.sdk.nativeads.NativeMultiAdRenderer;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 构建广告请求的公共参数
 */
public abstract class BaseAdRequest extends AdParamsBase {
    /**
     * setCid compares the part of the operator string after its first three characters with
     * MCC_CMCC and MCC_CUCC to choose the GSM branch; every other value, including an empty one,
     * takes the CDMA branch.
     */
    public static final String MCC_CMCC = "00"; // 中国移动
    public static final String MCC_CTCC = "03"; // 中国电信
    public static final String MCC_CUCC = "01"; // 中国联通

    /**
     * 广告位 ID
     */
    public String mAdUnitId;
    /**
     * Set by withCreativeIds and sent as "cids" only when non-empty.
     */
    public String mCreativeIds;
    public Context mContext;
    /**
     * Stays null until withSequenceNumber runs; after that, setSequenceNumber sends it as
     * "MAGIC_NO", since the string form of an int is never empty.
     */
    public String mSequenceNumber;
    public TelephonyManager mTelephonyManager;
    public WifiManager mWifiManager;
    public RequestParameters mRequestParameters;

    /**
     * Looks up the telephony and Wi-Fi services once and initializes the AdConfig singleton, whose
     * values setPosition later joins; context must be non-null because getSystemService is called
     * on it directly.
     */
    public BaseAdRequest(Context context) {
        mContext = context;
        mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        AdConfig.getInstance().init(context);
    }

    /**
     * Splits an operator string such as "46000" into an MCC of its first three characters, "460",
     * and an MNC of the rest, "00". A shorter string such as "46" gives MCC "46" and an empty MNC,
     * which keeps both substring calls in range.
     */
    private int mncPortionLength(String networkOperator) {
        return Math.min(3, networkOperator.length());
    }

    /**
     * Sorts in place with the highest signal level first, so setWifi keeps the strongest ten
     * networks.
     */
    private void sortByLevel(List<ScanResult> scanResults) {
        Collections.sort(scanResults, new Comparator<ScanResult>() {
            @Override
            public int compare(ScanResult o1, ScanResult o2) {
                if (o1.level < o2.level) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    /**
     * Null until withStyleName is called; setStyleName passes whatever value it holds to addParam,
     * even when that is null.
     */
    private String mStyleNames;

    public void setAdUnitId(String adUnitId) {
        addParam("id", adUnitId);
    }

    /**
     * CDMA phones with a ready SIM report the SIM operator instead of the network operator. setCid
     * uses this value, while setAllParams uses ClientMetadata's operator for "mcc" and "mnc".
     */
    public String getNetworkOperator() {
        String networkOperator = mTelephonyManager.getNetworkOperator();
        if ((mTelephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA)
                && (mTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY)) {
            networkOperator = mTelephonyManager.getSimOperator();
        }
        return networkOperator;
    }

    /**
     * 拼装广告位请求参数
     */
    public void setAllParams() {
        // withAdUnitId and withStyleName must run before this method, since these first two calls
        // read the fields those methods set.
        setAdUnitId(mAdUnitId);
        setStyleName();
        String[] deviceInfo = new String[3];
        ClientMetadata clientMetadata = ClientMetadata.getInstance(mContext);
        setSdkVersion(clientMetadata.getSdkVersion());
        deviceInfo[0] = clientMetadata.getDeviceManufacturer();
        deviceInfo[1] = clientMetadata.getDeviceModel();
        deviceInfo[2] = clientMetadata.getDeviceProduct();
        setDeviceInfo(deviceInfo);
        setUdid(clientMetadata.getUdid());
        setAUid(clientMetadata.getAuid());
        setOSVR(clientMetadata.getOsVersionRelease());
        setOSVS(clientMetadata.getOsVersionSdk());
        setDoNotTrack(clientMetadata.isAdTrackingLimited());
        setTimezone(clientMetadata.getTimeZone());
        setOrientation(clientMetadata.getOrientation());
        setDensity(clientMetadata.getDensity());
        setDensityDpi(clientMetadata.getDensityDpi());
        setScreenWidth(clientMetadata.getScreenWidth());
        setScreenHeight(clientMetadata.getScreenHeight());
        // setMccCode and setMncCode split this same string; see mncPortionLength.
        String networkOperator = clientMetadata.getNetworkOperator();
        setMccCode(networkOperator);
        setMncCode(networkOperator);
        setIsoCountryCode(clientMetadata.getIsoCountryCode());
        setCarrierName(clientMetadata.getNetworkOperatorName());
        setNetworkType(clientMetadata.getNetworkType());
        setDetailNetworkType(clientMetadata.getNetworkSubtype());
        setAppVersion(clientMetadata.getAppVersion());
        setPackage(clientMetadata.getPackageName());
        setSequenceNumber();
        setCreativeIds();
        setWifi();
        setPosition();
        setCid();
        setImei(clientMetadata.getImei());
        setOaid();
        setDeviceType(clientMetadata.getDeviceType());
        setBootMark(clientMetadata.getBootMark());
        setUpdateMark(clientMetadata.getUpdateMark());
        setConfiguredAppInstalledInfo();
        setRequestParameters();
    }

    public void setBootMark(String bootMark) {
        if (!TextUtils.isEmpty(bootMark)) {
            addParam("bootMark", bootMark);
        }
    }

    public void setCarrierName(String carrierName) {
        addParam("cn", carrierName);
    }

    /**
     * Adds "lac" and "cid" for the current cell only when position is enabled; any exception is
     * logged and leaves both parameters out.
     */
    public void setCid() {
        if (!YouDaoAd.getYouDaoOptions().isPositionEnabled()) {
            return;
        }
        try {
            String networkOperator = getNetworkOperator();

            String mnc = "";
            // A null operator gives an empty MNC, which matches neither GSM code and so falls to
            // the CDMA branch.
            if (networkOperator == null) {
                mnc = "";
            } else {
                int mncLength = mncPortionLength(networkOperator);
                mnc = networkOperator.substring(mncLength);
            }

            if (BaseAdRequest.MCC_CMCC.equalsIgnoreCase(mnc) || BaseAdRequest.MCC_CUCC.equalsIgnoreCase(mnc)) {
                // The instanceof test also rejects a null location, so nothing is added when the
                // cell type does not match the branch.
                if (mTelephonyManager.getCellLocation() instanceof GsmCellLocation) {
                    GsmCellLocation gsmCellLocation = (GsmCellLocation) mTelephonyManager.getCellLocation();
                    if (gsmCellLocation == null) {
                        return;
                    }
                    int lac = gsmCellLocation.getLac();
                    int cid = gsmCellLocation.getCid();

                    addParam("lac", String.valueOf(lac));
                    addParam("cid", String.valueOf(cid));
                }
            } else {
                if (mTelephonyManager.getCellLocation() instanceof CdmaCellLocation) {
                    CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) mTelephonyManager.getCellLocation();
                    if (cdmaCellLocation == null) {
                        return;
                    }
                    int lac = cdmaCellLocation.getNetworkId();
                    // This is integer division: a base station ID of 4660 gives a cid of 291.
                    int cid = cdmaCellLocation.getBaseStationId() / 16;

                    addParam("lac", String.valueOf(lac));
                    addParam("cid", String.valueOf(cid));
                }
            }
        } catch (Exception e) {
            YouDaoLog.w("Getting pos id fails ");
        }

    }

    /**
     * Runs only when server configuration is enabled; the value is looked up per ad unit, so
     * mAdUnitId must already be set.
     */
    public void setConfiguredAppInstalledInfo() {
        if (!YouDaoAd.getYouDaoOptions().isNeedConfigFromServer()) {
            return;
        }

        String appInstalled = ConfigurationFromServerMgr.getInstance().getAppInstalled(mAdUnitId);
        if (!TextUtils.isEmpty(appInstalled)) {
            addParam("appInstalled", appInstalled);
        }
    }

    public void setCreativeIds() {
        if (!TextUtils.isEmpty(mCreativeIds)) {
            addParam("cids", mCreativeIds);
        }
    }

    public void setDensity(float density) {
        // Concatenation uses Float.toString, so 2.0 is sent as "2.0" and 2.75 as "2.75".
        addParam("sc_a", "" + density);
    }

    public void setDensityDpi(int densityDpi) {
        addParam("sc_ppi", String.valueOf(densityDpi));
    }

    public void setDesiredAssets(String assets) {
        if (!TextUtils.isEmpty(assets)) {
            addParam("assets", assets);
        }
    }

    public void setDetailNetworkType(int networkSubtype) {
        addParam("dct", String.valueOf(networkSubtype));
    }

    public void setDeviceType(String deviceType) {
        if (!TextUtils.isEmpty(deviceType)) {
            addParam("mdt", deviceType);
        }
    }

    /**
     * A null or empty map adds nothing, and entries whose key or value is null or empty are
     * skipped.
     */
    public void setExtendedParams(Map<String, String> extendedParams) {
        if (extendedParams != null && extendedParams.size() > 0) {
            for (Map.Entry<String, String> param : extendedParams.entrySet()) {
                if (!TextUtils.isEmpty(param.getKey()) && !TextUtils.isEmpty(param.getValue())) {
                    addParam(param.getKey(), param.getValue());
                }
            }
        }
    }

    public void setImei(String imei) {
        addParam("imei", imei);
    }

    public void setIsoCountryCode(String isoCountryCode) {
        addParam("iso", isoCountryCode);
    }

    /**
     * With no channel, the keywords are sent as given. With channel "abc", keywords "sport" become
     * "channel:abc AND sport", and empty keywords become "channel:abc".
     */
    public void setKeywords(String keywords) {
        if (TextUtils.isEmpty(YoudaoSDK.getChannel())) {
            addParam("q", keywords);
        } else {
            if (TextUtils.isEmpty(keywords)) {
                addParam("q", "channel:" + YoudaoSDK.getChannel());
            } else {
                addParam("q", "channel:" + YoudaoSDK.getChannel() + " AND " + keywords);
            }
        }
    }

    /**
     * Sends the cached creative IDs for mAdUnitId as "lastBrandIds" only when the caller asked for
     * them and CacheAdUtil returns a non-empty string.
     */
    public void setLastBrandId(boolean uploadLastCreativeId) {
        if (uploadLastCreativeId) {
            String adCreativeIdsString = CacheAdUtil.getAdCreativeIdsString(mAdUnitId);
            if (!TextUtils.isEmpty(adCreativeIdsString)) {
                addParam("lastBrandIds", adCreativeIdsString);
            }
        }
    }

    /**
     * When position is enabled and no location is passed in, LocationHelper fetches one and
     * returns it with an error code in a two-element array. When position is disabled nothing is
     * fetched: a passed-in location is still sent, and a missing one yields "lle" with
     * LOCATION_DISABLED.
     */
    public void setLocation(Location location) {
        NativeErrorCode error = null;

        if (YouDaoAd.getYouDaoOptions().isPositionEnabled()) {
            if (location == null) {
                Object[] values = LocationHelper.fetchLocation(mContext, LogSettings.getLevel(), LogSettings.getMode());
                location = (Location) values[0];
                error = (NativeErrorCode) values[1];
            }
        } else {
            error = NativeErrorCode.LOCATION_DISABLED;
        }

        if (location != null) {
            addParam("ll", "" + location.getLatitude() + "," + location.getLongitude());
            addParam("lla", "" + (int) location.getAccuracy());
            // "llt" is the age of the fix in whole minutes: a fix taken 150000 ms ago gives 150000
            // / 1000 / 60 = 2.
            addParam("llt", "" + ((System.currentTimeMillis() - location.getTime()) / 1000 / 60));

            // "llp" is the location provider
            String llp = location.getProvider();
            // The four known providers are sent as a single letter; any other provider name is
            // sent unchanged.
            if ("network".equals(llp)) {
                llp = "n";
            } else if ("gps".equals(llp)) {
                llp = "g";
            } else if ("passive".equals(llp)) {
                llp = "p";
            } else if ("fused".equals(llp)) {
                llp = "f";
            }
            addParam("llp", llp);
        } else {
            if (error == null) {
                // A fetch that returns no location and no error code still reports
                // LOCATION_UNSPECIFIED.
                error = NativeErrorCode.LOCATION_UNSPECIFIED;
            }
            addParam("lle", "" + error.getCode());
        }
    }

    public void setMccCode(String networkOperator) {
        addParam("mcc", networkOperator == null ? "" : networkOperator.substring(0, mncPortionLength(networkOperator)));
    }

    public void setMncCode(String networkOperator) {
        addParam("mnc", networkOperator == null ? "" : networkOperator.substring(mncPortionLength(networkOperator)));
    }

    public void setNetworkType(ClientMetadata.NetworkType networkType) {
        addParam("ct", networkType.toString());
    }

    /**
     * Only the opt-out is sent, as "targeted_ad" with the value "0"; false adds nothing.
     */
    public void setNotSupportTargetedAd(boolean notSupportTargetedAd) {
        if (notSupportTargetedAd) {
            addParam("targeted_ad", "0");
        }
    }

    public void setOrientation(String orientation) {
        addParam("o", orientation);
    }


    public void setPackage(String pkn) {
        addParam("pkn", pkn);
    }


    /**
     * Joins AdConfig's values with commas, so {"a","b","c"} becomes "a,b,c"; toStringArray must
     * return at least one element, because strings[0] is read without a check.
     */
    public void setPosition() {
        if (!YouDaoAd.getYouDaoOptions().isPositionEnabled()) {
            return;
        }
        String[] strings = AdConfig.getInstance().toStringArray();
        StringBuilder builder = new StringBuilder(strings[0]);
        for (int i = 1; i < strings.length; i++) {
            builder.append(",");
            builder.append(strings[i]);
        }
        addParam("pos", builder.toString());
    }

    /**
     * Does nothing when withRequest was never called or was given null.
     */
    public void setRequestParameters() {
        if (mRequestParameters != null) {
            setDesiredAssets(mRequestParameters.getDesiredAssets());
            setLocation(mRequestParameters.getLocation());
            setNotSupportTargetedAd(mRequestParameters.isNotSupportTargetedAd());
            setLastBrandId(mRequestParameters.isUploadLastCreativeIds());
            setKeywords(mRequestParameters.getKeywords());
            setExtendedParams(mRequestParameters.getExtraParams());
        }
    }

    public void setScreenHeight(int screenHeight) {
        addParam("sc_h", String.valueOf(screenHeight));
    }

    public void setScreenWidth(int screenWidth) {
        addParam("sc_w", String.valueOf(screenWidth));

    }

    public void setSdkVersion(String sdkVersion) {
        addParam("nsv", sdkVersion);
    }

    public void setSequenceNumber() {
        if (!TextUtils.isEmpty(mSequenceNumber)) {
            addParam("MAGIC_NO", mSequenceNumber);
        }
    }

    public void setStyleName() {
        addParam("sn", mStyleNames);
    }

    public void setTimezone(String timezone) {
        addParam("z", timezone);
    }

    public void setUpdateMark(String updateMark) {
        if (!TextUtils.isEmpty(updateMark)) {
            addParam("updateMark", updateMark);
        }
    }

    /**
     * Builds "mac,ssid" from the current connection. When position is enabled, it then appends
     * ",BSSID,SSID" for up to ten scanned networks, strongest first, for example
     * "m,home,b1,net1,b2,net2". Nothing is sent when Wi-Fi data is disabled, the manager is
     * missing or the connection info cannot be read.
     */
    public void setWifi() {
        if (mWifiManager == null || !YouDaoAd.getYouDaoOptions().isWifiEnabled()) {
            return;
        }

        WifiInfo info = null;
        try {
            info = mWifiManager.getConnectionInfo();
        } catch (Exception ex) {
            YouDaoLog.d("Unable to fectch connection wifi info", ex);
        }
        if (info == null) {
            return;
        }

        StringBuilder wifiBuilder = new StringBuilder("");
        String macAddress = info.getMacAddress();
        // An empty MAC, or one equal to this fixed value, is replaced by the address from
        // CommonUtils.getMacAddress.
        if (TextUtils.isEmpty(macAddress) || "02:00:00:00:00:00".equals(macAddress)) {
            macAddress = CommonUtils.getMacAddress();
        }
        wifiBuilder.append(macAddress).append(",").append(info.getSSID() != null ? info.getSSID() : "");
        if (!YouDaoAd.getYouDaoOptions().isPositionEnabled()) { // 位置功能未开启时，不获取扫描到的 wifi 列表
            addParam("wifi", wifiBuilder.toString());
            return;
        }

        List<ScanResult> scanResults = null;
        // If the scan throws, the parameter is still sent with whatever was appended before the
        // failure.
        try {
            scanResults = mWifiManager.getScanResults();
            if (scanResults != null) {
                sortByLevel(scanResults);
                for (int i = 0; i < scanResults.size() && i < 10; i++) {
                    ScanResult result = scanResults.get(i);
                    wifiBuilder.append(",");
                    wifiBuilder.append(result.BSSID);
                    wifiBuilder.append(",");
                    wifiBuilder.append(result.SSID);
                }
            }
        } catch (Exception ex) {
            YouDaoLog.d("Unable to scan wifi info", ex);
        }

        addParam("wifi", wifiBuilder.toString());
    }

    public void withAdUnitId(String adUnitId) {
        this.mAdUnitId = adUnitId;
    }

    public void withCreativeIds(String creativeIds) {
        this.mCreativeIds = creativeIds;
    }

    public void withRequest(RequestParameters requestParameters) {
        mRequestParameters = requestParameters;
    }

    public void withSequenceNumber(int sequenceNumber) {
        mSequenceNumber = String.valueOf(sequenceNumber);
    }

    public void withStyleName(NativeMultiAdRenderer renderer) {
        mStyleNames = renderer.toString();
    }
}
