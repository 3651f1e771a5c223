package com.zaldenix.mse.parse;

import com.zaldenix.mse.WordScoreInfo;

/**
 * One evaluated word as the parser reads it: its text and its score (0 to 5).
 */
class IyuWord {
    private final WordScoreInfo mInfo;

    IyuWord(WordScoreInfo info) {
        mInfo = info;
    }

    /**
     * Taken as is from the word info, from 0 to 5.
     */
    double getScore() {
        return mInfo.score;
    }

    String getContent() {
        return mInfo.content;
    }
}
