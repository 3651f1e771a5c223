// Small working replacement for io.kvh.media.amr.AmrEncoder (a native AMR-NB encoder that no
// registry serves): encodes through Debian's libopencore-amrnb0 (the opencore AMR-NB encoder),
// called through JNA.
package io.kvh.media.amr;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;

public class AmrEncoder {

    public enum Mode { MR475, MR515, MR59, MR67, MR74, MR795, MR102, MR122, MRDTX }

    /** The encoder functions of opencore-amrnb's interf_enc.h. */
    private interface OpencoreAmrnb extends Library {
        OpencoreAmrnb LIB = Native.load("libopencore-amrnb.so.0", OpencoreAmrnb.class);

        Pointer Encoder_Interface_init(int dtx);

        int Encoder_Interface_Encode(Pointer state, int mode, short[] speech, byte[] out, int forceSpeech);

        void Encoder_Interface_exit(Pointer state);
    }

    private static Pointer sState;

    public static synchronized void init(int dtx) {
        exit();
        sState = OpencoreAmrnb.LIB.Encoder_Interface_init(dtx);
    }

    /**
     * Encodes one frame of 160 samples (20 ms at 8 kHz) in the mode (a Mode ordinal).
     *
     * @return the number of bytes written to out: the frame's header byte and its bits.
     */
    public static synchronized int encode(int mode, short[] in, byte[] out) {
        if (sState == null) {
            throw new IllegalStateException("AmrEncoder.init was not called");
        }
        return OpencoreAmrnb.LIB.Encoder_Interface_Encode(sState, mode, in, out, 0);
    }

    public static synchronized void exit() {
        if (sState != null) {
            OpencoreAmrnb.LIB.Encoder_Interface_exit(sState);
            sState = null;
        }
    }
}
