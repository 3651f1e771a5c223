/*
 * Exposes one shared library parser through static methods that turn evaluation results into
 * coloured spannable text. getSenResult turns the item type into the parser's boolean flag,
 * passing true only for "japanvideos".
 */
package com.zaldenix.headlinelibrary.manager.evaluate;

import android.text.SpannableStringBuilder;
import android.util.Pair;

import com.zaldenix.mse.SentenceResult;
import com.zaldenix.mse.parse.ColorInfo;

/**
 * description: 评测结果解析器
 */

public class ResultParser {

    private static final com.zaldenix.mse.parse.ResultParser sParser = new com.zaldenix.mse.parse.ResultParser();

    public static SpannableStringBuilder makeSpannable(String result, ColorInfo colorInfo) {
        return sParser.makeSpannable(result, colorInfo);
    }

    /**
     * i and j are passed straight through to the library parser as the range of text to colour.
     */
    public static void setRed(SpannableStringBuilder spanText, int i, int j) {
        sParser.setRed(spanText, i, j);
    }

    public static void setGreen(SpannableStringBuilder spanText, int i, int j) {
        sParser.setGreen(spanText, i, j);
    }

    public static Pair<ColorInfo, String> getSenResult(SentenceResult sentenceResult, String engText, String type) {
        boolean evalJP = "japanvideos".equals(type);
        return sParser.getSenResult(sentenceResult, engText, evalJP);
    }

}
