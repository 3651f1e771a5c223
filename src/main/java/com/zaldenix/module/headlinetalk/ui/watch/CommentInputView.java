/*
 * Builds a horizontal input bar in code: a record button, a text field that fills the rest of the
 * row, and a send button. The send button trims the field and hands non-empty text to the send
 * listener, and focus changes on the field go to the input-method callback. The record button
 * toggles a Recorder supplied from outside. While recording, a tap stops and sends the file.
 * Otherwise it asks the permission callback when RECORD_AUDIO is missing, or starts recording. The
 * owner must call setRecorder and setRecordFilePath before a tap can record, and must call
 * onRecordPermissionGranted once the permission arrives.
 */
package com.zaldenix.module.headlinetalk.ui.watch;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;

/**
 * The comment input bar: a text field with a send button, and a button that records a voice
 * comment (tap to start, tap again to stop and send).
 */
public class CommentInputView extends LinearLayout {
    public interface InputMethodCallback {
        void show();

        void hide();
    }

    public interface RequestPermissionCallback {
        void requestRecordPermission();
    }

    public interface RecorderListener {
        void onBegin();

        void onVolumeChanged(int vol);

        void onEnd();

        void onError();
    }

    public interface OnCommentSendListener {
        void onTextSend(String message);

        void onVoiceSend(File file);
    }

    private final EditText mEditText;
    private final Button mRecordBtn;
    private OnCommentSendListener mSendListener;
    private InputMethodCallback mInputMethodCallback;
    private RecorderListener mRecorderListener;
    private RequestPermissionCallback mPermissionCallback;
    private String mRecordFilePath;
    private MediaPlayer mMediaPlayer;
    private Recorder mRecorder;
    /**
     * Polls the recorder's volume every 100 ms while it records. It stops rescheduling itself once
     * the recorder reports it is not recording, and stopRecording also removes it from the queue.
     */
    private final Runnable mVolumeTick = new Runnable() {
        @Override
        public void run() {
            if (mRecorder != null && mRecorder.isRecording()) {
                if (mRecorderListener != null) mRecorderListener.onVolumeChanged(mRecorder.getVolume());
                postDelayed(this, 100);
            }
        }
    };

    public CommentInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mRecordBtn = new Button(context);
        mRecordBtn.setText("Voice");
        mEditText = new EditText(context);
        mEditText.setHint("Comment");
        Button send = new Button(context);
        send.setText("Send");
        addView(mRecordBtn);
        // Width 0 with weight 1 lets the text field take all the space left between the two
        // buttons.
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(send);
        mEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (mInputMethodCallback == null) return;
            if (hasFocus) mInputMethodCallback.show(); else mInputMethodCallback.hide();
        });
        send.setOnClickListener(v -> {
            // Because of the trim, whitespace-only input sends nothing. The field is not cleared
            // here; owners call clearInputText after a send.
            String text = mEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(text) && mSendListener != null) mSendListener.onTextSend(text);
        });
        // The recorder's own state decides the toggle, so a tap while recording always stops, even
        // when the permission check would now fail.
        mRecordBtn.setOnClickListener(v -> {
            if (mRecorder != null && mRecorder.isRecording()) {
                stopRecording();
            } else if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                if (mPermissionCallback != null) mPermissionCallback.requestRecordPermission();
            } else {
                startRecording();
            }
        });
    }

    private void startRecording() {
        // Without an injected recorder or a target path, a tap does nothing and no error is
        // reported.
        if (mRecorder == null || mRecordFilePath == null) return;
        // Playback is paused before the microphone opens, so it does not keep running during the
        // recording.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) mMediaPlayer.pause();
        try {
            mRecorder.start(mRecordFilePath);
        } catch (IOException | RuntimeException e) {
            // A failed start can leave a half-set-up MediaRecorder. stop releases it and sets
            // isRecording back to false before the error is reported.
            mRecorder.stop();
            if (mRecorderListener != null) mRecorderListener.onError();
            return;
        }
        mRecordBtn.setText("Stop");
        if (mRecorderListener != null) mRecorderListener.onBegin();
        // Posted after onBegin, so the first volume update always follows the begin callback.
        post(mVolumeTick);
    }

    private void stopRecording() {
        mRecorder.stop();
        removeCallbacks(mVolumeTick);
        mRecordBtn.setText("Voice");
        if (mRecorderListener != null) mRecorderListener.onEnd();
        // The file is sent only if it exists. Recorder.stop deletes it when stopping fails, so an
        // empty recording ends with onEnd but no onVoiceSend.
        if (mSendListener != null && new File(mRecordFilePath).exists()) mSendListener.onVoiceSend(new File(mRecordFilePath));
    }

    /**
     * Starts without checking the permission again. Like a tap, it returns silently when the
     * recorder or path is not set.
     */
    public void onRecordPermissionGranted() {
        startRecording();
    }

    /**
     * Clears the text and restores the record label only. It does not touch the recorder or the
     * volume polling.
     */
    public void initState() {
        mEditText.setText("");
        mRecordBtn.setText("Voice");
    }

    public void clearInputText() {
        mEditText.setText("");
    }

    public void setOnCommentSendListener(OnCommentSendListener listener) {
        mSendListener = listener;
    }

    public void setInputMethodCallback(InputMethodCallback callback) {
        mInputMethodCallback = callback;
    }

    public void setRecordFilePath(String path) {
        mRecordFilePath = path;
    }

    public void setRecorderListener(RecorderListener listener) {
        mRecorderListener = listener;
    }

    public void setRequestPermissionCallback(RequestPermissionCallback callback) {
        mPermissionCallback = callback;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }

    public void setRecorder(Recorder recorder) {
        mRecorder = recorder;
    }
}
