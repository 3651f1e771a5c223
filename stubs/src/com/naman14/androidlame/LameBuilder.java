// Stand-in for androidlame's com.naman14.androidlame.LameBuilder (not served by any registry):
// the encoder settings, handed to the served pure-Java LAME port (de.sciss:jump3r).
package com.naman14.androidlame;

public class LameBuilder {

    public enum Mode { STEREO, JSTEREO, MONO, DEFAULT }

    public enum VbrMode { VBR_OFF, VBR_DEFAULT }

    int inSampleRate = 44100;
    int outChannels = 2;
    int quality = 5;
    Mode mode = Mode.DEFAULT;
    VbrMode vbrMode = VbrMode.VBR_OFF;

    public LameBuilder setInSampleRate(int rate) {
        inSampleRate = rate;
        return this;
    }

    public LameBuilder setOutChannels(int channels) {
        outChannels = channels;
        return this;
    }

    public LameBuilder setMode(Mode mode) {
        this.mode = mode;
        return this;
    }

    public LameBuilder setVbrMode(VbrMode vbrMode) {
        this.vbrMode = vbrMode;
        return this;
    }

    public LameBuilder setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public AndroidLame build() {
        return new AndroidLame(this);
    }
}
