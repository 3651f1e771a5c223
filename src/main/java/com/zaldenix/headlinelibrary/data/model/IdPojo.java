/*
 * Gives implementers one way to expose their identifier as a String, as Headline does with its id.
 */
package com.zaldenix.headlinelibrary.data.model;

public interface IdPojo {
    String getId();
}
