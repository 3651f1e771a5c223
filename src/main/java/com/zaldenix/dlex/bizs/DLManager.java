/*
 * Keeps one DLTaskInfo per tag in memory and, once init has run, mirrors them into a SQLite table.
 * The public methods, all synchronized on the manager, register tasks and start or halt a Worker
 * for them. Each Worker runs on a three-thread daemon pool, streams the response into the
 * temporary file, and reports through post, which delivers to the task's listener on the main
 * thread. mWorkers links each task to its current worker. A worker flagged cancelled ends without
 * saving or notifying, so a replaced or cancelled task stays quiet.
 */
package com.zaldenix.dlex.bizs;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.zaldenix.dlex.interfaces.IDListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads files over HTTP into storage, a few at a time, and keeps the tasks of this run by tag.
 * A task writes to "fileName.dltmp" in its filePath and renames it to fileName when complete, so
 * isFileExist means a whole file. A stopped task resumes where it stopped (HTTP Range request).
 * Listener calls are made on the main thread. After init, tasks are kept in a database, so a
 * download made in an earlier run is still found by its tag (a task cut off by the end of a run
 * comes back paused).
 */
public class DLManager {
    private static final DLManager sInstance = new DLManager();
    private static final int MAX_RUNNING = 3;
    private static final String TMP_SUFFIX = ".dltmp";

    /**
     * Insertion-ordered, so category queries list tasks in the order their tags were first added.
     */
    private final Map<String, DLTaskInfo> mTasks = new LinkedHashMap<>();
    /**
     * Holds at most one current worker per task object. A stopped worker stays here until its run
     * ends or start replaces it.
     */
    private final Map<DLTaskInfo, Worker> mWorkers = new HashMap<>();
    /**
     * Daemon threads do not keep the process alive. With three threads, a fourth started task
     * waits in the queue in STATE_WAIT.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(MAX_RUNNING, r -> {
        Thread thread = new Thread(r, "dlex");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Null until init; while it is null, nothing is written to or deleted from the table.
     */
    private SQLiteDatabase mDb;

    public static DLManager getInstance() {
        return sInstance;
    }

    private DLManager() {
    }

