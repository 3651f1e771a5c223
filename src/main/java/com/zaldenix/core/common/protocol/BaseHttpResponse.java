package com.zaldenix.core.common.protocol;

/**
 * The answer to a request of the app's protocol, made by the request's createResponse().
 */
public abstract class BaseHttpResponse {
}
