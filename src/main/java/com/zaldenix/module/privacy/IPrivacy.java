/*
 * Sets up the privacy module by creating the consent helper and writing the dialog links and
 * factory into PrivacyManager's static fields. init must run before any consent check, because the
 * helper throws if it was never created.
 */
package com.zaldenix.module.privacy;

import android.content.Context;

public class IPrivacy {
    public static void init(Context context) {
        PrivacyInfoHelper.init(context);
    }

    public static void init(Context context, String usageUrl, String privacyUrl) {
        PrivacyInfoHelper.init(context);
        setPrivacyUsageUrl(usageUrl, privacyUrl);
    }

    public static void setPrivacyUsageUrl(String usageUrl, String privacyUrl) {
        PrivacyManager.usageUrl = usageUrl;
        PrivacyManager.privacyUrl = privacyUrl;
    }

    public static void setPrivacyDialogCreator(PrivacyDialogCreator creator) {
        PrivacyManager.creator = creator;
    }
}
