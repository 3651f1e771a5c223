package com.youdao.sdk.other;

import android.content.Context;

import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.video.NativeVideoAd;
import com.youdao.sdk.video.VideoPlayView;

/**
 * Plays a video ad in its view from the downloaded file, downloading it first when needed; a
 * failed download plays the url itself.
 */
public class VideoLoader {

    public void loadVideo(NativeVideoAd nativeVideoAd, final VideoPlayView videoPlayView, Context context) {
        final String url = nativeVideoAd.getVideoUrl();
        // An ad without a videourl extra plays nothing.
        if (url == null) {
            return;
        }
        // A file already downloaded plays at once, with no new fetch.
        if (VideoPreloader.isVideoFileExists(url)) {
            videoPlayView.play(VideoPreloader.getVideoFilePath(url));
            return;
        }
        VideoPreloader.fetchVideo(url, new VideoPreloader.DownloadListener2() {
            @Override
            public void onSuccess(String path, String videoUrl) {
                videoPlayView.play(path);
            }

            @Override
            public void onFailure(String msg, String videoUrl) {
                YouDaoLog.d("video download failed: " + msg);
                // Streams from the url instead, so the view still plays when the download fails.
                videoPlayView.play(videoUrl);
            }
        });
    }
}
