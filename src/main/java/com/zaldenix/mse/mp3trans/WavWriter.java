package com.zaldenix.mse.mp3trans;

import java.io.File;

/**
 * The WAV header writer of {@link com.zaldenix.mse.wavtrans.WavWriter}, used before MP3 encoding.
 */
class WavWriter extends com.zaldenix.mse.wavtrans.WavWriter {
    /**
     * Same header layout as the wavtrans writer, visible only inside the MP3 package.
     */
    WavWriter(File file, short channels, int sampleRate, short bitsPerSample) {
        super(file, channels, sampleRate, bitsPerSample);
    }
}
