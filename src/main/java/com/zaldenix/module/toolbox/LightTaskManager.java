/*
 * Runs small tasks off the main thread on one background HandlerThread, created when the class
 * loads. Every post method queues onto that thread's Looper, so tasks run one at a time in queue
 * order.
 */
package com.zaldenix.module.toolbox;

import android.os.Handler;
import android.os.HandlerThread;

public class LightTaskManager {
    private static final String TAG = LightTaskManager.class.getSimpleName();

    private static LightTaskManager sInstance = new LightTaskManager();

    public static LightTaskManager getInstance() {
        return sInstance;
    }

    private Handler mHandler;

    private LightTaskManager() {
        HandlerThread thread = new HandlerThread(TAG + "Thread");
        thread.start();
        // The thread is started before its Looper is read, because getLooper waits until the
        // started thread has prepared one.
        mHandler = new Handler(thread.getLooper());
    }

    public void post(Runnable r) {
        mHandler.post(r);
    }

    public void postAtFrontOfQueue(Runnable r) {
        // Puts the task ahead of every task already queued.
        mHandler.postAtFrontOfQueue(r);
    }

    public void postDelayed(Runnable r, long delayMillis) {
        mHandler.postDelayed(r, delayMillis);
    }

    public void postAtTime(Runnable r, long uptimeMillis) {
        // The time is on the SystemClock.uptimeMillis clock, which does not advance during deep
        // sleep.
        mHandler.postAtTime(r, uptimeMillis);
    }
}
