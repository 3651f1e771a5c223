/*
 * Holds preference keys and their defaults, read by BasicFavorInfoHelper.
 */
package com.zaldenix.module.favor.data.local;

interface Infos {
    // keys
    interface Keys {
        String LOCAL_CHANGE = "local_change";
    }

    // default values
    interface DefaultValues {
        boolean LOCAL_CHANGE = false;
    }

}
