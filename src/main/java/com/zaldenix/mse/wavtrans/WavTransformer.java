/*
 * Turns a raw PCM recording into a WAV file at wavFilePath, which must be set before transform is
 * called. MergeHelper.merge is given the target file and the raw file, then WavWriter writes a
 * header from the sample rate plus a channel count and bit depth mapped from AudioFormat
 * constants.
 */
package com.zaldenix.mse.wavtrans;

import android.media.AudioFormat;
import android.text.TextUtils;

import com.zaldenix.module.toolbox.MergeHelper;
import com.zaldenix.mse.RawAudioTransformer;

import java.io.File;

public class WavTransformer implements RawAudioTransformer {
    //所带的音频文件的绝对路径
    public String wavFilePath;

    @Override
    public File transform(File rawFile, int sampleRateHz, int channelConfig, int pcmEncoding) throws Exception {
        if (TextUtils.isEmpty(wavFilePath)) {
            throw new NullPointerException("wav file path is empty!");
        }
        // Only -1 counts as unset; a zero or negative rate goes on into the header.
        if (sampleRateHz == -1) {
            throw new Exception("sample rate is not set!");
        } else {
            //正式转换为WAV文件
            File wavFile = new File(wavFilePath);
            MergeHelper.merge(wavFile, rawFile);
            //写入WAV头部
            WavWriter wavWriter = new WavWriter(wavFile, (short) getChannelCountValue(channelConfig), sampleRateHz,
                    (short) getPcmEncodingBitValue(pcmEncoding));
            wavWriter.writeHeader();
            return wavFile;
        }
    }

    private int getChannelCountValue(int channelConfig) {
        // Only CHANNEL_IN_STEREO gives 2; any other mask counts as mono.
        return (channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1);
    }

    private int getPcmEncodingBitValue(int pcmEncoding) {
        return (pcmEncoding == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16);
    }

}
