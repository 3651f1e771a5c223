/*
 * Checked exception raised when a playback speed change fails.
 */
package com.zaldenix.play;

public class ChangeSpeedFailException extends Exception {
}
