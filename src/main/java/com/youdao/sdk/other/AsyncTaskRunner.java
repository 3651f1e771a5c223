/*
 * Runs AsyncTasks on a shared static executor that starts as the platform thread pool and can be
 * replaced through the public field.
 */
package com.youdao.sdk.other;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public class AsyncTaskRunner {
    public static Executor executor;

    static {
        initExecutor();
    }

    /**
     * Adds a main-thread precondition check before running; executeTask below runs the task
     * without it.
     */
    public static <P> void executeOnMainThread(AsyncTask<P, ?, ?> task, P... params) {
        Preconditions.checkNotNull(task, "Unable to execute null AsyncTask.");
        Preconditions.requireMainThread("AsyncTask must be executed on the main thread");

        task.executeOnExecutor(executor, params);
    }

    /**
     * Also called by the static initializer, so calling it again puts back a replaced executor.
     */
    public static void initExecutor() {
        executor = AsyncTask.THREAD_POOL_EXECUTOR;
    }

    public static <P> void executeTask(AsyncTask<P, ?, ?> task, P... params) {
        Preconditions.checkNotNull(task, "Unable to execute null AsyncTask.");
        task.executeOnExecutor(executor, params);
    }
}
