/*
 * Turns an ad's tracking events into fire-and-forget GET requests through one shared instance.
 * Each report method picks the URL list the ad carries for that event and passes it to send. send
 * fills each URL's macros from the ad's current fields and issues the request. The video reports
 * that take a duration store it on the ad before sending, so __VIDEO_TIME__ carries that value,
 * and the value stays on the ad for later reports.
 */
package com.yd.saas.s2s.sdk.helper;

import android.text.TextUtils;

import com.yd.saas.common.rest.AdHttpUtils;
import com.yd.saas.config.http.HttpCallbackStringListener;

import java.util.List;

import timber.log.Timber;

/**
 * Sends an S2S ad's tracking: each event GETs every URL the ad gave for it, with the macros
 * filled in by fillMacros().
 */
public class CommReportHelper {
    /**
     * Eagerly created singleton; the helper keeps no state of its own, so all callers share it.
     */
    private static final CommReportHelper INSTANCE = new CommReportHelper();

    public static CommReportHelper getInstance() {
        return INSTANCE;
    }

    /** Fills the URL's macros from the ad's price, touch points, click id and video time. */
    public String fillMacros(String url, AdInfoPoJo ad) {
        // With no URL or no ad, the URL comes back as given, macros and all.
        if (TextUtils.isEmpty(url) || ad == null) {
            return url;
        }
        // String.replace swaps every occurrence, so a macro used twice is filled twice. For
        // example, "a=__DOWN_X__&b=__UP_X__" with down_x 100 and up_x 105 becomes "a=100&b=105".
        // __TS__ takes the clock at the moment of the call, so each URL of one event can get a
        // different stamp.
        return url.replace("__PRICE__", String.valueOf(ad.price))
                .replace("__DOWN_X__", String.valueOf(ad.down_x))
                .replace("__DOWN_Y__", String.valueOf(ad.down_y))
                .replace("__UP_X__", String.valueOf(ad.up_x))
                .replace("__UP_Y__", String.valueOf(ad.up_y))
                .replace("__WIDTH__", String.valueOf(ad.realWidth))
                .replace("__HEIGHT__", String.valueOf(ad.realHeight))
                .replace("__CLICK_ID__", ad.clickId == null ? "" : ad.clickId)
                .replace("__VIDEO_TIME__", String.valueOf(ad.VIDEO_TIME))
                .replace("__TS__", String.valueOf(System.currentTimeMillis()));
    }

    /**
     * Nothing is retried and responses are ignored: the success and jump callbacks do nothing, and
     * a failure is only logged.
     */
    void send(List<String> urls, AdInfoPoJo ad) {
        // A missing list just means the ad has no tracking for this event.
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            // Blank entries are skipped rather than requested.
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            AdHttpUtils.getInstance().doGet(fillMacros(url, ad), new HttpCallbackStringListener() {
                @Override
                public void onSuccess(String response) {
                }

                @Override
                public void onJump(String jumpUrl) {
                }

                @Override
                public void onError(Exception e) {
                    Timber.e(e, "s2s report failed");
                }
            });
        }
    }

    public void reportApiBidSuccess(AdInfoPoJo ad) {
        send(ad.notice_success_urls, ad);
    }

    public void reportApiBidFail(AdInfoPoJo ad) {
        send(ad.notice_failed_urls, ad);
    }

    public void reportDisplay(AdInfoPoJo ad) {
        send(ad.impress_notice_urls, ad);
    }

    public void reportClick(AdInfoPoJo ad) {
        send(ad.click_notice_urls, ad);
    }

    public void reportDeepLink(AdInfoPoJo ad) {
        send(ad.deeplink_notice_urls, ad);
    }

    public void reportDeepLinkAttempt(AdInfoPoJo ad) {
        send(ad.dp_attempt_notice_urls, ad);
    }

    public void reportDeepLinkFail(AdInfoPoJo ad) {
        send(ad.dpfail_notice_urls, ad);
    }

    public void reportDeepLinkInstalled(AdInfoPoJo ad) {
        send(ad.app_installed_notice_urls, ad);
    }

    /**
     * The duration is written onto the ad before sending, so the __VIDEO_TIME__ macro in these
     * URLs carries it.
     */
    public void reportVideoStart(AdInfoPoJo ad, int duration) {
        ad.VIDEO_TIME = duration;
        send(ad.video_start_notice_urls, ad);
    }

    public void reportVideoFirst(AdInfoPoJo ad) {
        // Uses whatever VIDEO_TIME the ad last received from a start, skip, end or close report,
        // or the field's initial value.
        send(ad.video_first_quartile_notice_urls, ad);
    }

    public void reportVideomMidpoint(AdInfoPoJo ad) {
        send(ad.video_midpoint_notice_urls, ad);
    }

    public void reportVideoThird(AdInfoPoJo ad) {
        send(ad.video_third_quartile_notice_urls, ad);
    }

    public void reportVideoEnd(AdInfoPoJo ad, int duration) {
        ad.VIDEO_TIME = duration;
        send(ad.playing_end_notice_urls, ad);
    }

    public void reportVideoInfo(AdInfoPoJo ad) {
        send(ad.video_view_urls, ad);
    }

    public void reportVideoMute(AdInfoPoJo ad) {
        send(ad.video_mute_notice_urls, ad);
    }

    public void reportVideoSkip(AdInfoPoJo ad, int duration) {
        ad.VIDEO_TIME = duration;
        send(ad.video_skip_notice_urls, ad);
    }

    public void reportVideoClose(AdInfoPoJo ad, int duration) {
        ad.VIDEO_TIME = duration;
        send(ad.closes, ad);
    }
}
