/*
 * Factory hook that builds the consent dialog for each check.
 */
package com.zaldenix.module.privacy;

import android.content.Context;

public interface PrivacyDialogCreator {
    IPrivacyHintDialog create(Context context);
}
