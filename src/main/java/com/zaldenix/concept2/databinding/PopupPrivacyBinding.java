/*
 * Binds the popup_privacy layout, whose root is a ShadowLayout from the com.lihang library,
 * holding a content text and two texts for no and yes. bind finds those three children, casts the
 * root and builds the binding. getRoot returns that ShadowLayout rather than a LinearLayout.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;
import com.lihang.ShadowLayout;

public final class PopupPrivacyBinding implements ViewBinding {
  private final ShadowLayout rootView;

  public final TextView privacyTvContent;

  public final TextView privacyTvNo;

  public final TextView privacyTvYes;

  private PopupPrivacyBinding(ShadowLayout rootView, TextView privacyTvContent,
      TextView privacyTvNo, TextView privacyTvYes) {
    this.rootView = rootView;
    this.privacyTvContent = privacyTvContent;
    this.privacyTvNo = privacyTvNo;
    this.privacyTvYes = privacyTvYes;
  }

  @Override
  public ShadowLayout getRoot() {
    return rootView;
  }

  public static PopupPrivacyBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PopupPrivacyBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params during inflation, and the view is added to it only
    // when attachToParent is true. As a result, inflate(inflater) yields a detached view.
    View root = inflater.inflate(R.layout.popup_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PopupPrivacyBinding bind(View rootView) {
    // The id of the view being looked up is kept so a missing one can be named.
    int id;
    missingId: {
      id = R.id.privacy_tv_content;
      TextView privacyTvContent = ViewBindings.findChildViewById(rootView, id);
      if (privacyTvContent == null) {
        break missingId;
      }

      id = R.id.privacy_tv_no;
      TextView privacyTvNo = ViewBindings.findChildViewById(rootView, id);
      if (privacyTvNo == null) {
        break missingId;
      }

      id = R.id.privacy_tv_yes;
      TextView privacyTvYes = ViewBindings.findChildViewById(rootView, id);
      if (privacyTvYes == null) {
        break missingId;
      }

      // This line is reached only after all three texts were found. The cast requires the inflated
      // root to be a ShadowLayout.
      return new PopupPrivacyBinding((ShadowLayout) rootView, privacyTvContent, privacyTvNo,
          privacyTvYes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
