/*
 * Holds the first ad of a reward-video response and relays playback events to the caller's
 * OnS2SRewardVideoADListener. init stores the ad and the listener, then reports onLoad. showAd
 * hands this object to S2SRewardVideoActivity through a static setter and starts it, and the
 * activity calls back onError, onClose, onComplete and onClick as playback goes on. destroy clears
 * the ad and the listener, so later callbacks from the activity reach no one.
 */
package com.yd.saas.s2s.sdk.ad.video.reward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yd.saas.s2s.sdk.comm.S2SADError;
import com.yd.saas.s2s.sdk.helper.AdInfoPoJo;
import com.yd.saas.s2s.sdk.helper.CommJumpHelper;
import com.yd.saas.s2s.sdk.helper.CommReportHelper;
import com.yd.saas.s2s.sdk.helper.S2sRequestHelper;
import com.yd.saas.s2s.sdk.util.CommonUtil;

import java.util.List;

public class S2SRewardVideoADManager {
    private OnS2SRewardVideoADListener listener;
    private AdInfoPoJo adInfo;
    private String mediaId = "";

    public S2SRewardVideoADManager() {
    }


    public S2SRewardVideoADManager init(List<AdInfoPoJo> listAd, OnS2SRewardVideoADListener listener) {
        // Nothing is stored when the list is empty or the listener is null, so isReady stays false
        // and no callback fires.
        if (listAd != null && listAd.size() > 0) {
            if (listener != null) {
                this.listener = listener;
                AdInfoPoJo info = listAd.get(0);
                if (info != null) {
                    adInfo = info;
                    listener.onLoad(this);
                } else {
                    onError("视频地址为空");
                }
            }
        }
        return this;
    }

    public AdInfoPoJo getAdInfoPoJo() {
        return adInfo;
    }


    public void onError(String msg) {
        onError(0, msg);
    }

    public void onError(int errorCode, String msg) {
        if (listener != null) {
            listener.onError(new S2SADError(errorCode, msg));
        }
    }

    public void showAd(Activity activity) {
        if (activity != null) {
            Intent i = new Intent(activity, S2SRewardVideoActivity.class);
            // Must be set before startActivity, because the activity reads the static manager in
            // onCreate.
            S2SRewardVideoActivity.setAdInfo(this);
            activity.startActivity(i);
        }
    }


    public void onClose() {
        if (listener != null) {
            listener.onClose();
        }
    }

    public void onComplete() {
        if (listener != null) {
            int variable = 0;
            if (adInfo != null) {
                // The reward value passed on is the ad's price, or 0 when no ad is held.
                variable = adInfo.price;
            }
            listener.onComplete(variable);
        }
    }

    public void onClick(Context context) {
        // When a shared layout helper exists, the click is delegated to it. Otherwise a click
        // rejected by isValidClick returns early and the listener is not told.
        if (S2sRequestHelper.getInstance().commLayoutHelper != null) {
            S2sRequestHelper.getInstance().commLayoutHelper.doOnClick(null);
        } else {
            if (CommonUtil.isValidClick()) {
                CommReportHelper.getInstance().reportClick(adInfo);
                CommJumpHelper.getInstance().jump(context, adInfo);
            } else {
                return;
            }
        }
        if (listener != null) {
            listener.onClick("");
        }
    }


    public boolean isReady() {
        // Ready only when an ad is held and it has a non-empty video URL.
        return getAdInfoPoJo()!=null&&!TextUtils.isEmpty(getAdInfoPoJo().video_url);
    }

    public void destroy() {
        adInfo = null;
        listener = null;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

}
