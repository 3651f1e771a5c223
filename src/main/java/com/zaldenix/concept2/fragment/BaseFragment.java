/*
 * Base for fragments that load when shown: each visible-hint change updates isVisible and calls
 * onVisible, which runs lazyload, or onInvisible, which subclasses may override.
 */
package com.zaldenix.concept2.fragment;

import android.util.Log;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected boolean isVisible;

    protected abstract void lazyload();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // lazyload runs on every true hint, not just the first.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
            Log.e("currentFragmentName", "currentFragmentName-------->>  " + getClass().getSimpleName());
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyload();
    }

    protected void onInvisible() {
    }
}
