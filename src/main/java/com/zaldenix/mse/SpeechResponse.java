package com.zaldenix.mse;

/**
 * The sentence evaluation answer: result "1" with the score in data, or another result with a
 * message.
 */
class SpeechResponse {
    /**
     * Success is the exact string "1". With any other value, message explains why.
     */
    public String result;
    public String message;
    public SentenceResult data;
}
