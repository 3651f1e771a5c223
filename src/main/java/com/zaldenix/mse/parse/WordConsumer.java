/*
 * Passes a clicked word's WordScoreInfo on to an optional delegate. Clicks that arrive while the
 * delegate is null are silently dropped.
 */
package com.zaldenix.mse.parse;

import com.zaldenix.mse.WordScoreInfo;

public class WordConsumer {
    public ConsumeDelegate delegate;
    public WordConsumer() {
    }

    public void accept(WordScoreInfo wordScoreInfo) {
        if (delegate != null) {
            delegate.accept(wordScoreInfo);
        }
    }

    public interface ConsumeDelegate {
        void accept(WordScoreInfo wordScoreInfo);
    }
}
