/*
 * Requests a reward-video ad through S2SSDK and hands the returned ad data to a new
 * S2SRewardVideoADManager, which reports onLoad to the caller's listener. SDK failures are
 * converted into S2SADError for the same listener. The request's view, exposure, click and close
 * callbacks are left empty here, because the manager and its activity report those events. destroy
 * releases the manager created by the most recent response.
 */
package com.yd.saas.s2s.sdk.ad.video.reward;

import android.content.Context;
import android.view.View;

import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.s2s.sdk.comm.S2SADError;
import com.yd.saas.s2s.sdk.helper.AdInfoPoJo;
import com.yd.saas.s2s.sdk.helper.OnYqAdListener;
import com.yd.saas.s2s.sdk.helper.S2SSDK;

import java.util.List;

public class S2SRewardVideoAD {
    private Context context;
    private String key;
    private String uuid;
    private OnS2SRewardVideoADListener adListener;
    private S2SRewardVideoADManager rewardManager;

    public S2SRewardVideoAD(Context context, String key, String uuid, OnS2SRewardVideoADListener adListener) {
        this.context = context;
        this.key = key;
        this.uuid = uuid;
        this.adListener = adListener;

    }

    /**
     * Does nothing if no ad data has arrived yet.
     */
    public void destroy() {
        if (rewardManager != null) {
            rewardManager.destroy();
        }
    }

    /**
     * 请求广告
     *
     * @param adSource 广告源
     */
    public void loadAd(AdSource adSource) {

        new S2SSDK.Builder(context)
                .setKey(key).setUuid(uuid)
                .setOnAdListener(new OnYqAdListener() {
                    @Override
                    public void onNativeAdReceived(List<AdInfoPoJo> listAd) {
                        if (listAd != null && listAd.size() > 0) {
                            // The first ad's price is always copied into the source, but it
                            // becomes the bid floor only when it is positive and the source is an
                            // API-bid ad.
                            adSource.price = listAd.get(0).price;
                            if (listAd.get(0).price > 0) {
                                if (adSource.isApiBidAd) {
                                    adSource.bidfloor = listAd.get(0).price;
                                }
                            }
                        }
                        // A new manager is created even for an empty or null list, and its init
                        // then stores nothing and calls no listener method.
                        rewardManager = new S2SRewardVideoADManager();
                        rewardManager.init(listAd, adListener);
                    }

                    @Override
                    public void onAdViewReceived(View view) {

                    }

                    @Override
                    public void onADExposure() {

                    }

                    @Override
                    public void onAdClick(String adUrl) {

                    }

                    @Override
                    public void onAdFailed(YdError adError) {
                        // A null error is dropped, so the caller hears nothing for that failure.
                        if (adListener != null && adError != null) {
                            adListener.onAdFailed(new S2SADError(adError.getCode(), adError.getMsg()));
                        }
                    }

                    @Override
                    public void onAdClose(View view) {

                    }

                }).build().requestAd(5, adSource);


    }
}
