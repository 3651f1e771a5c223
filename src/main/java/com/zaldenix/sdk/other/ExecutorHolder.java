/*
 * Runs AsyncTasks on the shared AsyncTask thread pool, so they run in parallel rather than one
 * after another. Null tasks and calls from any thread other than the main one are rejected.
 */
package com.zaldenix.sdk.other;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.Executor;

import timber.log.Timber;

public class ExecutorHolder {
    private static Executor sExecutor;

    static {
        buildExecutor();
    }

    @SuppressLint("NewApi")
    private static void buildExecutor() {
        sExecutor = AsyncTask.THREAD_POOL_EXECUTOR;
    }

    public static <P> void executeTask(AsyncTask<P, ?, ?> task, P... params) {
        if (task == null) {
            throw new RuntimeException("Unable to execute null AsyncTask.");
        }
        // myLooper returns null on a thread without a looper, so such threads fail this check too.
        if (!Looper.getMainLooper().equals(Looper.myLooper())) {
            throw new RuntimeException("AsyncTask must be executed on the main thread.");
        }
        Timber.i("sExecutor execute the task");
        task.executeOnExecutor(sExecutor, params);
    }
}
