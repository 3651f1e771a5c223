/*
 * Checked I/O exception for download failures that keeps a numeric response code alongside the
 * message.
 */
package com.yd.saas.s2s.sdk.helper.download;

import java.io.IOException;

public final class DownloadException extends IOException {

    private int code;

    public DownloadException(int responseCode, String message) {
        super(message);
        this.code = responseCode;
    }
}
