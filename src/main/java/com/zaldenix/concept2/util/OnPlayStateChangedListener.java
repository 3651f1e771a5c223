/*
 * Callback for when playback ends, either by normal completion or by failure.
 */
package com.zaldenix.concept2.util;

public interface OnPlayStateChangedListener {
	public void playCompletion();

	public void playFaild();
}
