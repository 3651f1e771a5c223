package com.zaldenix.mse;

/**
 * Callbacks of {@link IyuSpeechEvaluator}: recording begins and ends (duration in seconds), the
 * volume above the threshold while recording, then the server's score or an error.
 */
public interface EvaluatorListener {
    void onBeginOfSpeech();

    void onEndOfSpeech(double duration);

    void onVolumeChanged(int volume);

    /**
     * Called once per evaluation with the score. onError is called instead on any failure.
     */
    void onResultAccepted(SentenceResult result);

    void onError(IyuSpeechError error);
}
