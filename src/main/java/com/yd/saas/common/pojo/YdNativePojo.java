/*
 * Holds one native ad's display data as public fields and declares what a concrete subclass must
 * supply: the ad's view, rendering, binding to a container and to clickable views, and the
 * material video. Video playback is reported through the CustomizeVideo interface, while playback
 * state changes reach a VideoEventListener. The listener is kept in the class's only private field
 * and is read and replaced through its getter and setter.
 */
package com.yd.saas.common.pojo;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class YdNativePojo {

    public String source;
    public String uuid;
    public int ecpm;
    public String title;
    public String desc;
    public String iconUrl;
    public String imgUrl;
    public List<String> imgList;
    public String btnText;
    public double videoDuration;

    public Bitmap cornerMark;

    public String appPage;

    public int imgWidth;
    public int imgHeight;

    public String acType;// 交互类型

    public String adOriginName;

    /**
     * Stays null until setVideoEventListener is called, so readers of getVideoEventListener must
     * handle null.
     */
    private VideoEventListener mVideoEventListener;

    /**
     * 获取广告View
     */
    public abstract View getAdView();
    /**
     * 渲染广告
     */
    public abstract void render();
    /**
     * 绑定广告容器View
     */
    public abstract void bindViewGroup(ViewGroup container);
    /**
     * 绑定可交互区域
     */
    public abstract void bindClickViews(List<View> clickViews);

    /**
     * 获取素材视频
     */
    public abstract CustomizeVideo getCustomVideo();

    public VideoEventListener getVideoEventListener() {
        return mVideoEventListener;
    }

    public void setVideoEventListener(VideoEventListener videoEventListener) {
        // Replaces any earlier listener with no check, so passing null removes the current one.
        mVideoEventListener = videoEventListener;
    }

    @Override
    public String toString() {
        // Prints only the text and media fields, so source, uuid, ecpm, sizes and acType never
        // appear in logs; videoDuration is a double but is printed inside quotes.
        return "YdNativePojo{" +
                "title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", btnText='" + btnText + '\'' +
                ", videoDuration='" + videoDuration + '\'' +
                '}';
    }

    /**
     * Report methods that concern a moment during playback take that position as currentTime,
     * while reportVideoStart and reportVideoFinish take none.
     */
    public interface CustomizeVideo {
        /**
         * 获取视频URL地址
         */
        String getVideoUrl();
        /**
         * 开始播放，上报开始播放
         */
        void reportVideoStart();
        /**
         * 播放中断，上报中断
         * @param currentTime 中断时的播放位置
         */
        void reportVideoBreak(long currentTime);
        /**
         * 播放中断后继续，上报继续
         * @param currentTime 继续播放位置
         */
        void reportVideoContinue(long currentTime);
        /**
         * 播放完成，上报完成
         */
        void reportVideoFinish();
        /**
         * 播放中停止，上报停止
         * @param currentTime 停止的播放位置
         */
        void reportVideoPause(long currentTime);
        /**
         * 播放错误，上报错误
         * @param currentTime 播放位置
         * @param code 错误通知, what
         * @param extra 详细信息，extra
         */
        void reportVideoError(long currentTime, int code, int extra);

        void reportVideoAutoStart();

        /**
         * Unlike reportVideoError, this one takes only an error code and extra value and no
         * playback position.
         */
        void reportVideoStartError(int errorCode, int extra);
    }

    /**
     * Each callback receives the ad it concerns, so a single listener instance can be shared by
     * several ads and still tell them apart.
     */
    public interface VideoEventListener {
        void onVideoStart(YdNativePojo nativePojo);
        void onVideoPaused(YdNativePojo nativePojo);
        void onVideoError(YdNativePojo nativePojo);
        void onVideoResumed(YdNativePojo nativePojo);
        void onVideoComplete(YdNativePojo nativePojo);
    }
}
