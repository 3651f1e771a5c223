/*
 * Gives typed references to the views of the item_comment layout, whose root is a RelativeLayout
 * holding image views, text views, a button and a nested RelativeLayout. inflate creates the
 * layout and passes its root to bind, and bind can also be called on a root inflated elsewhere.
 * bind looks up each required id in a fixed order and builds the object only if all are found;
 * otherwise it throws naming the first missing id. The instance holds only these view references,
 * fixed at construction.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class ItemCommentBinding implements ViewBinding {
  /**
   * Private and returned by getRoot as a RelativeLayout, the type bind casts the passed root to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView against;

  @NonNull
  public final TextView againstText;

  @NonNull
  public final ImageView agree;

  @NonNull
  public final TextView agreeText;

  @NonNull
  public final ImageView commentBodyVoiceIcon;

  @NonNull
  public final ImageView commentImage;

  @NonNull
  public final TextView commentLetterView;

  @NonNull
  public final TextView commentName;

  @NonNull
  public final TextView commentTime;

  @NonNull
  public final RelativeLayout commentVoiceView;

  @NonNull
  public final Button reply;

  @NonNull
  public final ImageView rereadImage;

  @NonNull
  public final TextView tvVoiceStatues;

  /**
   * Private, so every instance comes from bind and holds only views it has already found. The
   * arguments are positional and several share a type, so their order must stay in step with the
   * call in bind.
   */
  private ItemCommentBinding(@NonNull RelativeLayout rootView, @NonNull ImageView against,
      @NonNull TextView againstText, @NonNull ImageView agree, @NonNull TextView agreeText,
      @NonNull ImageView commentBodyVoiceIcon, @NonNull ImageView commentImage,
      @NonNull TextView commentLetterView, @NonNull TextView commentName,
      @NonNull TextView commentTime, @NonNull RelativeLayout commentVoiceView,
      @NonNull Button reply, @NonNull ImageView rereadImage, @NonNull TextView tvVoiceStatues) {
    this.rootView = rootView;
    this.against = against;
    this.againstText = againstText;
    this.agree = agree;
    this.agreeText = agreeText;
    this.commentBodyVoiceIcon = commentBodyVoiceIcon;
    this.commentImage = commentImage;
    this.commentLetterView = commentLetterView;
    this.commentName = commentName;
    this.commentTime = commentTime;
    this.commentVoiceView = commentVoiceView;
    this.reply = reply;
    this.rereadImage = rereadImage;
    this.tvVoiceStatues = tvVoiceStatues;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout_ attributes are not turned into layout params
   * until the view is added to a parent.
   */
  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params and never attaches, so it returns the
    // inflated root rather than the parent. Attaching, when asked for, is done next and needs a
    // non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the resource if any required view is missing under
   * rootView, and ClassCastException if rootView is not a RelativeLayout.
   */
  @NonNull
  public static ItemCommentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block with id still set to the id just tried, so the
    // error path can name it. When several views are absent, only the first in this order,
    // starting with against, is reported.
    missingId: {
      id = R.id.against;
      ImageView against = ViewBindings.findChildViewById(rootView, id);
      if (against == null) {
        break missingId;
      }

      id = R.id.against_text;
      TextView againstText = ViewBindings.findChildViewById(rootView, id);
      if (againstText == null) {
        break missingId;
      }

      id = R.id.agree;
      ImageView agree = ViewBindings.findChildViewById(rootView, id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.agree_text;
      TextView agreeText = ViewBindings.findChildViewById(rootView, id);
      if (agreeText == null) {
        break missingId;
      }

      id = R.id.comment_body_voice_icon;
      ImageView commentBodyVoiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (commentBodyVoiceIcon == null) {
        break missingId;
      }

      id = R.id.comment_image;
      ImageView commentImage = ViewBindings.findChildViewById(rootView, id);
      if (commentImage == null) {
        break missingId;
      }

      id = R.id.comment_letter_view;
      TextView commentLetterView = ViewBindings.findChildViewById(rootView, id);
      if (commentLetterView == null) {
        break missingId;
      }

      id = R.id.comment_name;
      TextView commentName = ViewBindings.findChildViewById(rootView, id);
      if (commentName == null) {
        break missingId;
      }

      id = R.id.comment_time;
      TextView commentTime = ViewBindings.findChildViewById(rootView, id);
      if (commentTime == null) {
        break missingId;
      }

      id = R.id.comment_voice_view;
      RelativeLayout commentVoiceView = ViewBindings.findChildViewById(rootView, id);
      if (commentVoiceView == null) {
        break missingId;
      }

      id = R.id.reply;
      Button reply = ViewBindings.findChildViewById(rootView, id);
      if (reply == null) {
        break missingId;
      }

      id = R.id.reread_image;
      ImageView rereadImage = ViewBindings.findChildViewById(rootView, id);
      if (rereadImage == null) {
        break missingId;
      }

      id = R.id.tv_voice_statues;
      TextView tvVoiceStatues = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceStatues == null) {
        break missingId;
      }

      // Reached only after every lookup found its view, so no field of the new object is null.
      return new ItemCommentBinding((RelativeLayout) rootView, against, againstText, agree,
          agreeText, commentBodyVoiceIcon, commentImage, commentLetterView, commentName, commentTime,
          commentVoiceView, reply, rereadImage, tvVoiceStatues);
    }
    // For example, if comment_voice_view is absent, id holds R.id.comment_voice_view and
    // getResourceName gives its package:id/comment_voice_view name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
