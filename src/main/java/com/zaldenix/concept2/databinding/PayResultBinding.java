/*
 * Wraps the pay_result layout, which exposes no child views, so binding only checks the root and
 * casts it to LinearLayout.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.zaldenix.concept2.R;

public final class PayResultBinding implements ViewBinding {
  private final LinearLayout rootView;

  private PayResultBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PayResultBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PayResultBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.pay_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PayResultBinding bind(View rootView) {
    // With no children to look up, a null root would pass the cast below and reach the
    // constructor, so it is rejected here with the message rootView. A root that is not a
    // LinearLayout fails the cast instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PayResultBinding((LinearLayout) rootView);
  }
}
