/*
 * Halts every playback and evaluation job: each of the two players is stopped only if it is
 * playing or paused, and an evaluation is cancelled only if one is running.
 */
package com.zaldenix.headlinelibrary.ui.common.evaluate;

import com.zaldenix.headlinelibrary.manager.evaluate.IyuIseManager;

public class EvaluateUtil {

    public static void stopAllRunningJob(IPlayManager mediaPlayer,
                                         RecordPlayer recordPlayer,
                                         IyuIseManager evaluateManager) {
        if (mediaPlayer.isPlaying() || mediaPlayer.isPausing()) {
            mediaPlayer.stop();
        }
        if (recordPlayer.isPlaying() || recordPlayer.isPausing()) {
            recordPlayer.stop();
        }
        if (evaluateManager.isEvaluating()) {
            evaluateManager.cancelEvaluate();
        }
    }
}
