/*
 * Checks that AmrTransformer turns one second of raw 16-bit mono PCM into an AMR file. It writes a
 * 440 Hz tone into a temporary file and points the transformer's output path into the same
 * temporary folder. It then checks the output's length, its magic header and the first byte of
 * every frame.
 */
package com.zaldenix.mse.amrtrans;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AmrTransformerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** One second of 8 kHz speech-band PCM becomes an AMR file of 50 frames at 12.2 kbit/s. */
    @Test
    public void encodesPcmToAmrFrames() throws Exception {
        // 8000 samples of 2 bytes each fill exactly 16000 bytes, stored low byte first.
        ByteBuffer pcm = ByteBuffer.allocate(16000).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 8000; i++) {
            // An amplitude of 8000 stays well inside the short range of ±32767, so the cast never
            // wraps.
            pcm.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000.0)));
        }
        File raw = folder.newFile("voice.pcm");
        Files.write(raw.toPath(), pcm.array());
        AmrTransformer transformer = new AmrTransformer();
        transformer.amrFilePath = new File(folder.getRoot(), "voice.amr").getPath();

        byte[] amr = Files.readAllBytes(transformer.transform(raw, 8000, 1, 16).toPath());

        // The size is the 6-byte header plus 50 frames (8000 samples / 160 per 20 ms frame) of 32
        // bytes each: 6 + 1600 = 1606.
        assertEquals(6 + 50 * 32, amr.length);
        assertArrayEquals("#!AMR\n".getBytes("US-ASCII"), Arrays.copyOf(amr, 6));
        // Worked from the bits: type 7 shifted left by 3 is 0x38, plus the quality bit 0x04, gives
        // 0x3c.
        for (int frame = 0; frame < 50; frame++) {
            // Frame type 7 (12.2 kbit/s), quality bit set.
            assertEquals(0x3c, amr[6 + frame * 32] & 0xff);
        }
    }
}
