/*
 * Gives typed references to the views of the voa_word_list layout, whose root is a LinearLayout.
 * Either inflate overload builds the view tree and passes its root to bind. bind finds each
 * required child by id and hands all of them to the private constructor. The root is stored both
 * as getRoot and as the backlayout field.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class VoaWordListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button backTolist;

  @NonNull
  public final LinearLayout backlayout;

  @NonNull
  public final RelativeLayout buttonLayout;

  @NonNull
  public final Button formerVoaword;

  @NonNull
  public final Button nextVoaword;

  @NonNull
  public final ImageView wordCollect;

  @NonNull
  public final TextView wordDef;

  @NonNull
  public final ScrollView wordDefScroll;

  @NonNull
  public final RelativeLayout wordDetail;

  @NonNull
  public final TextView wordExample;

  @NonNull
  public final ScrollView wordExampleScroll;

  @NonNull
  public final TextView wordPron;

  @NonNull
  public final TextView wordSelf;

  @NonNull
  public final ImageView wordSpeak;

  @NonNull
  public final ImageView wordSplitLine;

  @NonNull
  public final ListView wordslist;

  /**
   * Only bind calls this, after every view has passed its null check. Arguments must keep bind's
   * order, since the several Button, TextView, ImageView and ScrollView parameters could be
   * swapped and still compile.
   */
  private VoaWordListBinding(@NonNull LinearLayout rootView, @NonNull Button backTolist,
      @NonNull LinearLayout backlayout, @NonNull RelativeLayout buttonLayout,
      @NonNull Button formerVoaword, @NonNull Button nextVoaword, @NonNull ImageView wordCollect,
      @NonNull TextView wordDef, @NonNull ScrollView wordDefScroll,
      @NonNull RelativeLayout wordDetail, @NonNull TextView wordExample,
      @NonNull ScrollView wordExampleScroll, @NonNull TextView wordPron,
      @NonNull TextView wordSelf, @NonNull ImageView wordSpeak,
      @NonNull ImageView wordSplitLine, @NonNull ListView wordslist) {
    this.rootView = rootView;
    this.backTolist = backTolist;
    this.backlayout = backlayout;
    this.buttonLayout = buttonLayout;
    this.formerVoaword = formerVoaword;
    this.nextVoaword = nextVoaword;
    this.wordCollect = wordCollect;
    this.wordDef = wordDef;
    this.wordDefScroll = wordDefScroll;
    this.wordDetail = wordDetail;
    this.wordExample = wordExample;
    this.wordExampleScroll = wordExampleScroll;
    this.wordPron = wordPron;
    this.wordSelf = wordSelf;
    this.wordSpeak = wordSpeak;
    this.wordSplitLine = wordSplitLine;
    this.wordslist = wordslist;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoaWordListBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither given container layout params nor attached; the caller
    // must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoaWordListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns this layout's root rather than the parent. A
    // given parent only supplies layout params here.
    View root = inflater.inflate(R.layout.voa_word_list, parent, false);
    // addView does the attaching, so parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoaWordListBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, reported if that view is missing.
    int id;
    // A missing child breaks straight to the throw below, so the constructor is reached only when
    // all 15 id lookups succeed. Lookups stop at the first gap, and that one id is the only one
    // reported.
    missingId: {
      id = R.id.back_tolist;
      // findChildViewById searches below the root; the assignment casts the found view to Button,
      // so a view with this id but another class throws ClassCastException.
      Button backTolist = ViewBindings.findChildViewById(rootView, id);
      if (backTolist == null) {
        break missingId;
      }

      // The root itself is used as backlayout, since it cannot be found by a child lookup. The
      // cast comes after the back_tolist check. If back_tolist is missing, the missing-view error
      // is raised even when the root is not a LinearLayout; otherwise a wrong root type gives a
      // ClassCastException here.
      LinearLayout backlayout = (LinearLayout) rootView;

      id = R.id.button_layout;
      RelativeLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.former_voaword;
      Button formerVoaword = ViewBindings.findChildViewById(rootView, id);
      if (formerVoaword == null) {
        break missingId;
      }

      id = R.id.next_voaword;
      Button nextVoaword = ViewBindings.findChildViewById(rootView, id);
      if (nextVoaword == null) {
        break missingId;
      }

      id = R.id.word_collect;
      ImageView wordCollect = ViewBindings.findChildViewById(rootView, id);
      if (wordCollect == null) {
        break missingId;
      }

      id = R.id.word_def;
      TextView wordDef = ViewBindings.findChildViewById(rootView, id);
      if (wordDef == null) {
        break missingId;
      }

      id = R.id.word_def_scroll;
      ScrollView wordDefScroll = ViewBindings.findChildViewById(rootView, id);
      if (wordDefScroll == null) {
        break missingId;
      }

      id = R.id.word_detail;
      RelativeLayout wordDetail = ViewBindings.findChildViewById(rootView, id);
      if (wordDetail == null) {
        break missingId;
      }

      id = R.id.word_example;
      TextView wordExample = ViewBindings.findChildViewById(rootView, id);
      if (wordExample == null) {
        break missingId;
      }

      id = R.id.word_example_scroll;
      ScrollView wordExampleScroll = ViewBindings.findChildViewById(rootView, id);
      if (wordExampleScroll == null) {
        break missingId;
      }

      id = R.id.word_pron;
      TextView wordPron = ViewBindings.findChildViewById(rootView, id);
      if (wordPron == null) {
        break missingId;
      }

      id = R.id.word_self;
      TextView wordSelf = ViewBindings.findChildViewById(rootView, id);
      if (wordSelf == null) {
        break missingId;
      }

      id = R.id.word_speak;
      ImageView wordSpeak = ViewBindings.findChildViewById(rootView, id);
      if (wordSpeak == null) {
        break missingId;
      }

      id = R.id.word_split_line;
      ImageView wordSplitLine = ViewBindings.findChildViewById(rootView, id);
      if (wordSplitLine == null) {
        break missingId;
      }

      id = R.id.wordslist;
      ListView wordslist = ViewBindings.findChildViewById(rootView, id);
      if (wordslist == null) {
        break missingId;
      }

      // rootView and backlayout are the same object in this call.
      return new VoaWordListBinding((LinearLayout) rootView, backTolist, backlayout, buttonLayout,
          formerVoaword, nextVoaword, wordCollect, wordDef, wordDefScroll, wordDetail, wordExample,
          wordExampleScroll, wordPron, wordSelf, wordSpeak, wordSplitLine, wordslist);
    }
    // id still holds the failed lookup's id; getResourceName gives its package:type/entry name,
    // e.g. a message ending in id/word_speak.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
