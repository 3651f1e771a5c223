/*
 * Turns a raw PCM recording into an MP3 file. The raw file is passed to MergeHelper.merge together
 * with the file at wavFilePath. A WAV header describing the channel count, sample rate and bit
 * depth is then written to that file, and LameHelper encodes it into the file at mp3FilePath. Both
 * path fields must be set before transform is called. Channel and encoding arguments arrive as
 * AudioFormat constants and are mapped to plain counts.
 */
package com.zaldenix.mse.mp3trans;

import android.media.AudioFormat;
import android.text.TextUtils;

import com.zaldenix.module.toolbox.MergeHelper;
import com.zaldenix.mse.RawAudioTransformer;

import java.io.File;

@SuppressWarnings("unused")
public class Mp3Transformer implements RawAudioTransformer {

    public String mp3FilePath;
    public String wavFilePath;

    @Override
    public File transform(File rawFile, int sampleRate, int channelCount, int pcmEncodingBit) throws Exception {
        // Both output paths are preconditions; an empty or null path stops the call before any
        // file is touched.
        if (TextUtils.isEmpty(mp3FilePath) || TextUtils.isEmpty(wavFilePath)) {
            throw new NullPointerException("mp3 or wav file path is empty!");
        }
        // A sample rate of -1 means the rate was never set, and the header and the encoder both
        // need it.
        if (sampleRate == -1) {
            throw new Exception("sample rate is not set!");
        }
        File wav = new File(wavFilePath);
        MergeHelper.merge(wav, rawFile);

        //add wav header
        WavWriter wavWriter = new WavWriter(
                wav,
                (short)getChannelCountValue(channelCount),
                sampleRate,
                (short)getPcmEncodingBitValue(pcmEncodingBit)
        );
        wavWriter.writeHeader();

        File output = new File(mp3FilePath);
        LameHelper.compress(wav, output);

        return output;
    }

    /**
     * Maps CHANNEL_IN_MONO to 1 and CHANNEL_IN_STEREO to 2; any other value falls back to 1.
     */
    private int getChannelCountValue(int channelCount) {
        int value = 1;
        switch (channelCount) {
            case AudioFormat.CHANNEL_IN_MONO:
                value = 1;
                break;
            case AudioFormat.CHANNEL_IN_STEREO:
                value = 2;
                break;
        }
        return value;
    }

    /**
     * Maps ENCODING_PCM_16BIT to 16 and ENCODING_PCM_8BIT to 8; any other encoding falls back to
     * 16.
     */
    private int getPcmEncodingBitValue(int pcmEncodingBit) {
        int value = 16;
        switch (pcmEncodingBit) {
            case AudioFormat.ENCODING_PCM_16BIT:
                value = 16;
                break;
            case AudioFormat.ENCODING_PCM_8BIT:
                value = 8;
                break;
        }
        return value;
    }

}
