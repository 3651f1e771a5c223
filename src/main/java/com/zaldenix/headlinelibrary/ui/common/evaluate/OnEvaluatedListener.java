/*
 * One no-argument callback, onChanged, that a listener receives.
 */
package com.zaldenix.headlinelibrary.ui.common.evaluate;

public interface OnEvaluatedListener {
    void onChanged();
}
