/*
 * Prepares Baidu ad objects for a bidding request. For a given ad type it builds the matching SDK
 * object and copies its bidding token into the AdSource's buyer_id. It then caches the object, and
 * its callback adapter where one exists, in two maps keyed by req_id. Callers look these up later
 * by the same req_id to load or show the ad and to attach a proxy listener, and releaseManager
 * empties both maps.
 */
package com.yd.saas.base.bidding;

import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.yd.saas.common.saas.bean.AdSource;

import java.util.concurrent.ConcurrentHashMap;

public class BaiduManagerHolder {
    /**
     * Maps req_id to the SDK ad object (ExpressInterstitialAd, SplashAd, BaiduNativeManager,
     * RewardVideoAd or FullScreenVideoAd); callers must cast on lookup.
     */
    public ConcurrentHashMap<String, Object> baiduManager = new ConcurrentHashMap<>();
    /**
     * Maps req_id to the callback adapter, for types 7, 5 and 13 only; the other types put nothing
     * here.
     */
    public ConcurrentHashMap<String, Object> baiduListener = new ConcurrentHashMap<>();

    /**
     * 按广告类型创建百度广告对象，写入bidding token，并按req_id缓存广告对象和回调
     */
    public synchronized void setBaiduManagerAndToken(Context context, AdSource network, int adType) {
        // Types 1 and 12, or any unlisted type, create nothing and leave buyer_id unchanged. A
        // repeated req_id replaces the earlier entry, and ConcurrentHashMap rejects a null req_id
        // with NullPointerException.
        switch (adType) {
            case 1:
                break;
            case 2:
                ExpressInterstitialAd expressInterstitialAd = new ExpressInterstitialAd(context, network.tagid);
                network.buyer_id = expressInterstitialAd.getBiddingToken();
                baiduManager.put(network.req_id, expressInterstitialAd);
                break;

            case 7:
                BaiduSplashAdListener spListener = new BaiduSplashAdListener();
                RequestParameters.Builder spBuilder = new RequestParameters.Builder();
                //设置开屏资源超时时间，单位ms
                spBuilder.addExtra("timeout", "" + 3000);
                // addExtra takes strings, so each value is concatenated onto an empty string,
                // giving "3000", "false" and "true".
                spBuilder.addExtra("fetchAd", "" + false);
                spBuilder.addExtra("displayDownloadInfo", "" + true);
                RequestParameters spRequestParameters = spBuilder.build();

                // The adapter is passed into the constructor, so it receives SDK events from the
                // start; its proxy can be attached afterwards through baiduListener.
                SplashAd splashAd = new SplashAd(context, network.tagid, spRequestParameters, spListener);
                network.buyer_id = splashAd.getBiddingToken();
                baiduManager.put(network.req_id, splashAd);
                baiduListener.put(network.req_id, spListener);
                break;

            case 3:
            case 10:
                RequestParameters requestParameters = new RequestParameters.Builder().downloadAppConfirmPolicy(1).build();
                BaiduNativeManager baiduNativeManager = new BaiduNativeManager(context, network.tagid);
                // Native types 3 and 10 share one path and take the token from getFeedBiddingToken
                // with these request parameters instead of getBiddingToken.
                network.buyer_id = baiduNativeManager.getFeedBiddingToken(requestParameters);
                baiduManager.put(network.req_id, baiduNativeManager);
                break;
            case 12:

                break;
            case 5:
                BaiduRewardVideoAdListener rewardVideoAdListener = new BaiduRewardVideoAdListener();
                RewardVideoAd rewardVideoAd = new RewardVideoAd(context, network.tagid, rewardVideoAdListener, false);
                network.buyer_id = rewardVideoAd.getBiddingToken();
                baiduManager.put(network.req_id, rewardVideoAd);
                baiduListener.put(network.req_id, rewardVideoAdListener);
                break;

            case 13:
                BaiduFullScreenAdListener fullScreenAdListener = new BaiduFullScreenAdListener();
                FullScreenVideoAd fullScreenVideoAd = new FullScreenVideoAd(context, network.tagid, fullScreenAdListener, false);
                network.buyer_id = fullScreenVideoAd.getBiddingToken();
                baiduManager.put(network.req_id, fullScreenVideoAd);
                baiduListener.put(network.req_id, fullScreenAdListener);
                break;


        }
    }

    public void releaseManager() {
        if (baiduManager != null) {
            baiduManager.clear();
        }
        if (baiduListener != null) {
            baiduListener.clear();
        }
    }
}
