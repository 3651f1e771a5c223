package com.yd.saas.base.interfaces;

/**
 * 激励视频回调（view和专属回调）
 */
public interface AdViewVideoListener extends AdViewListener {
    /**
     * Rewarded video events; onVideoReward carries the amount as a double, and closing and
     * skipping are separate callbacks.
     */
    void onVideoPrepared();

    /**
     * video ad begin
     */
    void onAdShow();

    /**
     * ad click
     * @param expId 竞胜宣发id值
     */
    void onAdClick(String expId);

    /**
     * video ad completed and can show end page
     */
    void onVideoCompleted();

    /**
     * 有效激励
     */
    void onVideoReward(double amount);

    /**
     * video ad close
     */
    void onAdClose();

    /**
     * video ad skipped
     */
    void onSkipVideo();
}
