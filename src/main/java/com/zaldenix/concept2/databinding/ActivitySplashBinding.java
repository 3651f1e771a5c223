/*
 * Gives typed access to the activity_splash layout. Its FrameLayout root is itself exposed as
 * splashFl, alongside a nested FrameLayout, an ImageView and a TextView. Both inflate overloads
 * end in bind, which finds the three children or throws, naming the first absent id.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class ActivitySplashBinding implements ViewBinding {
  /**
   * Same object as splashFl, so getRoot and that field hand out one view.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout splashFl;

  @NonNull
  public final FrameLayout splashFlAd;

  @NonNull
  public final ImageView splashIvAd;

  @NonNull
  public final TextView splashTvJump;

  private ActivitySplashBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout splashFl,
      @NonNull FrameLayout splashFlAd, @NonNull ImageView splashIvAd,
      @NonNull TextView splashTvJump) {
    this.rootView = rootView;
    this.splashFl = splashFl;
    this.splashFlAd = splashFlAd;
    this.splashIvAd = splashIvAd;
    this.splashTvJump = splashTvJump;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is done separately so bind still gets the
    // FrameLayout root, and a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The root is taken as splashFl directly instead of being searched for, so no null check
      // applies. A root that is not a FrameLayout fails here with ClassCastException before any
      // lookup.
      FrameLayout splashFl = (FrameLayout) rootView;

      // Children are searched in the order splash_fl_ad, splash_iv_ad, splash_tv_jump. If only the
      // last is missing, id holds R.id.splash_tv_jump when the block breaks.
      id = R.id.splash_fl_ad;
      FrameLayout splashFlAd = ViewBindings.findChildViewById(rootView, id);
      if (splashFlAd == null) {
        break missingId;
      }

      id = R.id.splash_iv_ad;
      ImageView splashIvAd = ViewBindings.findChildViewById(rootView, id);
      if (splashIvAd == null) {
        break missingId;
      }

      id = R.id.splash_tv_jump;
      TextView splashTvJump = ViewBindings.findChildViewById(rootView, id);
      if (splashTvJump == null) {
        break missingId;
      }

      return new ActivitySplashBinding((FrameLayout) rootView, splashFl, splashFlAd, splashIvAd,
          splashTvJump);
    }
    // Converts the stored id to its resource name, so the exception names the view instead of a
    // bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
