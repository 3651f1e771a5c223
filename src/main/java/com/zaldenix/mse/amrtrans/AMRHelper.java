/*
 * Converts a raw 16-bit little-endian PCM file into an AMR file. It writes the file header, splits
 * the input into 160-sample frames and encodes each frame with the native AmrEncoder in MR122
 * mode. All frames are read into memory before any encoding starts, and init must come before the
 * encode calls, with exit after them.
 */
package com.zaldenix.mse.amrtrans;

import io.kvh.media.amr.AmrEncoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class AMRHelper {

    private static final byte[] AMR_HEADER = new byte[]{0x23, 0x21, 0x41, 0x4d, 0x52, 0x0a};

    public static void convert(File inPCMFile, File outAMRFile) throws IOException {
        long startTime = System.currentTimeMillis();
        long endTime;
        AmrEncoder.init(0);
        List<short[]> frames = new ArrayList<>();

        FileInputStream ins = new FileInputStream(inPCMFile);
        FileOutputStream fos = new FileOutputStream(outAMRFile);
        fos.write(AMR_HEADER);   // Write AMR header

        // 320 bytes is one frame: 160 samples at 2 bytes each.
        byte[] data = new byte[160 * 2];
        while (ins.read(data, 0, data.length) > 0) {
            short[] buf = new short[data.length / 2];
            ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(buf);
            frames.add(buf);
        }
        for (int i = 0; i < frames.size(); i++) {
            byte[] encode = new byte[frames.get(i).length * 2];
            // Only the first encodeBytes bytes of the result are written, and a frame that yields
            // zero or fewer bytes adds nothing to the file.
            int encodeBytes = AmrEncoder.encode(AmrEncoder.Mode.MR122.ordinal(), frames.get(i), encode);
            if (encodeBytes > 0) {
                byte[] trimBytes = new byte[encodeBytes];
                System.arraycopy(encode, 0, trimBytes, 0, encodeBytes);
                fos.write(trimBytes, 0, encodeBytes);
            }
        }

        AmrEncoder.exit();

        fos.close();
        ins.close();
        endTime = System.currentTimeMillis();
        Timber.d("amr convert cost: %s", endTime - startTime);
    }
}
