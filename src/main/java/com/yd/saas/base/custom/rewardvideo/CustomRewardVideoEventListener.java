/*
 * Reward video callbacks a custom adapter fires: play start and end, click, close, the reward
 * itself, and failure with code and message.
 */
package com.yd.saas.base.custom.rewardvideo;

/**
 * Events a custom reward video fires.
 */
public interface CustomRewardVideoEventListener {
    void onRewardedVideoAdPlayStart();

    void onRewardedVideoAdPlayEnd();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdPlayClicked();

    void onReward();

    void onRewardedVideoAdPlayFailed(String errorCode, String errorMsg);
}
