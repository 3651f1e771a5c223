package com.zaldenix.dlex.interfaces;

import java.io.File;

/**
 * An IDListener that does nothing, to override only the callbacks one needs.
 */
public class SimpleDListener implements IDListener {
    /**
     * Every callback is empty, so any event a subclass doesn't override, onError included, is
     * silently ignored.
     */
    @Override
    public void onPrepare() {
    }

    @Override
    public void onStart(String fileName, String realUrl, int fileSize) {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onStop(int progress) {
    }

    @Override
    public void onFinish(File file) {
    }

    @Override
    public void onError(int status, String error) {
    }
}
