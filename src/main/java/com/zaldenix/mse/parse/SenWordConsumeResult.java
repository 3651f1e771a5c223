/*
 * Bundles what getSenWordConsumeResult produces: the comma-terminated low-score words, the
 * clickable coloured text, and the consumer whose delegate receives clicked words.
 */
package com.zaldenix.mse.parse;

import android.text.SpannableStringBuilder;

/**
 * <h1>词结果消费类</h1>
 */

public class SenWordConsumeResult {
    public String lowScoreWords;
    public SpannableStringBuilder ssb;
    public WordConsumer wordConsumer;
    public SenWordConsumeResult(String lowScoreWords, SpannableStringBuilder ssb, WordConsumer wordConsumer) {
        this.lowScoreWords = lowScoreWords;
        this.ssb = ssb;
        this.wordConsumer = wordConsumer;
    }
}
