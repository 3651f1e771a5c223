package com.zaldenix.dlex.bizs;

import com.zaldenix.dlex.interfaces.IDListener;

import java.io.File;

/**
 * One download: where from (originalUrl, realUrl after redirects), where to (filePath/fileName),
 * its tag (the key DLManager finds it by), its category and its progress.
 * <p>
 * state: -1 error, 0 initialising, 1 waiting, 2 started, 3 downloading, 4 paused, 5 finished.
 */
public class DLTaskInfo {
    /**
     * The values are ordered but not a sequence: ERROR is -1 and PAUSE (4) sits below FINISH, so
     * compare with == and never with < or >.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_INIT = 0;
    public static final int STATE_WAIT = 1;
    public static final int STATE_START = 2;
    public static final int STATE_DOWNLOADING = 3;
    public static final int STATE_PAUSE = 4;
    public static final int STATE_FINISH = 5;

    public String tag;
    public String category;
    public String originalUrl;
    public String realUrl;
    public String filePath;
    public String fileName;
    /**
     * volatile makes a write from one thread visible to readers on another. Only single reads and
     * writes are covered this way.
     */
    public volatile int state = STATE_INIT;
    public volatile int currentBytes;
    public volatile int totalBytes;
    int chunkSize;
    volatile IDListener listener;

    /**
     * realUrl starts out equal to the given url.
     */
    public void initalizeUrl(String url) {
        originalUrl = url;
        realUrl = url;
    }

    public void setDListener(IDListener listener) {
        this.listener = listener;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Bytes fetched per request; 0 fetches the rest of the file in one request.
     */
    public void setChunkSize(int chunkSize) {
        this.chunkSize = chunkSize;
    }

    public File getDownloadFile() {
        // A null filePath makes java.io.File resolve fileName against the working directory. A
        // null fileName throws.
        return new File(filePath, fileName);
    }

    public boolean isFileExist() {
        return getDownloadFile().exists();
    }

    public boolean isInit() {
        return state == STATE_INIT;
    }

    public boolean isWaiting() {
        return state == STATE_WAIT;
    }

    /** Started: connecting, the size not known yet. */
    public boolean isPreparing() {
        return state == STATE_START;
    }

    public boolean isDownloading() {
        return state == STATE_DOWNLOADING;
    }

    public boolean isCompleted() {
        return state == STATE_FINISH;
    }

    public boolean isPausing() {
        return state == STATE_PAUSE;
    }

    public boolean isError() {
        return state == STATE_ERROR;
    }

    /**
     * Whole percent fetched: 0 while the size is unknown.
     */
    public int getCurrentPercentage() {
        // Multiplying by 100L first keeps the product in long, so files above about 21 MB don't
        // overflow int. Division truncates: 30,000,000 of 60,000,000 gives 50, and 999 of 1000
        // gives 99.
        return totalBytes > 0 ? (int) (currentBytes * 100L / totalBytes) : 0;
    }
}
