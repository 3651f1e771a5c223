/*
 * Runs a speech evaluation through the shared IyuIseManager while a 100 ms Handler tick reports
 * elapsed time and calls stopEvaluating once maxDuration is reached. evaluate resets the counter,
 * hands the listener to the manager, starts evaluation for the current user id and starts ticking,
 * while cancel stops both.
 */
package com.zaldenix.module.headlinetalk.ui.dub;

import android.os.Handler;
import android.os.Message;

import com.zaldenix.headlinelibrary.manager.evaluate.IyuIseManager;
import com.zaldenix.headlinelibrary.manager.evaluate.ReadEvaluateItem;
import com.zaldenix.module.user.IyuUserManager;

class RecordManager {

    private final IyuIseManager mIseManager;

    private Handler mHandler;

    private long current;

    private long maxDuration;

    private OnEvaluateListener mListener;

    public RecordManager() {
        // This Handler constructor binds to the calling thread's Looper, so the object must be
        // built on a thread that has one, and ticks run there.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Time is counted from ticks rather than a clock: with maxDuration 3000, progress
                // is reported for 100 through 2900 (29 calls), and the 30th tick stops evaluation
                // and schedules nothing more.
                current += 100;
                if (current >= maxDuration) {
                    mIseManager.stopEvaluating();
                } else {
                    if (mListener != null) {
                        mListener.onEvaluateProgress(current);
                    }
                    mHandler.sendEmptyMessageDelayed(0, 100);
                }
                return true;
            }
        });

        mIseManager = IyuIseManager.getInstance();
    }

    public void evaluate(ReadEvaluateItem item, long maxDuration, OnEvaluateListener listener) {
        this.current = 0;
        this.maxDuration = maxDuration;
        mListener = listener;

        mIseManager.setEvaluateListener(listener);

        // Clears ticks left over from an earlier run so that only one tick chain counts.
        mHandler.removeCallbacksAndMessages(null);
        int userId = IyuUserManager.getInstance().getUserId();
        mIseManager.startEvaluate(item, userId);

        mHandler.sendEmptyMessageDelayed(0, 100);
    }

    public boolean isEvaluating() {
        return mIseManager.isEvaluating();
    }

    public void cancel() {
        mHandler.removeCallbacksAndMessages(null);
        if (mIseManager.isEvaluating()) {
            mIseManager.cancelEvaluate();
        }
    }

    public interface OnEvaluateListener extends IyuIseManager.OnEvaluateListener{

        void onEvaluateProgress(long millisecond);
    }
}
