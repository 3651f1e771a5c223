package com.zaldenix.module.favor.data.model;

/**
 * Answer to an update of the collection: whether it succeeded and which action ("insert" or "del")
 * it was.
 */
public class UpdateCollectResult {
    /**
     * Both fields are final, so a result never changes after it is built.
     */
    public final boolean isSuccessful;
    public final String type;

    public UpdateCollectResult(boolean isSuccessful, String type) {
        this.isSuccessful = isSuccessful;
        this.type = type;
    }
}
