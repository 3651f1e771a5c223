package com.zaldenix.module.favor.data.model;

/**
 * Some pending changes could not be pushed to the server.
 */
public class PushPartialFailException extends Exception {
}
