/*
 * Lists the reasons a native ad or its assets can fail. Each constant pairs a numeric code with a
 * readable message. Codes from 10001 mark request, response and asset failures; codes from 20001
 * mark location failures.
 */
package com.youdao.sdk.nativeads;

/**
 * Why a native ad request or its assets failed. getCode is the number sent to the server (the
 * "lle" parameter) and logged by callers.
 */
public enum NativeErrorCode {
    EMPTY_AD_RESPONSE(10001, "Server returned an empty response."),
    INVALID_JSON(10002, "Unable to parse JSON response from server."),
    IMAGE_DOWNLOAD_FAILURE(10003, "Unable to download images associated with ad."),
    INVALID_REQUEST_URL(10004, "Invalid request url."),
    UNEXPECTED_RESPONSE_CODE(10005, "Received unexpected response code from server."),
    SERVER_ERROR_RESPONSE_CODE(10006, "Server returned erroneous response code."),
    CONNECTION_ERROR(10007, "Network is unavailable."),
    UNSPECIFIED(10008, "Unspecified error occurred."),
    ERROR_VIDEO_DOWNLOAD_FAIL(10009, "Unable to download the video of the ad."),
    /**
     * The 2xxxx codes cover only location problems; none of them concerns the ad response.
     */
    LOCATION_DISABLED(20001, "Location is disabled by the options."),
    LOCATION_PERMISSION_NEEDED(20002, "Location permission is not granted."),
    LOCATION_PROVIDER_DISABLED(20003, "No location provider is enabled."),
    LOCATION_UNSPECIFIED(20004, "Location is unavailable.");

    private final int code;
    private final String message;

    NativeErrorCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the message rather than the constant's name, so logging the constant or adding it to
     * a string shows the message. It is final, so no constant can change that.
     */
    @Override
    public final String toString() {
        return message;
    }
}
