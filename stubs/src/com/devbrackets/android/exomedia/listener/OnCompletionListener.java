// Stand-in for ExoMedia 4's OnCompletionListener (not served): only what this app's code calls.
package com.devbrackets.android.exomedia.listener;

public interface OnCompletionListener {
    void onCompletion();
}
