/*
 * An EvaluateHolder passes itself to the host to make an evaluate request or a share request.
 */
package com.zaldenix.headlinelibrary.ui.common.evaluate;

public interface PermissionRequester {
    void requestEvaluate(EvaluateHolder holder);

    void requestShare(EvaluateHolder holder);
}
