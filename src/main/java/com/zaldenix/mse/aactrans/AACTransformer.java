/*
 * Encodes a raw PCM recording to AAC at aacFilePath, which must be set before transform is called,
 * using the bitRate and timeout fields; the Android channel config is turned into a channel count
 * first.
 */
package com.zaldenix.mse.aactrans;

import android.media.AudioFormat;

import com.zaldenix.mse.RawAudioTransformer;

import java.io.File;

public class AACTransformer implements RawAudioTransformer {

    public int bitRate = 1024 * 128;
    public long timeout = 5000;

    public String aacFilePath;

    @Override
    public File transform(File rawFile, int sampleRate, int channelCount, int sampleSize) throws Exception {
        File outFile = new File(aacFilePath);
        AACHelper.encode(rawFile, outFile, sampleRate, getChannelCountValue(channelCount), bitRate, timeout);
        return outFile;
    }

    private int getChannelCountValue(int configCount) {
        // CHANNEL_IN_STEREO gives 2 channels; any other config, such as CHANNEL_IN_MONO, gives 1.
        return configCount == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
    }
}
