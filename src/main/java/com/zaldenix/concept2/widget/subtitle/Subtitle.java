/*
 * Plain data holder for one subtitle line: text, language flag, time values, article, paragraph
 * and favourite flag.
 */
package com.zaldenix.concept2.widget.subtitle;

public class Subtitle {
    public static final int LANG_EN = 0, LANG_CH = 1;

    public int language = LANG_EN;
    public double pointInTime;
    public String content;
    public boolean favorites;

    public String articleTitle;// 所属书目
    public int paragraph;// 第几段
    public long millisecond;
}
