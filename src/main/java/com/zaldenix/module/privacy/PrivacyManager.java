/*
 * Static settings shared by the privacy classes: the two links shown in the dialog, and the
 * factory that builds it. The factory starts as the default dialog and can be replaced.
 */
package com.zaldenix.module.privacy;

import android.content.Context;

public final class PrivacyManager {
    public static String usageUrl;
    public static String privacyUrl;

    public static final PrivacyDialogCreator DEFAULT_CREATOR = new PrivacyDialogCreator() {
        @Override
        public IPrivacyHintDialog create(Context context) {
            return new PrivacyHintDialog(context);
        }
    };
    public static PrivacyDialogCreator creator = DEFAULT_CREATOR;
}
