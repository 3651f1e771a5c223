/*
 * Told when a seek finishes, with the position reached.
 */
package com.zaldenix.play;

public interface PlayerSeekCompleteListener {
    void onSeekComplete(int position);
}
