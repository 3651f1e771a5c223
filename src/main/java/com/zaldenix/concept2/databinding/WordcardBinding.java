/*
 * Binds the wordcard layout, whose LinearLayout root is exposed twice, as getRoot() and as the
 * word field, alongside text views, buttons, image views and a ProgressBar. inflate builds the
 * tree and bind checks the children in field order, throwing a NullPointerException naming the
 * first absent id. Only a full set reaches the private constructor, so every public field is
 * non-null.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class WordcardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView examples;

  @NonNull
  public final ImageView line;

  @NonNull
  public final ProgressBar progressBarGetInterperatatior;

  /**
   * Holds the root view itself rather than a child, so it is never looked up and never reported
   * missing.
   */
  @NonNull
  public final LinearLayout word;

  @NonNull
  public final Button wordAdd;

  @NonNull
  public final Button wordClose;

  @NonNull
  public final TextView wordDef;

  @NonNull
  public final TextView wordKey;

  @NonNull
  public final TextView wordPron;

  @NonNull
  public final ImageView wordSpeaker;

  private WordcardBinding(@NonNull LinearLayout rootView, @NonNull TextView examples,
      @NonNull ImageView line, @NonNull ProgressBar progressBarGetInterperatatior,
      @NonNull LinearLayout word, @NonNull Button wordAdd, @NonNull Button wordClose,
      @NonNull TextView wordDef, @NonNull TextView wordKey, @NonNull TextView wordPron,
      @NonNull ImageView wordSpeaker) {
    this.rootView = rootView;
    this.examples = examples;
    this.line = line;
    this.progressBarGetInterperatatior = progressBarGetInterperatatior;
    this.word = word;
    this.wordAdd = wordAdd;
    this.wordClose = wordClose;
    this.wordDef = wordDef;
    this.wordKey = wordKey;
    this.wordPron = wordPron;
    this.wordSpeaker = wordSpeaker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WordcardBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent; the root's XML layout params are not applied, and the
    // caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WordcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the root, not the parent, is returned; when attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.wordcard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WordcardBinding bind(@NonNull View rootView) {
    // Any missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.examples;
      TextView examples = ViewBindings.findChildViewById(rootView, id);
      if (examples == null) {
        break missingId;
      }

      id = R.id.line;
      ImageView line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.progressBar_get_Interperatatior;
      ProgressBar progressBarGetInterperatatior = ViewBindings.findChildViewById(rootView, id);
      if (progressBarGetInterperatatior == null) {
        break missingId;
      }

      // No lookup here: the root is cast directly, so a root that is not a LinearLayout throws
      // ClassCastException at this step, before word_add and the later ids are checked.
      LinearLayout word = (LinearLayout) rootView;

      id = R.id.word_add;
      Button wordAdd = ViewBindings.findChildViewById(rootView, id);
      if (wordAdd == null) {
        break missingId;
      }

      id = R.id.word_close;
      Button wordClose = ViewBindings.findChildViewById(rootView, id);
      if (wordClose == null) {
        break missingId;
      }

      id = R.id.word_def;
      TextView wordDef = ViewBindings.findChildViewById(rootView, id);
      if (wordDef == null) {
        break missingId;
      }

      id = R.id.word_key;
      TextView wordKey = ViewBindings.findChildViewById(rootView, id);
      if (wordKey == null) {
        break missingId;
      }

      id = R.id.word_pron;
      TextView wordPron = ViewBindings.findChildViewById(rootView, id);
      if (wordPron == null) {
        break missingId;
      }

      id = R.id.word_speaker;
      ImageView wordSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (wordSpeaker == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as word, after all nine child lookups
      // succeed.
      return new WordcardBinding((LinearLayout) rootView, examples, line,
          progressBarGetInterperatatior, word, wordAdd, wordClose, wordDef, wordKey, wordPron,
          wordSpeaker);
    }
    // Example: with examples present but line absent, id still holds R.id.line, and its resource
    // name completes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
