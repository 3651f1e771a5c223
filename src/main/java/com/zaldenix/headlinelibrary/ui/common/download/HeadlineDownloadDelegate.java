/*
 * Host hooks HeadlineDownloadManager uses: current headline, button state, a Context, and a
 * missing-file notice.
 */
package com.zaldenix.headlinelibrary.ui.common.download;

import android.content.Context;

import com.zaldenix.headlinelibrary.data.model.Headline;

public interface HeadlineDownloadDelegate {

    Headline getHeadline();

    void setDownloadBtn(boolean enabled);

    Context getContext();

    void onCompletedTaskFileMissed();
}
