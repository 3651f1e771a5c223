package com.zaldenix.mse;

/**
 * Why an evaluation failed: a recording, transform, upload or server error, by its message.
 */
public class IyuSpeechError extends Exception {
    /**
     * Only the message is kept, and no cause is attached.
     */
    public IyuSpeechError(String message) {
        super(message);
    }
}
