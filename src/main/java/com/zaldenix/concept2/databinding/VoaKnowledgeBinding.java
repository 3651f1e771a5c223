/*
 * Binds the voa_knowledge layout, whose root is a RelativeLayout, to typed fields for ten child
 * views found by id: a ViewFlipper, RelativeLayouts, LinearLayouts and ImageViews. Several ids it
 * uses (backlayout, l1, l3, ll_voa_diffculty, voa_diffculty) are also used by the voa_exercise
 * binding. Each bind searches only its own root, so the shared names do not clash. The inflate
 * overloads inflate the layout and delegate to bind, which throws a NullPointerException naming
 * the first missing child.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class VoaKnowledgeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found as a descendant of the root, so it is not the same object as the one getRoot returns.
   */
  @NonNull
  public final RelativeLayout backlayout;

  /**
   * Typed as ViewFlipper, whose displayed child callers change through that class's own methods.
   */
  @NonNull
  public final ViewFlipper knowledgeBody;

  @NonNull
  public final RelativeLayout l1;

  @NonNull
  public final LinearLayout l3;

  @NonNull
  public final LinearLayout llVoaAnnotations;

  @NonNull
  public final LinearLayout llVoaDiffculty;

  @NonNull
  public final ImageView voaAnnotations;

  @NonNull
  public final ImageView voaDiffculty;

  @NonNull
  public final ImageView voaImportantSentences;

  @NonNull
  public final ImageView voaWords;

  /**
   * Private; bind is the only caller and passes non-null views in declaration order.
   */
  private VoaKnowledgeBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout backlayout,
      @NonNull ViewFlipper knowledgeBody, @NonNull RelativeLayout l1, @NonNull LinearLayout l3,
      @NonNull LinearLayout llVoaAnnotations, @NonNull LinearLayout llVoaDiffculty,
      @NonNull ImageView voaAnnotations, @NonNull ImageView voaDiffculty,
      @NonNull ImageView voaImportantSentences, @NonNull ImageView voaWords) {
    this.rootView = rootView;
    this.backlayout = backlayout;
    this.knowledgeBody = knowledgeBody;
    this.l1 = l1;
    this.l3 = l3;
    this.llVoaAnnotations = llVoaAnnotations;
    this.llVoaDiffculty = llVoaDiffculty;
    this.voaAnnotations = voaAnnotations;
    this.voaDiffculty = voaDiffculty;
    this.voaImportantSentences = voaImportantSentences;
    this.voaWords = voaWords;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoaKnowledgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoaKnowledgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends only layout params here. Attaching is done below, so bind receives the
    // inflated root.
    View root = inflater.inflate(R.layout.voa_knowledge, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoaKnowledgeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A failed lookup leaves id holding the failed id and jumps to the error path past the return.
    // If ll_voa_annotations and voa_words are both absent, ll_voa_annotations is reported because
    // it is looked up first.
    missingId: {
      id = R.id.backlayout;
      RelativeLayout backlayout = ViewBindings.findChildViewById(rootView, id);
      if (backlayout == null) {
        break missingId;
      }

      id = R.id.knowledgeBody;
      ViewFlipper knowledgeBody = ViewBindings.findChildViewById(rootView, id);
      if (knowledgeBody == null) {
        break missingId;
      }

      id = R.id.l1;
      RelativeLayout l1 = ViewBindings.findChildViewById(rootView, id);
      if (l1 == null) {
        break missingId;
      }

      id = R.id.l3;
      LinearLayout l3 = ViewBindings.findChildViewById(rootView, id);
      if (l3 == null) {
        break missingId;
      }

      id = R.id.ll_voa_annotations;
      LinearLayout llVoaAnnotations = ViewBindings.findChildViewById(rootView, id);
      if (llVoaAnnotations == null) {
        break missingId;
      }

      id = R.id.ll_voa_diffculty;
      LinearLayout llVoaDiffculty = ViewBindings.findChildViewById(rootView, id);
      if (llVoaDiffculty == null) {
        break missingId;
      }

      id = R.id.voa_annotations;
      ImageView voaAnnotations = ViewBindings.findChildViewById(rootView, id);
      if (voaAnnotations == null) {
        break missingId;
      }

      id = R.id.voa_diffculty;
      ImageView voaDiffculty = ViewBindings.findChildViewById(rootView, id);
      if (voaDiffculty == null) {
        break missingId;
      }

      // Ninth of ten lookups. A null here means voa_words is never checked.
      id = R.id.voa_important_sentences;
      ImageView voaImportantSentences = ViewBindings.findChildViewById(rootView, id);
      if (voaImportantSentences == null) {
        break missingId;
      }

      id = R.id.voa_words;
      ImageView voaWords = ViewBindings.findChildViewById(rootView, id);
      if (voaWords == null) {
        break missingId;
      }

      // Runs only when all ten children were found. The cast throws ClassCastException for a root
      // that is not a RelativeLayout.
      return new VoaKnowledgeBinding((RelativeLayout) rootView, backlayout, knowledgeBody, l1, l3,
          llVoaAnnotations, llVoaDiffculty, voaAnnotations, voaDiffculty, voaImportantSentences,
          voaWords);
    }
    // getResourceName yields the full resource name of the failed id, which is appended to the
    // fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
