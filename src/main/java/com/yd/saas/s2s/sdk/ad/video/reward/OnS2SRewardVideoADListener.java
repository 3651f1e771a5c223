/*
 * Callbacks of a reward-video ad, from the loaded manager through click, reward completion, close
 * and failures.
 */
package com.yd.saas.s2s.sdk.ad.video.reward;

import com.yd.saas.s2s.sdk.comm.S2SADError;

public interface OnS2SRewardVideoADListener {

    void onLoad(S2SRewardVideoADManager ad);

    void onAdFailed(S2SADError error);

    void onClose();

    /**
     * @param variable 奖励值
     */
    void onComplete(double variable);

    void onClick(String adUrl);

    void onError(S2SADError adError);
}
