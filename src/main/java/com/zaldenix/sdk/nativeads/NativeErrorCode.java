/*
 * Reasons a native ad failed to load; toString gives each a readable message instead of the
 * constant's name.
 */
package com.zaldenix.sdk.nativeads;

public enum NativeErrorCode {
    EMPTY_AD_RESPONSE("Server returned an empty response."),
    INVALID_JSON("Unable to parse JSON response from server."),
    IMAGE_DOWNLOAD_FAILURE("Unable to download images associated with ad."),
    CONNECTION_ERROR("Network is unavailable."),
    UNSPECIFIED("Unspecified error occurred.");

    private final String message;

    NativeErrorCode(String message) {
        this.message = message;
    }

    /**
     * Final so that no constant body can override it.
     */
    @Override
    public final String toString() {
        return message;
    }
}
