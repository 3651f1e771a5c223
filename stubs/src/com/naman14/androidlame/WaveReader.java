// Small working replacement for androidlame's com.naman14.androidlame.WaveReader (not served by
// any registry): reads a 16-bit PCM WAV file's format and samples.
package com.naman14.androidlame;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class WaveReader {

    private final File file;
    private DataInputStream in;
    private int sampleRate;
    private int channels;

    public WaveReader(File file) {
        this.file = file;
    }

    /**
     * Reads the RIFF header up to the start of the "data" chunk.
     */
    public void openWave() throws IOException {
        in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
        byte[] id = new byte[4];
        in.readFully(id);
        if (!"RIFF".equals(new String(id, "US-ASCII"))) {
            throw new IOException("not a wav file: " + file);
        }
        readIntLE();
        in.readFully(id);
        while (true) {
            in.readFully(id);
            String chunk = new String(id, "US-ASCII");
            int size = readIntLE();
            if ("fmt ".equals(chunk)) {
                readShortLE();
                channels = readShortLE();
                sampleRate = readIntLE();
                in.skipBytes(size - 8);
            } else if ("data".equals(chunk)) {
                return;
            } else {
                in.skipBytes(size);
            }
        }
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    /**
     * @return the number of samples read into dst, 0 at the end.
     */
    public int read(short[] dst, int numSamples) throws IOException {
        int i = 0;
        try {
            for (; i < numSamples; i++) {
                dst[i] = (short) readShortLE();
            }
        } catch (EOFException e) {
            // the end of the data
        }
        return i;
    }

    /**
     * Reads interleaved stereo samples into left and right; returns the samples per channel read.
     */
    public int read(short[] left, short[] right, int numSamples) throws IOException {
        int i = 0;
        try {
            for (; i < numSamples; i++) {
                left[i] = (short) readShortLE();
                right[i] = (short) readShortLE();
            }
        } catch (EOFException e) {
            // the end of the data
        }
        return i;
    }

    public void closeWaveFile() throws IOException {
        in.close();
    }

    private int readShortLE() throws IOException {
        int lo = in.readUnsignedByte();
        int hi = in.readUnsignedByte();
        return (short) (lo | hi << 8);
    }

    private int readIntLE() throws IOException {
        return readShortLE() & 0xffff | readShortLE() << 16;
    }
}
