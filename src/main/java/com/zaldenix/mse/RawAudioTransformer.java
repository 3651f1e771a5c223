package com.zaldenix.mse;

import java.io.File;

/**
 * Turns the recorded raw PCM into the file that is uploaded. The channel and encoding values are
 * AudioFormat constants as given to AudioRecord.
 */
public interface RawAudioTransformer {
    /**
     * Returns the file that is uploaded. Any exception propagates to the caller.
     */
    File transform(File rawFile, int sampleRate, int channelCount, int pcmEncodingBit) throws Exception;
}
