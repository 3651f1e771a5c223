/*
 * Keeps an article's subtitle lists and maps a playback time to a paragraph index, scanning
 * subtitles for Chinese and lrcs for English.
 */
package com.zaldenix.core.common.widget.subtitle;

import java.util.ArrayList;
import java.util.List;

public class SubtitleSum {

	public List<Subtitle> subtitles = new ArrayList<Subtitle>();
	public List<Subtitle> lrcs = new ArrayList<Subtitle>();
	public int voaid;



	/**
	 * Returns the index of the first entry whose pointInTime exceeds time, or the list size; e.g.
	 * times 0, 5, 9 and time 6 give 2.
	 */
	public int getParagraph(double time, int lang) {
		int paragraph = 0;
		if (lang == Subtitle.LANG_CH) {
			for (int j = 0,m = subtitles.size(); j < m; j++) {
				if (time < subtitles.get(j).pointInTime) {
					return paragraph;
				}
				paragraph = j + 1;
			}
		} else if (lang == Subtitle.LANG_EN) {
			for (int j = 0,m = lrcs.size(); j < m; j++) {
				if (time < lrcs.get(j).pointInTime) {
					return paragraph;
				}
				paragraph = j + 1;
			}
		}
		return paragraph;
	}

}
