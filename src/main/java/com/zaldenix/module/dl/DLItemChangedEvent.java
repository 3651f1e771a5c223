package com.zaldenix.module.dl;

/**
 * Posted when the download screen closes after items were deleted, so lists showing download
 * marks reload.
 */
public class DLItemChangedEvent {
}
