/*
 * Encodes a raw PCM file into an AAC file made of ADTS-framed packets, using the platform
 * MediaCodec encoder. encode configures the codec, and encodeActual runs the loop that feeds file
 * bytes into input buffers and pulls encoded buffers out. drainOutputBuffer puts a 7-byte header
 * from addADTStoPacket in front of each audio packet before writing it. The header's rate field
 * comes from getFreqIdx and its profile from AAC_PROFILE, so both must agree with the codec
 * configuration.
 */
package com.zaldenix.mse.aactrans;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import timber.log.Timber;

public class AACHelper {

    /**
     * Length in bytes of the header placed before each encoded packet, so 371 encoded bytes become
     * a 378-byte packet on disk.
     */
    private static final int ADTS_SIZE = 7;
    /**
     * Used both to configure the encoder and, minus one, as the profile bits written into every
     * header, which keeps the two in step.
     */
    private static final int AAC_PROFILE = 2;

    //PCM => audio/mp4a-latm
    public static void encode(File inPCMFile, File outAACFile, int sampleRate, int numChannel, int bitRate, long timeout) throws Exception {
        // Configures a fresh encoder, runs the encode loop, then closes both files before
        // flushing, stopping and releasing the codec; configure must come before the loop because
        // the loop calls start. timeout goes to the dequeue calls, which take microseconds, so the
        // default of 5000 from AACTransformer waits at most 5 ms per call.
        long startTime = System.currentTimeMillis();
        long endTime;
        FileInputStream fis = new FileInputStream(inPCMFile);
        FileOutputStream fos = new FileOutputStream(outAACFile);
        MediaFormat outputFormat = new MediaFormat();
        outputFormat.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm");
        outputFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, AAC_PROFILE);
        outputFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, sampleRate);
        outputFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, numChannel);
        outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        // Creating a new MediaCodec encoder
        MediaCodec codecEncoder = MediaCodec.createEncoderByType("audio/mp4a-latm");
        codecEncoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        encodeActual(fis, fos, codecEncoder, timeout, sampleRate, numChannel);
        fos.close();
        fis.close();
        codecEncoder.flush();
        codecEncoder.stop();
        codecEncoder.release();
        endTime = System.currentTimeMillis();
        Timber.d("encode time cost: %s", endTime - startTime);
    }

    /**
     * Delegates straight to encodeLollipopStyle, which fetches each buffer by index with
     * getInputBuffer and getOutputBuffer.
     */
    private static void encodeActual(InputStream fis, FileOutputStream fos, MediaCodec codecEncoder, long timeout, int sampleRate, int numChannel) {
        encodeLollipopStyle(fis, fos, codecEncoder, timeout, sampleRate, numChannel);
    }

    //version >= 5.0
    private static void encodeLollipopStyle(InputStream fis, FileOutputStream fos, MediaCodec codecEncoder, long timeout,
                                            int sampleRate, int numChannel) {
        // Each pass queues at most one input buffer and dequeues at most one output buffer, until
        // an output carries the end-of-stream flag. stuckInLoopCount counts passes since the last
        // non-empty output, so 50 such passes in a row end the loop; with a 5000 µs timeout and
        // two dequeues per pass, that is roughly half a second of waiting.
        Timber.d("encodeLollipopStyle started");
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        codecEncoder.start();
        boolean noMoreInput = false;
        boolean noMoreOutput = false;
        int stuckInLoopCount = 0;
        while (!noMoreOutput && stuckInLoopCount < 50) {
            stuckInLoopCount++;
            try {
                if (!noMoreInput) {
                    int inputBufferIndex = codecEncoder.dequeueInputBuffer(timeout);
                    if (inputBufferIndex >= 0) {
                        ByteBuffer inputBuffer = codecEncoder.getInputBuffer(inputBufferIndex);
                        if (inputBuffer != null) {
                            // Reads at most one buffer's capacity per pass; a short read simply
                            // queues fewer bytes.
                            byte[] dat = new byte[inputBuffer.capacity()];
                            int size = fis.read(dat, 0, dat.length);
                            long presentationTimeUs = System.nanoTime();
                            // A negative read means the stream is exhausted: an empty buffer is
                            // queued with the end-of-stream flag, and noMoreInput stops further
                            // input dequeues while the output side keeps draining.
                            if (size < 0) {
                                Timber.d("saw input EOS.");
                                size = 0;
                                noMoreInput = true;
                            } else {
                                ByteArrayOutputStream inputStream = new ByteArrayOutputStream(inputBuffer.capacity());
                                inputStream.write(dat, 0, size);
                                inputBuffer.put(inputStream.toByteArray());
                            }
                            codecEncoder.queueInputBuffer(inputBufferIndex, 0, size,
                                    presentationTimeUs, noMoreInput ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                        }
                    }
                }

                int outputBufferIndex = codecEncoder.dequeueOutputBuffer(info, timeout);
                if (outputBufferIndex >= 0) {
                    // Only a buffer that carries data resets the stall counter; empty buffers
                    // still count toward the limit of 50.
                    if (info.size > 0) {
                        stuckInLoopCount = 0;
                    }
                    int outBitsSize = info.size;
                    int outPacketSize = outBitsSize + ADTS_SIZE;
                    ByteBuffer outputBuffer = codecEncoder.getOutputBuffer(outputBufferIndex);
                    if (null != outputBuffer) {
                        drainOutputBuffer(fos, info, outBitsSize, outPacketSize, outputBuffer, sampleRate, numChannel);
                    }
                    // The buffer goes back to the codec only after its bytes have been copied out,
                    // and its index must not be used afterwards.
                    codecEncoder.releaseOutputBuffer(outputBufferIndex, false);
                    if (isEndOfStream(info)) {
                        Timber.d("saw output EOS.");
                        noMoreOutput = true;
                    }
                }
            } catch (FileNotFoundException e) {
                // An I/O failure ends the loop; encode still closes the files and releases the
                // codec afterwards.
                Timber.e("FilePath not found");
                Timber.e(e);
                break;
            } catch (IOException e) {
                Timber.e("Could not close FileInputStream");
                Timber.e(e);
                break;
            }
        }
    }

    /**
     * Runs the same loop using the array-based buffer API. It reads straight into the input
     * buffer's backing array and looks output buffers up in a cached array, which must be
     * refreshed when the codec reports INFO_OUTPUT_BUFFERS_CHANGED.
     */
    private static void encodeLegacyStyle(InputStream fis, FileOutputStream fos, MediaCodec codecEncoder, long timeout,
                                          int sampleRate, int numChannel) {
        Timber.d("encodeLegacyStyle started");
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        codecEncoder.start();
        ByteBuffer[] inputBuffers = codecEncoder.getInputBuffers();
        ByteBuffer[] outputBuffers = codecEncoder.getOutputBuffers();
        boolean noMoreInput = false;
        boolean noMoreOutput = false;
        int stuckInLoopCount = 0;
        while (!noMoreOutput && stuckInLoopCount < 50) {
            stuckInLoopCount++;
            try {
                if (!noMoreInput) {
                    int inputBufferIndex = codecEncoder.dequeueInputBuffer(timeout);
                    if (inputBufferIndex >= 0) {
                        byte[] dat = inputBuffers[inputBufferIndex].array();
                        int size = fis.read(dat, 0, dat.length);
                        long presentationTimeUs = System.nanoTime();
                        if (size < 0) {
                            Timber.d("saw input EOS.");
                            size = 0;
                            noMoreInput = true;
                        }
                        codecEncoder.queueInputBuffer(inputBufferIndex, 0, size,
                                presentationTimeUs, noMoreInput ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                    }
                }
                int outputBufferIndex = codecEncoder.dequeueOutputBuffer(info, timeout);
                if (outputBufferIndex >= 0) {
                    if (info.size > 0) {
                        stuckInLoopCount = 0;
                    }
                    int outBitsSize = info.size;
                    int outPacketSize = outBitsSize + ADTS_SIZE;
                    ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
                    if (null != outputBuffer) {
                        drainOutputBuffer(fos, info, outBitsSize, outPacketSize, outputBuffer, sampleRate, numChannel);
                    }
                    codecEncoder.releaseOutputBuffer(outputBufferIndex, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        Timber.d("saw output EOS.");
                        noMoreOutput = true;
                    }
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // Indices returned after this signal refer to the new buffer set, so the
                    // cached array must be replaced before the next lookup.
                    outputBuffers = codecEncoder.getOutputBuffers();
                } else {
                    Timber.d("dequeueOutputBuffer returned %s", outputBufferIndex);
                }
            } catch (IOException e) {
                Timber.e("Error while encoding.");
                Timber.e(e);
                break;
            }
        }
    }

    private static void drainOutputBuffer(FileOutputStream fos, MediaCodec.BufferInfo info, int outBitsSize,
                                          int outPacketSize, ByteBuffer outputBuffer, int sampleRate, int numChannel) {
        // Narrows the buffer to the valid encoded bytes, from info.offset to offset plus size, so
        // get copies exactly outBitsSize bytes into outData just after the 7 header bytes.
        outputBuffer.position(info.offset);
        outputBuffer.limit(info.offset + outBitsSize);
        try {
            byte[] outData = new byte[outPacketSize];
            // Add ADTS header to the packet
            addADTStoPacket(outData, outPacketSize, sampleRate, numChannel);
            // Copy the packet to a byte array
            outputBuffer.get(outData, ADTS_SIZE, outBitsSize);
            // Write the encoded AAC packet to file
            outputBuffer.position(info.offset);
            // Codec-config and end-of-stream buffers are framed but not written, so the file holds
            // only framed audio packets.
            if (!isCodecInfo(info) && !isEndOfStream(info)) {
                fos.write(outData, 0, outData.length);
            }
        } catch (IOException e) {
            // A write failure is logged and swallowed, so encoding carries on with the next
            // buffer.
            Timber.e("failed writing bit stream data to file");
            Timber.e(e);
        }
        outputBuffer.clear();
    }

    private static boolean isEndOfStream(MediaCodec.BufferInfo info) {
        return (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
    }

    // check codec info
    private static boolean isCodecInfo(MediaCodec.BufferInfo info) {
        return (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
    }

    // Add ADTS header at beginning of each and every AAC packet.
    private static void addADTStoPacket(byte[] packet, int packetLen, int sampleRate, int numChannel) {
        // Packs the profile, rate index, channel count and total packet length into the header.
        // For 16000 Hz mono, freqIdx is 8, so byte 2 is (1 << 6) + (8 << 2) + (1 >> 2) = 64 + 32 +
        // 0 = 96. The channel count is split, with its high bit in byte 2 and its low two bits in
        // byte 3.
        int freqIdx = getFreqIdx(sampleRate);
        packet[0] = (byte) 0xFF;
        packet[1] = (byte) 0xF9;
        packet[2] = (byte) (((AAC_PROFILE - 1) << 6) + (freqIdx << 2) + (numChannel >> 2));
        // The packet length is spread over bytes 3 to 5: bits from 11 upward go to byte 3, bits 3
        // to 10 to byte 4, and the low 3 bits to the top of byte 5. For 378 mono: 378 >> 11 = 0,
        // so byte 3 is 64; (378 & 0x7FF) >> 3 = 47; (378 & 7) << 5 = 64, plus 0x1F, gives 95.
        packet[3] = (byte) (((numChannel & 3) << 6) + (packetLen >> 11));
        packet[4] = (byte) ((packetLen & 0x7FF) >> 3);
        packet[5] = (byte) (((packetLen & 7) << 5) + 0x1F);
        packet[6] = (byte) 0xFC;
    }

    /**
     * ADTS sampling-frequency index. Any rate not listed, e.g. 44100, gets index 4, which
     * stands for 44100 Hz.
     */
    private static int getFreqIdx(int sampleRate) {
        int freqIdx;
        switch (sampleRate) {
            case 96000:
                freqIdx = 0;
                break;
            case 88200:
                freqIdx = 1;
                break;
            case 64000:
                freqIdx = 2;
                break;
            case 48000:
                freqIdx = 3;
                break;
            case 32000:
                freqIdx = 5;
                break;
            case 24000:
                freqIdx = 6;
                break;
            case 22050:
                freqIdx = 7;
                break;
            case 16000:
                freqIdx = 8;
                break;
            case 8000:
                freqIdx = 11;
                break;
            default:
                freqIdx = 4;
                break;
        }
        return freqIdx;
    }
}
