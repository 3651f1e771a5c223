// Plain stand-in for io.kvh.media.amr.AmrEncoder, a native AMR-NB encoder that no registry serves
// and no served package replaces: it encodes nothing, so an AMR file gets its header only.
package io.kvh.media.amr;

public class AmrEncoder {

    public enum Mode { MR475, MR515, MR59, MR67, MR74, MR795, MR102, MR122, MRDTX }

    public static void init(int dtx) {
    }

    /**
     * @return the number of bytes written to out: none here.
     */
    public static int encode(int mode, short[] in, byte[] out) {
        return 0;
    }

    public static void exit() {
    }
}
