/*
 * Binds a sentence list row whose LinearLayout root holds sixteen required child views: two
 * LinearLayouts, five TextViews, three RoundProgressBars, four ImageViews, a FrameLayout and a
 * Button. inflate inflates R.layout.listitem_read and delegates to bind. bind checks the sixteen
 * ids in a fixed order and builds the binding only when every one resolves, so each public field
 * is non-null. The fields are final and set once in the private constructor.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;
import com.zaldenix.concept2.widget.RoundProgressBar;

public final class ListitemReadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomView;

  @NonNull
  public final TextView chosnWord;

  @NonNull
  public final LinearLayout frontView;

  @NonNull
  public final TextView senEn;

  @NonNull
  public final RoundProgressBar senIRead;

  @NonNull
  public final TextView senIndex;

  @NonNull
  public final RoundProgressBar senPlay;

  /**
   * A FrameLayout container rather than a Button, so callers work with it through the FrameLayout
   * and View API.
   */
  @NonNull
  public final FrameLayout senReadButton;

  @NonNull
  public final ImageView senReadCollect;

  @NonNull
  public final ImageView senReadPlay;

  @NonNull
  public final RoundProgressBar senReadPlaying;

  @NonNull
  public final TextView senReadResult;

  @NonNull
  public final ImageView senReadSend;

  @NonNull
  public final TextView senZh;

  /**
   * Looked up and required like every other field, so removing sep_line from the layout makes bind
   * throw.
   */
  @NonNull
  public final ImageView sepLine;

  @NonNull
  public final Button wordCommit;

  /**
   * Private, so every instance comes through bind and carries only views that were already checked
   * for null.
   */
  private ListitemReadBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout bottomView,
      @NonNull TextView chosnWord, @NonNull LinearLayout frontView, @NonNull TextView senEn,
      @NonNull RoundProgressBar senIRead, @NonNull TextView senIndex,
      @NonNull RoundProgressBar senPlay, @NonNull FrameLayout senReadButton,
      @NonNull ImageView senReadCollect, @NonNull ImageView senReadPlay,
      @NonNull RoundProgressBar senReadPlaying, @NonNull TextView senReadResult,
      @NonNull ImageView senReadSend, @NonNull TextView senZh, @NonNull ImageView sepLine,
      @NonNull Button wordCommit) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.chosnWord = chosnWord;
    this.frontView = frontView;
    this.senEn = senEn;
    this.senIRead = senIRead;
    this.senIndex = senIndex;
    this.senPlay = senPlay;
    this.senReadButton = senReadButton;
    this.senReadCollect = senReadCollect;
    this.senReadPlay = senReadPlay;
    this.senReadPlaying = senReadPlaying;
    this.senReadResult = senReadResult;
    this.senReadSend = senReadSend;
    this.senZh = senZh;
    this.sepLine = sepLine;
    this.wordCommit = wordCommit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListitemReadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListitemReadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; addView below runs only when attachToParent is
    // true and needs parent non-null then.
    View root = inflater.inflate(R.layout.listitem_read, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListitemReadBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it can fail, so the exception always names the first missing view
    // in this order; for instance with sen_en missing, bottom_view, chosn_word and front_view
    // pass, id becomes R.id.sen_en, and the message names it even if later ids are missing too.
    missingId: {
      id = R.id.bottom_view;
      LinearLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.chosn_word;
      TextView chosnWord = ViewBindings.findChildViewById(rootView, id);
      if (chosnWord == null) {
        break missingId;
      }

      id = R.id.front_view;
      LinearLayout frontView = ViewBindings.findChildViewById(rootView, id);
      if (frontView == null) {
        break missingId;
      }

      id = R.id.sen_en;
      TextView senEn = ViewBindings.findChildViewById(rootView, id);
      if (senEn == null) {
        break missingId;
      }

      id = R.id.sen_i_read;
      // findChildViewById is generic, so the cast to the target type happens at this assignment; a
      // view whose real class is not RoundProgressBar fails with ClassCastException here rather
      // than returning null.
      RoundProgressBar senIRead = ViewBindings.findChildViewById(rootView, id);
      if (senIRead == null) {
        break missingId;
      }

      id = R.id.sen_index;
      TextView senIndex = ViewBindings.findChildViewById(rootView, id);
      if (senIndex == null) {
        break missingId;
      }

      id = R.id.sen_play;
      RoundProgressBar senPlay = ViewBindings.findChildViewById(rootView, id);
      if (senPlay == null) {
        break missingId;
      }

      id = R.id.sen_read_button;
      FrameLayout senReadButton = ViewBindings.findChildViewById(rootView, id);
      if (senReadButton == null) {
        break missingId;
      }

      id = R.id.sen_read_collect;
      ImageView senReadCollect = ViewBindings.findChildViewById(rootView, id);
      if (senReadCollect == null) {
        break missingId;
      }

      id = R.id.sen_read_play;
      ImageView senReadPlay = ViewBindings.findChildViewById(rootView, id);
      if (senReadPlay == null) {
        break missingId;
      }

      id = R.id.sen_read_playing;
      RoundProgressBar senReadPlaying = ViewBindings.findChildViewById(rootView, id);
      if (senReadPlaying == null) {
        break missingId;
      }

      id = R.id.sen_read_result;
      TextView senReadResult = ViewBindings.findChildViewById(rootView, id);
      if (senReadResult == null) {
        break missingId;
      }

      id = R.id.sen_read_send;
      ImageView senReadSend = ViewBindings.findChildViewById(rootView, id);
      if (senReadSend == null) {
        break missingId;
      }

      id = R.id.sen_zh;
      TextView senZh = ViewBindings.findChildViewById(rootView, id);
      if (senZh == null) {
        break missingId;
      }

      id = R.id.sep_line;
      ImageView sepLine = ViewBindings.findChildViewById(rootView, id);
      if (sepLine == null) {
        break missingId;
      }

      id = R.id.word_commit;
      Button wordCommit = ViewBindings.findChildViewById(rootView, id);
      if (wordCommit == null) {
        break missingId;
      }

      // Only the root needs an explicit cast; the children already have their types from the
      // lookups above.
      return new ListitemReadBinding((LinearLayout) rootView, bottomView, chosnWord, frontView,
          senEn, senIRead, senIndex, senPlay, senReadButton, senReadCollect, senReadPlay,
          senReadPlaying, senReadResult, senReadSend, senZh, sepLine, wordCommit);
    }
    // Runs only after a break, never after the return, so id is the one that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
