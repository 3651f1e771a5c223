/*
 * Contract for a consent dialog: set two callbacks, then show.
 */
package com.zaldenix.module.privacy;

public interface IPrivacyHintDialog {
    void setOnAgreeListener(Runnable r);

    void setOnDisagreeListener(Runnable r);

    void show();
}
