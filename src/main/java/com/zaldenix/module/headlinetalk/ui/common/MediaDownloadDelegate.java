package com.zaldenix.module.headlinetalk.ui.common;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * What MediaDownloadHelper needs from the screen whose video, background music and sound it
 * downloads.
 */
public interface MediaDownloadDelegate {
    Context getContext();

    String getDir();

    String getMediaId();

    String getMediaHeadlineType();

    String getSoundSuffix();

    String getMediaVideo();

    String getBGMUrl();

    String getMediaSound();

    View getLoadingView();

    TextView getLoadingTv();

    void showDownloadError(String message);

    void finishDownload();
}
