/*
 * Wraps one MediaRecorder at a time, which writes AMR narrowband microphone audio to a given path.
 * A non-null recorder is exactly what isRecording reports, and stop releases it and clears that
 * state.
 */
package com.zaldenix.module.headlinetalk.ui.watch;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice comment to a file with MediaRecorder.
 */
public class Recorder {
    private MediaRecorder mRecorder;
    private String mPath;

    public void start(String path) throws IOException {
        // Stops any earlier recording first. If prepare or start throws, mRecorder stays set, so
        // the caller must call stop.
        stop();
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setOutputFile(path);
        mPath = path;
        mRecorder.prepare();
        mRecorder.start();
    }

    public boolean isRecording() {
        return mRecorder != null;
    }

    /** The current volume, 0..100. */
    public int getVolume() {
        // The amplitude is scaled against 32767 and capped at 100. For example, 16384 gives
        // 1638400 / 32767 = 50.
        return mRecorder == null ? 0 : Math.min(100, mRecorder.getMaxAmplitude() * 100 / 32767);
    }

    public void stop() {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException ignored) {
                // stopped before any data was recorded
                if (mPath != null) {
                    new File(mPath).delete();
                }
            }
            mRecorder.release();
            mRecorder = null;
        }
    }

    public void release() {
        stop();
    }
}
