// Small working replacement for androidlame's com.naman14.androidlame.AndroidLame (not served by
// any registry): encodes 16-bit PCM to MP3 through the served pure-Java LAME port (de.sciss:jump3r).
package com.naman14.androidlame;

import de.sciss.jump3r.lowlevel.LameEncoder;

import javax.sound.sampled.AudioFormat;

public class AndroidLame {

    private final LameEncoder encoder;
    private final int channels;

    AndroidLame(LameBuilder builder) {
        channels = builder.outChannels;
        AudioFormat source = new AudioFormat(builder.inSampleRate, 16, channels, true, false);
        int channelMode = builder.mode == LameBuilder.Mode.MONO || channels == 1
                ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_AUTO;
        // The bitrate is always automatic here, and only the input rate, channels, mode, quality
        // and VBR on/off reach the encoder.
        encoder = new LameEncoder(source, LameEncoder.BITRATE_AUTO, channelMode, builder.quality,
                builder.vbrMode != LameBuilder.VbrMode.VBR_OFF);
    }

    /**
     * Encodes samples of left (and right, for two channels) into mp3buf.
     *
     * @return the number of MP3 bytes written.
     */
    public int encode(short[] left, short[] right, int samples, byte[] mp3buf) {
        byte[] pcm = new byte[samples * channels * 2];
        int p = 0;
        for (int i = 0; i < samples; i++) {
            p = putSample(pcm, p, left[i]);
            if (channels == 2) {
                p = putSample(pcm, p, right[i]);
            }
        }
        byte[] chunk = new byte[encoder.getMP3BufferSize()];
        int step = encoder.getPCMBufferSize();
        int written = 0;
        for (int off = 0; off < pcm.length; off += step) {
            int n = encoder.encodeBuffer(pcm, off, Math.min(step, pcm.length - off), chunk);
            // If mp3buf is too small, this stub throws where native LAME returns -1.
            System.arraycopy(chunk, 0, mp3buf, written, n);
            written += n;
        }
        return written;
    }

    /**
     * Writes the frames the encoder still holds into mp3buf.
     */
    public int flush(byte[] mp3buf) {
        return encoder.encodeFinish(mp3buf);
    }

    public void close() {
        encoder.close();
    }

    private static int putSample(byte[] pcm, int p, short s) {
        pcm[p] = (byte) s;
        pcm[p + 1] = (byte) (s >> 8);
        return p + 2;
    }
}
