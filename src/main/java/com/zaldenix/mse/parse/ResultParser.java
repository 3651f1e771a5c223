/*
 * Turns a scored sentence into coloured text. A word scoring below scoreRed is coloured red and
 * recorded as an error word. A word scoring above scoreGreen is coloured green, and every other
 * word, including scores equal to either threshold, is coloured normal. Words are located by a
 * forward-moving indexOf search, so a repeated word maps to its next occurrence. getSenResult
 * returns range lists for makeSpannable to colour later, while getSenWordConsumeResult builds
 * clickable coloured spans that report to one shared WordConsumer.
 */
package com.zaldenix.mse.parse;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;

import androidx.annotation.ColorInt;

import com.zaldenix.mse.SentenceResult;
import com.zaldenix.mse.WordScoreInfo;

import java.util.ListIterator;

import timber.log.Timber;

/**
 * <h1>结果解析器</h1>
 */
public class ResultParser {
    /**
     * Score thresholds: below 2.5 counts as red and above 4 counts as green, so a score of exactly
     * 2.5 or 4 is normal.
     */
    public double scoreRed = 2.5;
    public double scoreGreen = 4;
    @ColorInt
    public int colorRed = Color.RED;
    @ColorInt
    public int colorGreen = 0xff079500;
    @ColorInt
    public int colorNormal = Color.GRAY;

    public ResultParser() {
    }

    public ResultParser(double scoreRed, double scoreGreen, @ColorInt int colorRed, @ColorInt int colorGreen, @ColorInt int colorNormal) {
        this.scoreRed = scoreRed;
        this.scoreGreen = scoreGreen;
        this.colorRed = colorRed;
        this.colorGreen = colorGreen;
        this.colorNormal = colorNormal;
    }

    /**
     * 找出所给出位索引属于的高亮文字片段集合
     *
     * @param index 下表索引值
     * @return 取到或找到相应的索引位置直接返回
     */
    public PositionPair findPositionPair(int index, ColorInfo colorInfo) {
        // Searches green, then normal, then red, and returns the first range with start <= index
        // <= end. The end is inclusive here, so a range (3, 7) matches index 7; null means no
        // range contains the index.
        for (PositionPair g : colorInfo.green) {
            if (index >= g.start && index <= g.end) {
                return g;
            }
        }
        for (PositionPair n : colorInfo.normal) {
            if (index >= n.start && index <= n.end) {
                return n;
            }
        }
        for (PositionPair r : colorInfo.red) {
            if (index >= r.start && index <= r.end) {
                return r;
            }
        }
        return null;
    }

    /**
     * 设置颜色段
     *
     * @param sentence  原句
     * @param colorInfo 颜色段内容
     * @return 支持在 {@link android.widget.TextView} 中显示的 {@link SpannableStringBuilder}
     */
    public SpannableStringBuilder makeSpannable(String sentence, ColorInfo colorInfo) {
        // Red ranges are applied first, then green, then normal. Red and green are iterated
        // without a null check, so those lists must be non-null.
        SpannableStringBuilder ssb = new SpannableStringBuilder(sentence);
        for (PositionPair r : colorInfo.red) {
            setRed(ssb, r.start, r.end);
        }
        for (PositionPair g : colorInfo.green) {
            setGreen(ssb, g.start, g.end);
        }
        // 处理normal
        if (colorInfo.normal != null && colorInfo.normal.size() > 0) {
            for (PositionPair n : colorInfo.normal) {
                setNormal(ssb, n.start, n.end);
            }
        }
        return ssb;
    }

    /**
     * 设置红色文字段
     *
     * @param ssb 文字
     * @param s   开始索引
     * @param e   结束索引
     */
    public void setRed(SpannableStringBuilder ssb, int s, int e) {
        setSpannableColor(ssb, s, e, colorRed);
    }

    /**
     * 设置绿色文字段
     *
     * @param ssb 文字
     * @param s   开始索引
     * @param e   结束索引
     */
    public void setGreen(SpannableStringBuilder ssb, int s, int e) {
        setSpannableColor(ssb, s, e, colorGreen);
    }

    /**
     * 设置普通文字段
     *
     * @param ssb 文字
     * @param s   开始索引
     * @param e   结束索引
     */
    public void setNormal(SpannableStringBuilder ssb, int s, int e) {
        setSpannableColor(ssb, s, e, colorNormal);
    }

