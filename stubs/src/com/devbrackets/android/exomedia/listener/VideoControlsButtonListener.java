// Stand-in for ExoMedia 4's VideoControlsButtonListener (not served): only what this app's code calls.
package com.devbrackets.android.exomedia.listener;

/** Each method returns true when it handled the click, false to leave the default behaviour. */
public interface VideoControlsButtonListener {
    boolean onPlayPauseClicked();

    boolean onPreviousClicked();

    boolean onRewindClicked();

    boolean onFastForwardClicked();

    boolean onNextClicked();
}
