/*
 * Base for native ad adapters whose network work is supplied by a subclass. handle() reports the
 * request, builds the two listeners the subclass must drive, and hands the subclass the placement
 * extras through loadCustomNetworkAd. The subclass signals the load outcome through mLoadListener,
 * and later clicks and impressions through mImpressionEventListener. It also exposes its loaded
 * items via getNativeList, which the success callback reads. Each callback sends a report before
 * it notifies the outer listener, so reporting and delivery stay paired.
 */
package com.yd.saas.base.custom.nativead;

import android.content.Context;
import android.text.TextUtils;

import com.yd.saas.base.adapter.AdViewAdRegistry;
import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.adapter.AdViewNativeAdapter;
import com.yd.saas.base.custom.CustomLoadListener;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.base.widget.JsonUtil;
import com.yd.saas.config.exception.YdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public abstract class CustomNativeAdapter extends AdViewNativeAdapter {

    /**
     * Set just before the subclass load starts; the success callback subtracts it from the current
     * time to fill adSource.responseTime in milliseconds.
     */
    private long startLoadTime;
    protected CustomLoadListener mLoadListener;
    protected CustomNativeData.CustomNativeEventListener mImpressionEventListener;

    /**
     * Registers the adapter under its canonical class name plus a version suffix, so a class
     * com.a.MyAdapter gets the key com.a.MyAdapter_3. Any exception, including one from a null
     * class, is logged and swallowed, so registration never fails the caller.
     */
    public static void load(AdViewAdRegistry adViewAdRegistry, Class<? extends AdViewAdapter> adapterClass) {
        try {
            Timber.d("load:%s", adapterClass.getCanonicalName());
            adViewAdRegistry.registerClass(adapterClass.getCanonicalName() + "_" + getAdapterVersion(), adapterClass);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    private final static int getAdapterVersion() {
        return 3;
    }

    @Override
    protected final void disposeError(YdError errorCode) {

    }

    @Override
    public final void handle() {
        if (!isConfigDataReady()) {
            return;
        }
        ReportHelper.getInstance().reportRequest(key, uuid, adSource, 1);
        startLoadTime = System.currentTimeMillis();
        // Both listeners are assigned before loadCustomNetworkAd runs, so the subclass can call
        // them as soon as it is invoked, even synchronously.
        mLoadListener = new CustomLoadListener() {
            @Override
            public void onAdDataLoaded() {
                Timber.d("onNativeAdSuccessLoad");
                adSource.responseTime = System.currentTimeMillis() - startLoadTime;
                ReportHelper.getInstance().reportResponse(key, uuid, adSource);
                // A null or empty list counts as a failure with code "0" rather than a success
                // with no items. A non-empty list is copied into a new list before delivery.
                if (getNativeList() != null && getNativeList().size() > 0) {
                    ArrayList listInfo = new ArrayList<>();
                    listInfo.addAll(getNativeList());
                    onADLoadedCb(listInfo);
                } else {
                    ErrorInfo info = new ErrorInfo();
                    info.adv_id = adSource.adv_id + "";
                    info.tagid = adSource.tagid;
                    info.code = "0";
                    info.msg = "custom native return null";
                    onFailed(info);
                }

            }

            @Override
            public void onAdLoadError(String errorCode, String errorMsg) {
                Timber.d("disposeError, " + errorCode + "___" + errorMsg);
                ErrorInfo info = new ErrorInfo();
                info.adv_id = adSource.adv_id + "";
                info.tagid = adSource.tagid;
                info.code = errorCode;
                info.msg = errorMsg;
                onFailed(info);
            }
        };
        // Each event carries the item index, which is passed unchanged to the outer listener after
        // the click or display report.
        mImpressionEventListener = new CustomNativeData.CustomNativeEventListener() {
            @Override
            public void onNativeAdClicked(int index) {
                ReportHelper.getInstance().reportClick(key, uuid, adSource);
                listener.onAdClick(index);
            }

            @Override
            public void onNativeAdShow(int index) {
                ReportHelper.getInstance().reportDisplay(key, uuid, adSource);
                listener.onAdShow(index);
            }
        };

        Map<String, Object> localExtras = new HashMap<>();
        localExtras.put("appId", adSource.app_id);
        localExtras.put("placeId", adSource.tagid);
        localExtras.put("appKey", adSource.app_key);
        // A non-empty custom parameter JSON replaces the three default keys entirely instead of
        // merging with them, so the JSON must carry appId, placeId or appKey itself if the
        // subclass reads them.
        if (!TextUtils.isEmpty(adSource.customParameJson)) {
            localExtras.clear();
            localExtras.putAll(JsonUtil.jsonObjectToMap(adSource.customParameJson));
        }
        loadCustomNetworkAd(getActivity(), localExtras, adSource.locationMap);
    }
    public abstract List<CustomNativeData> getNativeList();

    @Override
    public  void soundControl(boolean isMute){};

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> localExtras,
                                             Map<String, Object> serverExtras);

    /**
     * Bid outcomes are ignored by default; a subclass can override this to forward them to its
     * network.
     */
    @Override
    public  void biddingResult(boolean win, int winnerPrice, int winnerPriceType, int reason) {

    }

}
