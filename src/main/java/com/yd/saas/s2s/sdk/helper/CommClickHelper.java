/*
 * Maps a report type to the matching tracking-url list of an ad and passes it to CommReportHelper.
 * Also starts DownloadService with the apk url and the ad attached.
 */
package com.yd.saas.s2s.sdk.helper;

import android.content.Context;
import android.content.Intent;

import com.yd.saas.s2s.sdk.helper.download.DownloadService;
import com.yd.saas.s2s.sdk.util.CommConstant;

import java.util.List;

/**
 * Download and install tracking of an S2S ad, and starting its apk download.
 */
public class CommClickHelper {
    private static final CommClickHelper INSTANCE = new CommClickHelper();

    public static CommClickHelper getInstance() {
        return INSTANCE;
    }

    /** type is one of CommConstant's REPORT_* values. */
    public void report(Context context, AdInfoPoJo ad, int type) {
        // A null ad or an unknown type sends nothing.
        if (ad == null) {
            return;
        }
        List<String> urls;
        switch (type) {
            // Download start, download done, install start and install end each have their own url
            // list on the ad.
            case CommConstant.REPORT_DOWNLOAD_START_NOTICE:
                urls = ad.download_start_notice_urls;
                break;
            case CommConstant.REPORT_DOWNLOAD_NOTICE:
                urls = ad.download_notice_urls;
                break;
            case CommConstant.REPORT_INSTALL_NOTICE:
                urls = ad.install_start_notice_urls;
                break;
            case CommConstant.REPORT_INSTALL_COMPLETE_NOTICE:
                urls = ad.install_end_notice_urls;
                break;
            default:
                return;
        }
        // The chosen list is passed as it is, even when null.
        CommReportHelper.getInstance().send(urls, ad);
    }

    public void downloadAPK(Context context, AdInfoPoJo ad, String url) {
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra(CommConstant.DownloadConstants.APK_DOWNLOAD_URL, url);
        // The ad travels as an intent extra, so AdInfoPoJo must be Parcelable or Serializable.
        intent.putExtra(CommConstant.DownloadConstants.REPORT_POJO, ad);
        // Each call sends a new start request to the same service, carrying this url.
        context.startService(intent);
    }
}
