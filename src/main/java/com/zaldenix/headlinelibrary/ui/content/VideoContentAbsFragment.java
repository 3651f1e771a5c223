/*
 * Abstract fragment base requiring subclasses to implement clickMoreFunc for clicked views.
 */
package com.zaldenix.headlinelibrary.ui.content;

import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class VideoContentAbsFragment extends Fragment {
    abstract void clickMoreFunc(View v);
}
