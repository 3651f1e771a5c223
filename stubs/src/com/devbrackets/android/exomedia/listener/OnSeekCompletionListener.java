// Stand-in for ExoMedia 4's OnSeekCompletionListener (not served): only what this app's code calls.
package com.devbrackets.android.exomedia.listener;

public interface OnSeekCompletionListener {
    void onSeekComplete();
}