    /**
     * Opens the task database and loads the tasks of earlier runs; only the first call counts.
     */
    public synchronized void init(Context context) {
        if (mDb != null) {
            return;
        }
        // The helper is given the application context, so a passed-in activity is not held by it.
        mDb = new SQLiteOpenHelper(context.getApplicationContext(), "dlex.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE task (tag TEXT PRIMARY KEY, category TEXT, url TEXT, real_url TEXT, "
                        + "path TEXT, name TEXT, state INTEGER, current INTEGER, total INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        // Columns are read by position, which follows the CREATE TABLE order above.
        try (Cursor c = mDb.query("task", null, null, null, null, null, null)) {
            while (c.moveToNext()) {
                DLTaskInfo info = new DLTaskInfo();
                info.tag = c.getString(0);
                info.category = c.getString(1);
                info.originalUrl = c.getString(2);
                info.realUrl = c.getString(3);
                info.filePath = c.getString(4);
                info.fileName = c.getString(5);
                info.state = c.getInt(6);
                info.currentBytes = c.getInt(7);
                info.totalBytes = c.getInt(8);
                // A task in any other state was cut off by the end of that run, since no worker
                // outlives it, so it comes back paused and can be resumed.
                if (info.state != DLTaskInfo.STATE_FINISH && info.state != DLTaskInfo.STATE_ERROR) {
                    info.state = DLTaskInfo.STATE_PAUSE;
                }
                // A tag registered before init keeps its in-memory task over the stored row.
                if (!mTasks.containsKey(info.tag)) {
                    mTasks.put(info.tag, info);
                }
            }
        }
    }

    private synchronized void save(DLTaskInfo info) {
        // Only the task object currently registered for its tag is written, so late updates from a
        // replaced or cancelled task never overwrite the row.
        if (mDb == null || mTasks.get(info.tag) != info) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("tag", info.tag);
        values.put("category", info.category);
        values.put("url", info.originalUrl);
        values.put("real_url", info.realUrl);
        values.put("path", info.filePath);
        values.put("name", info.fileName);
        values.put("state", info.state);
        values.put("current", info.currentBytes);
        values.put("total", info.totalBytes);
        // tag is the primary key, so a repeat save replaces the existing row.
        mDb.insertWithOnConflict("task", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized DLTaskInfo getDLTaskInfo(String tag) {
        return mTasks.get(tag);
    }

    public synchronized List<DLTaskInfo> getDLTaskInfosByCategoryAndState(String category, int state) {
        List<DLTaskInfo> result = new ArrayList<>();
        for (DLTaskInfo info : mTasks.values()) {
            // A null category matches nothing and gives an empty list.
            if (info.state == state && category != null && category.equals(info.category)) {
                result.add(info);
            }
        }
        return result;
    }

    /**
     * Registers the task under its tag, replacing an earlier one of that tag, and starts it from
     * the first byte.
     */
    public synchronized void addDownloadTask(DLTaskInfo info) {
        // If the old task of this tag is a different object, its worker is halted as cancelled, so
        // it neither saves nor calls its listener again.
        DLTaskInfo old = mTasks.put(info.tag, info);
        if (old != null && old != info) {
            halt(old, true);
        }
        // If info itself already has a live worker, start leaves it running and its counts are not
        // reset.
        start(info, false);
    }

    /**
     * Continues a stopped or failed task from the bytes already in storage.
     */
    public synchronized void resumeTask(DLTaskInfo info) {
        mTasks.put(info.tag, info);
        // A task with a live worker is left running; otherwise a new worker continues from the
        // length of the temporary file.
        start(info, true);
    }

    /**
     * Runs the task again from the first byte.
     */
    public synchronized void reExecuteTask(DLTaskInfo info) {
        mTasks.put(info.tag, info);
        // Halting first means start sees no live worker, so even a running task is restarted and
        // its counts are zeroed.
        halt(info, true);
        start(info, false);
    }

    public synchronized void stopTask(DLTaskInfo info) {
        Worker worker = mWorkers.get(info);
        if (worker != null) {
            // The worker stays registered. It notices the flag at its next check, before
            // connecting or between reads, and ends as paused.
            worker.stopped = true;
        }
    }

    public void cancelTask(DLTaskInfo info) {
        cancelTask(info, false);
    }

    /**
     * Ends the task and forgets it; its partial file goes, and with deleteFile its finished file too.
     */
    public synchronized void cancelTask(DLTaskInfo info, boolean deleteFile) {
        if (info == null) {
            return;
        }
        // Halting as cancelled silences the worker: it neither saves nor posts anything as it
        // ends.
        halt(info, true);
        // The task is removed from memory and the table only when this object is the one
        // registered for the tag.
        if (mTasks.get(info.tag) == info) {
            mTasks.remove(info.tag);
            if (mDb != null) {
                mDb.delete("task", "tag = ?", new String[]{info.tag});
            }
        }
        // The partial file is always removed. The finished file goes only with deleteFile, so
        // cancelTask(info) keeps a completed download on storage.
        new File(info.filePath, info.fileName + TMP_SUFFIX).delete();
        if (deleteFile) {
            info.getDownloadFile().delete();
        }
    }

    private void halt(DLTaskInfo info, boolean cancel) {
        // Removing the entry before flagging means a halted worker is no longer current: done
        // finds nothing to remove for it, and start treats the task as having no worker.
        Worker worker = mWorkers.remove(info);
        if (worker != null) {
            worker.stopped = true;
            worker.cancelled = cancel;
        }
    }

    private void start(DLTaskInfo info, boolean resume) {
        // A task whose worker is still running is left alone, so repeated starts do not open a
        // second connection.
        if (mWorkers.containsKey(info) && !mWorkers.get(info).stopped) {
            return;
        }
        // A stopped worker that has not ended yet is cancelled, so its closing pause is not
        // recorded or delivered after the new start.
        halt(info, true);
        if (!resume) {
            // A fresh start zeroes the counts. A resume keeps them until the worker reads the file
            // length.
            info.currentBytes = 0;
            info.totalBytes = 0;
        }
        info.state = DLTaskInfo.STATE_WAIT;
        // STATE_WAIT is saved and onPrepare posted before the worker is queued, so the listener
        // hears of the task even while all three threads are busy.
        save(info);
        post(info, IDListener::onPrepare);
        Worker worker = new Worker(info, resume);
        mWorkers.put(info, worker);
        mExecutor.execute(worker);
    }

    private synchronized void done(Worker worker) {
        // A newer worker may already be registered for the task, so only this exact worker's entry
        // is removed.
        if (mWorkers.get(worker.info) == worker) {
            mWorkers.remove(worker.info);
        }
    }

    private void post(DLTaskInfo info, Callback callback) {
        mHandler.post(() -> {
            // The listener is read when the message runs on the main thread. One set after the
            // post still hears the call; with no listener, the call is dropped.
            IDListener listener = info.listener;
            if (listener != null) {
                callback.call(listener);
            }
        });
    }

    private interface Callback {
        void call(IDListener listener);
    }

    private class Worker implements Runnable {
        final DLTaskInfo info;
        final boolean resume;
        volatile boolean stopped;
        volatile boolean cancelled;

        Worker(DLTaskInfo info, boolean resume) {
            this.info = info;
            this.resume = resume;
        }

        @Override
        public void run() {
            // Stays -1 when the failure happens before a response code arrives, and that is the
            // code onError receives.
            int status = -1;
            HttpURLConnection conn = null;
            try {
                // Stopped while still queued: the task ends as paused without connecting.
                if (stopped) {
                    paused();
                    return;
                }
                info.state = DLTaskInfo.STATE_START;
                File dir = new File(info.filePath);
                dir.mkdirs();
                File tmp = new File(dir, info.fileName + TMP_SUFFIX);
                // Only a resume with an existing temporary file asks for a range, starting at that
                // file's length. For example, 1000 bytes on storage sends "bytes=1000-".
                long from = resume && tmp.exists() ? tmp.length() : 0;
                conn = (HttpURLConnection) new URL(info.originalUrl).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                if (from > 0) {
                    conn.setRequestProperty("Range", "bytes=" + from + "-");
                }
                status = conn.getResponseCode();
                if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("HTTP " + status);
                }
                // A 200 means the range was not honoured and the whole body is coming. from set to
                // 0 also opens the file without append below, so writing starts over.
                if (status == HttpURLConnection.HTTP_OK) {
                    from = 0; // the server sent the whole file
                }
                long length = conn.getContentLengthLong();
                info.realUrl = conn.getURL().toString();
                // For example, from 1000 and a 206 of length 4000 give totalBytes 5000 and
                // currentBytes 1000. An unknown length (-1) gives 0 until the end.
                info.totalBytes = length < 0 ? 0 : (int) (from + length);
                info.currentBytes = (int) from;
                info.state = DLTaskInfo.STATE_DOWNLOADING;
                final int total = info.totalBytes;
                post(info, l -> l.onStart(info.fileName, info.realUrl, total));
                byte[] buffer = new byte[8192];
                long lastPost = 0;
                try (InputStream in = conn.getInputStream();
                     FileOutputStream out = new FileOutputStream(tmp, from > 0)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        if (stopped) {
                            break;
                        }
                        out.write(buffer, 0, read);
                        info.currentBytes += read;
                        long now = System.currentTimeMillis();
                        // Progress is posted at most every 200 ms. lastPost starts at 0, so the
                        // first chunk is reported at once.
                        if (now - lastPost >= 200) {
                            lastPost = now;
                            final int current = info.currentBytes;
                            post(info, l -> l.onProgress(current));
                        }
                    }
                }
                // A stop breaks the loop and keeps the bytes so far in the temporary file for a
                // later resume.
                if (stopped) {
                    paused();
                    return;
                }
                // With no length from the server, the total is taken as what was received.
                if (info.totalBytes == 0) {
                    info.totalBytes = info.currentBytes;
                }
                File file = info.getDownloadFile();
                // Any earlier file with the final name is deleted before the rename.
                file.delete();
                if (!tmp.renameTo(file)) {
                    throw new IOException("can not write " + file);
                }
                info.state = DLTaskInfo.STATE_FINISH;
                save(info);
                final int current = info.currentBytes;
                // A last progress call carries the final count before onFinish, since throttling
                // may have skipped it.
                post(info, l -> {
                    l.onProgress(current);
                    l.onFinish(file);
                });
            } catch (IOException | RuntimeException e) {
                // A cancelled worker's failure is silent: no state change, save or callback.
                if (!cancelled) {
                    info.state = DLTaskInfo.STATE_ERROR;
                    save(info);
                    final int code = status;
                    post(info, l -> l.onError(code, String.valueOf(e.getMessage())));
                }
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                // Always unregisters this worker, whatever path run took.
                done(this);
            }
        }

        private void paused() {
            // A cancelled worker ends without recording the pause.
            if (!cancelled) {
                info.state = DLTaskInfo.STATE_PAUSE;
                save(info);
                final int current = info.currentBytes;
                post(info, l -> l.onStop(current));
            }
        }
    }
}
