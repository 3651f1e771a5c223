/*
 * Wraps an S2SSDK request for template ads. The constructor builds a S2STemplateADManager whose
 * show, click and close callbacks go to the caller's OnYqAdListener. loadAd sends the request and
 * turns the returned ad data into views through that manager. Only the first built view is passed
 * on through onAdViewReceived, and for API-bid sources the first ad's price is written back into
 * the AdSource before delivery. The constructor creates the template manager that the render step
 * in loadAd depends on.
 */
package com.yd.saas.s2s.sdk.ad.template;

import android.content.Context;
import android.view.View;

import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.s2s.sdk.helper.AdInfoPoJo;
import com.yd.saas.s2s.sdk.helper.OnYqAdListener;
import com.yd.saas.s2s.sdk.helper.S2SSDK;

import java.util.List;

public class S2STemplateAD {
    private Context context;
    private String key;
    private String uuid;
    private S2STemplateADManager templateManager;
    private OnYqAdListener adListener;

    public S2STemplateAD(Context context, String key, String uuid,
                         OnYqAdListener adListener) {
        this.context = context;
        this.key = key;
        this.uuid = uuid;
        this.adListener = adListener;
        // The manager's view events go straight to the caller's listener, and each forward is
        // skipped when no listener was given.
        templateManager = new S2STemplateADManager(context, new S2STemplateADManager.OnClickListener() {
            @Override
            public void onShow(int pos) {
                if (adListener != null) {
                    adListener.onADExposure();
                }
            }

            @Override
            public void onClick(int pos, String adUrl) {
                if (adListener != null) {
                    adListener.onAdClick(adUrl);
                }
            }

            @Override
            public void onClose(View view) {
                if (adListener != null) {
                    adListener.onAdClose(view);
                }
            }
        });

    }

    public void loadAd(AdSource adSource, int layoutWidth, int layoutHeight, int adMode) {
        // Width and height are the layout size passed by the caller, and the same width is reused
        // below when the views are built.
        new S2SSDK.Builder(context)
                .setKey(key)
                .setUuid(uuid)
                .setWidth(layoutWidth)
                .setHeight(layoutHeight)
                .setOnAdListener(new OnYqAdListener() {

                    @Override
                    public void onAdViewReceived(View view) {
                    }

                    @Override
                    public void onADExposure() {

                        if (adListener != null) {
                            adListener.onADExposure();
                        }
                    }


                    @Override
                    public void onAdClick(String adUrl) {

                        if (adListener != null) {
                            adListener.onAdClick(adUrl);
                        }
                    }

                    @Override
                    public void onAdFailed(YdError adError) {
                        if (adListener != null) {
                            adListener.onAdFailed(adError);
                        }
                    }

                    @Override
                    public void onNativeAdReceived(List<AdInfoPoJo> listAd) {
                        if (templateManager != null && adListener != null) {
                            // Rendering runs only when a listener exists, so with no listener a
                            // received ad is dropped silently instead of being reported as a
                            // failure.
                            List<View> viewList = templateManager.buildView(layoutWidth, adMode, listAd);
                            if (viewList != null) {
                                if (!viewList.isEmpty()) {
                                    if (listAd != null && listAd.size() > 0) {
                                        // Price is copied only for API-bid sources. A first ad
                                        // priced 150 sets both price and bidfloor to 150, while a
                                        // price of 0 sets price to 0 and leaves bidfloor
                                        // unchanged.
                                        if (adSource.isApiBidAd) {
                                            adSource.price = listAd.get(0).price;
                                            if (listAd.get(0).price > 0) {
                                                adSource.bidfloor = listAd.get(0).price;
                                            }
                                        }
                                    }
                                    adListener.onAdViewReceived(viewList.get(0));
                                    return;
                                }
                            }
                            // Reached when the manager returns null or an empty list. The failure
                            // carries code 0 and a fixed message.
                            adListener.onAdFailed(new YdError(0, "模板视图渲染失败"));
                        }
                    }

                    @Override
                    public void onAdClose(View view) {
                        if (adListener != null) {
                            adListener.onAdClose(view);
                        }
                    }
                }).build().requestAd(10, adSource);

    }

}