    /**
     * 设置文字颜色段
     *
     * @param ssb   文字
     * @param s     开始索引
     * @param e     结束索引
     * @param color 颜色
     */
    public void setSpannableColor(SpannableStringBuilder ssb, int s, int e, @ColorInt int color) {
        // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at e takes this colour and text inserted at
        // s does not; s is inclusive and e exclusive.
        ssb.setSpan(new ForegroundColorSpan(color), s, e, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    }

    /**
     * 获取解析后的内容
     *
     * @param senResult 句子结果
     * @return pair<ColorInfo, String> 颜色信息与错误单词信息
     */
    public Pair<ColorInfo, String> getSenResult(SentenceResult senResult) {
        // Uses the sentence carried by the result itself as the text to search.
        return getSenResult(senResult, senResult.sentence);
    }

    public Pair<ColorInfo, String> getSenResult(SentenceResult senResult, String sentence) {
        // needRemove is passed as false; the three-argument overload ignores it.
        return getSenResult(senResult, sentence, false);
    }

    /**
     * 获取解析后的内容
     *
     * @param senResult  句子对象
     * @param sentence   句子原文
     * @param needRemove 已废弃，不再使用
     * @return pair<ColorInfo, String>中分别为颜色信息与错误单词信息的Pair
     */
    public Pair<ColorInfo, String> getSenResult(SentenceResult senResult, String sentence, @Deprecated
            boolean needRemove) {
        ColorInfo colorInfo = new ColorInfo();
        StringBuilder error = new StringBuilder();
        int startIndex = 0;
        IyuWord loopWord;
        for (WordScoreInfo wordScoreInfo : senResult.words) {
            loopWord = new IyuWord(wordScoreInfo);
            // Low-score words are added to the error string even when they are not found in the
            // sentence. Each word is followed by a comma, giving for example "cat,dog,".
            if (loopWord.getScore() < scoreRed) {
                error.append(loopWord.getContent()).append(",");
            }
            // 未找到时保留上一次的搜索起点
            int foundIndex = sentence.indexOf(wordScoreInfo.content, startIndex);
            if (foundIndex >= 0) {
                int endIndex = foundIndex + wordScoreInfo.content.length();
                startIndex = endIndex;
                Timber.v("word: %s, score: %s, index start: %s, end: %s", wordScoreInfo.content, loopWord.getScore(), foundIndex, endIndex);
                // This repeats the threshold test so that only words found in the sentence get a
                // range.
                if (loopWord.getScore() < scoreRed) {
                    colorInfo.red.add(new PositionPair(foundIndex, endIndex));
                } else if (loopWord.getScore() > scoreGreen) {
                    colorInfo.green.add(new PositionPair(foundIndex, endIndex));
                } else {
                    colorInfo.normal.add(new PositionPair(foundIndex, endIndex));
                }
            } else {
                Timber.v("word: %s found: %s!!", wordScoreInfo.content, foundIndex);
            }
        }
        return new Pair<>(colorInfo, error.toString());
    }

    /**
     * 获得序列化词汇获取器
     *
     * @param sentenceResult 句子结果
     * @return 序号化的词汇信息
     * @see #getSenResult(SentenceResult) 制作{@link SpannableStringBuilder}上色语句
     */
    public SenWordConsumeResult getSenWordConsumeResult(SentenceResult sentenceResult) {
        // One consumer is shared by every span in the result; its delegate is set by the caller
        // after this returns, and clicks read it at click time.
        final WordConsumer consumer = new WordConsumer();
        SpannableStringBuilder ssb = new SpannableStringBuilder(sentenceResult.sentence);

        int startIndex = 0;
        StringBuilder error = new StringBuilder();
        IyuWord loopWord;
        for (ListIterator<WordScoreInfo> iter = sentenceResult.words.listIterator(); iter.hasNext(); ) {
            final WordScoreInfo wordScoreInfo = iter.next();
            loopWord = new IyuWord(wordScoreInfo);
            // Unlike getSenResult, an unmatched word is skipped entirely, so it adds no span and
            // does not appear in the error string.
            int foundIndex = sentenceResult.sentence.indexOf(wordScoreInfo.content, startIndex);
            int endIndex;
            if (foundIndex >= 0) {
                endIndex = foundIndex + wordScoreInfo.content.length();
                startIndex = endIndex;
                Timber.v("word: %s, score: %s, index start: %s, end: %s", wordScoreInfo.content, loopWord.getScore(), foundIndex, endIndex);
            } else {
                Timber.v("word: %s found: %s!!", wordScoreInfo.content, foundIndex);
                continue;
            }
            int color;
            if (loopWord.getScore() < scoreRed) {
                error.append(loopWord.getContent()).append(",");
                color = colorRed;
            } else if (loopWord.getScore() > scoreGreen) {
                color = colorGreen;
            } else {
                color = colorNormal;
            }
            // Clicking forwards this word's WordScoreInfo to the shared consumer. Drawing removes
            // the default link underline and paints the text in the colour chosen above.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    consumer.accept(wordScoreInfo);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                    ds.setColor(color);
                }
            };
            // The span covers foundIndex up to endIndex exclusive, the same range getSenResult
            // would record.
            ssb.setSpan(clickableSpan, foundIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return new SenWordConsumeResult(error.toString(), ssb, consumer);
    }
}
