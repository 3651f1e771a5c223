/*
 * Rewrites a file of raw PCM as a WAV file. It reads all the samples into memory, builds a 44-byte
 * little-endian RIFF header for them, and writes the header and then the samples back over the
 * same file.
 */
package com.zaldenix.mse.wavtrans;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/**
 * Puts the 44-byte RIFF/WAVE header in front of the raw PCM that a file already holds.
 */
public class WavWriter {
    private final File mFile;
    private final short mChannels;
    private final int mSampleRate;
    private final short mBitsPerSample;

    public WavWriter(File file, short channels, int sampleRate, short bitsPerSample) {
        mFile = file;
        mChannels = channels;
        mSampleRate = sampleRate;
        mBitsPerSample = bitsPerSample;
    }

    public void writeHeader() throws IOException {
        byte[] pcm = Files.readAllBytes(mFile.toPath());
        // Bytes per sample frame: 1 channel at 16 bits gives 2, so the byte rate at 16000 Hz is
        // 32000.
        int blockAlign = mChannels * mBitsPerSample / 8;
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own 8 bytes: the 36 remaining header bytes
        // plus the data.
        header.put("RIFF".getBytes("US-ASCII")).putInt(36 + pcm.length).put("WAVE".getBytes("US-ASCII"));
        header.put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1).putShort(mChannels)
                .putInt(mSampleRate).putInt(mSampleRate * blockAlign).putShort((short) blockAlign)
                .putShort(mBitsPerSample);
        header.put("data".getBytes("US-ASCII")).putInt(pcm.length);
        try (FileOutputStream out = new FileOutputStream(mFile)) {
            out.write(header.array());
            out.write(pcm);
        }
    }
}
