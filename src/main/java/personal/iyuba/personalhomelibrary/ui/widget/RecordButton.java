/*
 * Drives a MediaRecorder from touch events: a press starts a new recording, and a release or a
 * cancel stops and releases it. mRecorder is non-null only between a successful start and the next
 * finish, and finishRecord keys off that. Length is measured with the wall clock from mStartTime,
 * not taken from the recorder.
 */
package personal.iyuba.personalhomelibrary.ui.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import java.io.File;

import timber.log.Timber;

/**
 * Hold to record a voice message; on release the recording (an AMR file in the cache folder) is
 * handed to the listener with its length in seconds. A touch shorter than one second is dropped.
 */
public class RecordButton extends AppCompatButton {

    /**
     * Gets the absolute path of the recording and its length in whole seconds.
     */
    public interface OnFinishedRecordListener {
        void onFinishedRecord(String audioPath, int recordTime);
    }

    private OnFinishedRecordListener mListener;
    /**
     * Null when idle or when setup failed; finishRecord then has nothing to stop.
     */
    private MediaRecorder mRecorder;
    /**
     * Path of the latest recording; every press makes a new one.
     */
    private String mPath;
    private long mStartTime;

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("按住 说话");
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setText("松开 结束");
                startRecord();
                // Consuming the press is what makes the later release or cancel reach this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setText("按住 说话");
                // A cancelled touch also stops recording, but its file is never sent.
                finishRecord(event.getAction() == MotionEvent.ACTION_UP);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startRecord() {
        // Named by the current time in milliseconds, so each press gets its own file in the cache
        // folder.
        mPath = new File(getContext().getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr").getAbsolutePath();
        mStartTime = System.currentTimeMillis();
        try {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mPath);
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            Timber.e(e);
            // Any setup failure leaves mRecorder null, so the release that follows returns at
            // once.
            mRecorder = null;
        }
    }

    private void finishRecord(boolean send) {
        if (mRecorder == null) {
            return;
        }
        try {
            // stop can throw a RuntimeException, for example when released right after starting;
            // it is logged, and release still runs.
            mRecorder.stop();
        } catch (RuntimeException e) {
            Timber.e(e);
        }
        mRecorder.release();
        mRecorder = null;
        // Integer division truncates: 1999 ms gives 1 second and is sent, while 999 ms gives 0 and
        // is deleted.
        int seconds = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
        // Sent only on a release lasting at least a second with a listener set; in every other
        // case the file is deleted, so unsent recordings never pile up.
        if (send && seconds >= 1 && mListener != null) {
            mListener.onFinishedRecord(mPath, seconds);
        } else {
            new File(mPath).delete();
        }
    }
}
