/*
 * Plain data holder for one subtitle line: its text, start time, language flag and paragraph
 * number.
 */
package com.zaldenix.core.common.widget.subtitle;

public class Subtitle {

	public static final int LANG_EN=0;
	public static final int LANG_CH=1;
	
	public int language = LANG_EN;
	/**
	 * 字幕内符
	 */
	public String content;
	/**
	 * 字幕起始毫秒时间
	 */
	public long millisecond;

	public double pointInTime;
	/**
	 * 所属VOA文章段落号
	 */
	public int paragraph;

	public String english;

}
