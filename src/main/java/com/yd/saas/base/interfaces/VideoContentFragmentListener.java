/*
 * Package-private callback that delivers a loaded Fragment; it is reached outside the package
 * through VideoContentListener.
 */
package com.yd.saas.base.interfaces;

import androidx.fragment.app.Fragment;

interface VideoContentFragmentListener extends AdViewListener {
    void onFragmentLoad(Fragment fragment);
}
