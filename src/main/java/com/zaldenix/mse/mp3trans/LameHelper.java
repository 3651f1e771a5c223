/*
 * Encodes a WAV file into an MP3 file with the LAME encoder through AndroidLame. The encoder is
 * built from the WAV's sample rate and channel count. Samples are read in fixed-size chunks, each
 * chunk is encoded into one reused MP3 buffer, and the bytes are appended to a buffered file
 * stream. Mono and stereo input take separate read loops, and any other channel count closes
 * everything and throws. After reading ends, the encoder is flushed so its remaining frames reach
 * the file before the stream, encoder and reader are closed.
 */
package com.zaldenix.mse.mp3trans;

import com.naman14.androidlame.AndroidLame;
import com.naman14.androidlame.LameBuilder;
import com.naman14.androidlame.WaveReader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

public class LameHelper {

    private static final int CHUNK_SIZE = 8192;
    private static final int OUTPUT_STREAM_BUFFER = 8 * 1024;

    public static void compress(File input, File output) throws IOException {
        long start = System.currentTimeMillis();

        WaveReader waveReader = new WaveReader(input);
        waveReader.openWave();

        AndroidLame androidLame = new LameBuilder()
                .setInSampleRate(waveReader.getSampleRate())
                .setOutChannels(waveReader.getChannels())
                .setMode(LameBuilder.Mode.DEFAULT)
                .setVbrMode(LameBuilder.VbrMode.VBR_OFF)
                .setQuality(5)
                .build();

        BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(output), OUTPUT_STREAM_BUFFER);
        short[] pcmLeft = new short[CHUNK_SIZE];
        short[] pcmRight = new short[CHUNK_SIZE];
        // Worst-case output size for one full chunk: 7200 + 8192 * 2 * 1.25 = 27680 bytes, so a
        // single encode or flush call always has room.
        byte[] mp3buf = new byte[(int)(7200 + (pcmLeft.length * 2 * 1.25))];

        int bytesRead;
        int bytesWritten;
        int channelCount = waveReader.getChannels();
        Timber.i("wav channel count : %s", channelCount);
        switch (channelCount) {
            case 1:
                // read returns the number of samples it filled; the loop stops when it returns
                // zero or less.
                while ((bytesRead = waveReader.read(pcmLeft, CHUNK_SIZE)) > 0) {
                    // The encoder takes a left and a right buffer, so mono input passes the same
                    // buffer as both.
                    bytesWritten = androidLame.encode(pcmLeft, pcmLeft, bytesRead, mp3buf);
                    // An encode call can return zero bytes while it buffers input, so only
                    // positive counts are written.
                    if (bytesWritten > 0) {
                        fos.write(mp3buf, 0, bytesWritten);
                    }
                }
                break;
            case 2:
                while ((bytesRead = waveReader.read(pcmLeft, pcmRight, CHUNK_SIZE)) > 0) {
                    bytesWritten = androidLame.encode(pcmLeft, pcmRight, bytesRead, mp3buf);
                    if (bytesWritten > 0) {
                        fos.write(mp3buf, 0, bytesWritten);
                    }
                }
                break;
            default: {
                // Resources are released here before throwing, because the normal close calls
                // below are never reached on this path.
                fos.close();
                androidLame.close();
                waveReader.closeWaveFile();
                throw new IOException("channel count incorrect.");
            }
        }
        // Flush emits the frames the encoder still holds; without it the end of the audio would be
        // missing from the file.
        bytesWritten = androidLame.flush(mp3buf);
        Timber.i("output mp3 buf : %s", bytesWritten);
        if (bytesWritten > 0) {
            fos.write(mp3buf, 0, bytesWritten);
        }
        fos.close();
        androidLame.close();
        waveReader.closeWaveFile();

        Timber.d("lame compress cost: %s", (System.currentTimeMillis() - start));
    }
}
