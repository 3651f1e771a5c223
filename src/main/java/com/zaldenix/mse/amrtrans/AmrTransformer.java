/*
 * Converts a raw PCM file to AMR at amrFilePath; only the raw file and the output path reach
 * AMRHelper.
 */
package com.zaldenix.mse.amrtrans;

import android.text.TextUtils;

import com.zaldenix.mse.RawAudioTransformer;

import java.io.File;

public class AmrTransformer implements RawAudioTransformer {

    public String amrFilePath;

    @Override
    public File transform(File rawFile, int sampleRate, int channelCount, int sampleSize) throws Exception {
        // A null or empty path is rejected with NullPointerException before any file is opened.
        if (TextUtils.isEmpty(amrFilePath)) {
            throw new NullPointerException("amr file path is empty!");
        }
        File outFile = new File(amrFilePath);
        AMRHelper.convert(rawFile, outFile);
        return outFile;
    }

}
