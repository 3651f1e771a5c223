/*
 * Wraps the knowledge_level layout, a LinearLayout root holding buttons, text views, image views
 * and nested layouts, so callers reach each child through a typed final field instead of repeated
 * id lookups. Either inflate overload builds the view tree and hands its root to bind. bind finds
 * every child by id, stops at the first one that is missing, and otherwise passes all of them to
 * the private constructor. A caller that already holds an inflated view can call bind directly.
 * Each field is set once in the constructor and refers to a view inside the tree returned by
 * getRoot.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

/**
 * Implements ViewBinding so callers can treat it like any other binding through getRoot. The class
 * is final and its constructor private, so bind is the only way to create an instance.
 */
public final class KnowledgeLevelBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the passed view to LinearLayout, so the
   * layout's top element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field below is the child that bind found under the matching id. None is null after
   * construction, because bind throws instead of passing on a view it could not find.
   */
  @NonNull
  public final Button buttonBack;

  @NonNull
  public final Button buttonLevelCommit;

  @NonNull
  public final TextView chosenEnlevel;

  @NonNull
  public final TextView chosenLslevel;

  @NonNull
  public final TextView chosenNowEnlevel;

  @NonNull
  public final TextView chosenNowLklevel;

  @NonNull
  public final TextView chosenNowRwlevel;

  @NonNull
  public final TextView chosenRwlevel;

  @NonNull
  public final TextView elt;

  @NonNull
  public final TextView englishGoalLevel;

  @NonNull
  public final TextView englishNowLevel;

  @NonNull
  public final RelativeLayout goalEngLevel;

  @NonNull
  public final RelativeLayout goalLireLevel;

  @NonNull
  public final RelativeLayout goalRewrLevel;

  @NonNull
  public final LinearLayout intelAllt2;

  @NonNull
  public final LinearLayout intelAllt3;

  @NonNull
  public final RelativeLayout intelEngLevel;

  @NonNull
  public final RelativeLayout intelLireLevel;

  @NonNull
  public final ImageView intelMePic;

  @NonNull
  public final RelativeLayout intelRewrLevel;

  @NonNull
  public final TextView intelUsername;

  @NonNull
  public final ImageView ivMineQueMyque0;

  @NonNull
  public final ImageView ivMineQueMyque2;

  @NonNull
  public final ImageView ivMineQueNotification;

  @NonNull
  public final ImageView ivMineQueNotification1;

  @NonNull
  public final ImageView ivMineQueNotification2;

  @NonNull
  public final ImageView ivMineQueNotification3;

  @NonNull
  public final TextView lwlt;

  @NonNull
  public final TextView nowEnlevel;

  @NonNull
  public final TextView nowLklevel;

  @NonNull
  public final TextView nowRwlevel;

  @NonNull
  public final RelativeLayout r1;

  @NonNull
  public final RelativeLayout r2;

  @NonNull
  public final TextView rwlt;

  /**
   * Private so that instances come only from bind, after every view has been found. It only stores
   * the references, in the same order that bind looks them up.
   */
  private KnowledgeLevelBinding(@NonNull LinearLayout rootView, @NonNull Button buttonBack,
      @NonNull Button buttonLevelCommit, @NonNull TextView chosenEnlevel,
      @NonNull TextView chosenLslevel, @NonNull TextView chosenNowEnlevel,
      @NonNull TextView chosenNowLklevel, @NonNull TextView chosenNowRwlevel,
      @NonNull TextView chosenRwlevel, @NonNull TextView elt, @NonNull TextView englishGoalLevel,
      @NonNull TextView englishNowLevel, @NonNull RelativeLayout goalEngLevel,
      @NonNull RelativeLayout goalLireLevel, @NonNull RelativeLayout goalRewrLevel,
      @NonNull LinearLayout intelAllt2, @NonNull LinearLayout intelAllt3,
      @NonNull RelativeLayout intelEngLevel, @NonNull RelativeLayout intelLireLevel,
      @NonNull ImageView intelMePic, @NonNull RelativeLayout intelRewrLevel,
      @NonNull TextView intelUsername, @NonNull ImageView ivMineQueMyque0,
      @NonNull ImageView ivMineQueMyque2, @NonNull ImageView ivMineQueNotification,
      @NonNull ImageView ivMineQueNotification1, @NonNull ImageView ivMineQueNotification2,
      @NonNull ImageView ivMineQueNotification3, @NonNull TextView lwlt,
      @NonNull TextView nowEnlevel, @NonNull TextView nowLklevel, @NonNull TextView nowRwlevel,
      @NonNull RelativeLayout r1, @NonNull RelativeLayout r2, @NonNull TextView rwlt) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonLevelCommit = buttonLevelCommit;
    this.chosenEnlevel = chosenEnlevel;
    this.chosenLslevel = chosenLslevel;
    this.chosenNowEnlevel = chosenNowEnlevel;
    this.chosenNowLklevel = chosenNowLklevel;
    this.chosenNowRwlevel = chosenNowRwlevel;
    this.chosenRwlevel = chosenRwlevel;
    this.elt = elt;
    this.englishGoalLevel = englishGoalLevel;
    this.englishNowLevel = englishNowLevel;
    this.goalEngLevel = goalEngLevel;
    this.goalLireLevel = goalLireLevel;
    this.goalRewrLevel = goalRewrLevel;
    this.intelAllt2 = intelAllt2;
    this.intelAllt3 = intelAllt3;
    this.intelEngLevel = intelEngLevel;
    this.intelLireLevel = intelLireLevel;
    this.intelMePic = intelMePic;
    this.intelRewrLevel = intelRewrLevel;
    this.intelUsername = intelUsername;
    this.ivMineQueMyque0 = ivMineQueMyque0;
    this.ivMineQueMyque2 = ivMineQueMyque2;
    this.ivMineQueNotification = ivMineQueNotification;
    this.ivMineQueNotification1 = ivMineQueNotification1;
    this.ivMineQueNotification2 = ivMineQueNotification2;
    this.ivMineQueNotification3 = ivMineQueNotification3;
    this.lwlt = lwlt;
    this.nowEnlevel = nowEnlevel;
    this.nowLklevel = nowLklevel;
    this.nowRwlevel = nowRwlevel;
    this.r1 = r1;
    this.r2 = r2;
    this.rwlt = rwlt;
  }

  /**
   * Returns the top view of the bound tree, the one to add to a window or to a parent.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout attributes from the XML are not resolved against any
   * container, and the result is attached nowhere.
   */
  @NonNull
  public static KnowledgeLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static KnowledgeLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false as attachToRoot. With true, LayoutInflater would return parent instead
    // of the layout's own root, and bind would then search and cast the wrong view. Passing parent
    // still lets the root's layout params be created for that container.
    View root = inflater.inflate(R.layout.knowledge_level, parent, false);
    // Attaching is done here by hand so that the returned binding still wraps the layout root.
    // When attachToParent is true, the caller must supply a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Because inflate ends in bind, inflating a layout that lacks a required id fails in the same
    // way as calling bind directly.
    return bind(root);
  }

  /**
   * Looks up each required child under rootView in a fixed order and throws on the first absent
   * one, so a partial binding is never returned. For example, if both button_back and elt are
   * missing, the exception names button_back, because it is checked first.
   */
  @NonNull
  public static KnowledgeLevelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labeled block lets every failed check jump to the single throw below. id is assigned
    // before each lookup, so it still holds the failing id after the break.
    missingId: {
      id = R.id.button_back;
      // findChildViewById returns null rather than throwing when the id is not found under
      // rootView, and the null checks depend on that.
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_level_commit;
      // The declared variable type drives an unchecked generic cast. A view of another class under
      // this id fails with ClassCastException at this assignment, not at the null check.
      Button buttonLevelCommit = ViewBindings.findChildViewById(rootView, id);
      if (buttonLevelCommit == null) {
        break missingId;
      }

      id = R.id.chosen_enlevel;
      TextView chosenEnlevel = ViewBindings.findChildViewById(rootView, id);
      if (chosenEnlevel == null) {
        break missingId;
      }

      id = R.id.chosen_lslevel;
      TextView chosenLslevel = ViewBindings.findChildViewById(rootView, id);
      if (chosenLslevel == null) {
        break missingId;
      }

      id = R.id.chosen_now_enlevel;
      TextView chosenNowEnlevel = ViewBindings.findChildViewById(rootView, id);
      if (chosenNowEnlevel == null) {
        break missingId;
      }

      id = R.id.chosen_now_lklevel;
      TextView chosenNowLklevel = ViewBindings.findChildViewById(rootView, id);
      if (chosenNowLklevel == null) {
        break missingId;
      }

      id = R.id.chosen_now_rwlevel;
      TextView chosenNowRwlevel = ViewBindings.findChildViewById(rootView, id);
      if (chosenNowRwlevel == null) {
        break missingId;
      }

      id = R.id.chosen_rwlevel;
      TextView chosenRwlevel = ViewBindings.findChildViewById(rootView, id);
      if (chosenRwlevel == null) {
        break missingId;
      }

      id = R.id.elt;
      TextView elt = ViewBindings.findChildViewById(rootView, id);
      if (elt == null) {
        break missingId;
      }

      id = R.id.english_goal_level;
      TextView englishGoalLevel = ViewBindings.findChildViewById(rootView, id);
      if (englishGoalLevel == null) {
        break missingId;
      }

      id = R.id.english_now_level;
      TextView englishNowLevel = ViewBindings.findChildViewById(rootView, id);
      if (englishNowLevel == null) {
        break missingId;
      }

      id = R.id.goal_eng_level;
      RelativeLayout goalEngLevel = ViewBindings.findChildViewById(rootView, id);
      if (goalEngLevel == null) {
        break missingId;
      }

      id = R.id.goal_lire_level;
      RelativeLayout goalLireLevel = ViewBindings.findChildViewById(rootView, id);
      if (goalLireLevel == null) {
        break missingId;
      }

      id = R.id.goal_rewr_level;
      RelativeLayout goalRewrLevel = ViewBindings.findChildViewById(rootView, id);
      if (goalRewrLevel == null) {
        break missingId;
      }

      id = R.id.intel_allt2;
      LinearLayout intelAllt2 = ViewBindings.findChildViewById(rootView, id);
      if (intelAllt2 == null) {
        break missingId;
      }

      id = R.id.intel_allt3;
      LinearLayout intelAllt3 = ViewBindings.findChildViewById(rootView, id);
      if (intelAllt3 == null) {
        break missingId;
      }

      id = R.id.intel_eng_level;
      RelativeLayout intelEngLevel = ViewBindings.findChildViewById(rootView, id);
      if (intelEngLevel == null) {
        break missingId;
      }

      id = R.id.intel_lire_level;
      RelativeLayout intelLireLevel = ViewBindings.findChildViewById(rootView, id);
      if (intelLireLevel == null) {
        break missingId;
      }

      id = R.id.intel_me_pic;
      ImageView intelMePic = ViewBindings.findChildViewById(rootView, id);
      if (intelMePic == null) {
        break missingId;
      }

      id = R.id.intel_rewr_level;
      RelativeLayout intelRewrLevel = ViewBindings.findChildViewById(rootView, id);
      if (intelRewrLevel == null) {
        break missingId;
      }

      id = R.id.intel_username;
      TextView intelUsername = ViewBindings.findChildViewById(rootView, id);
      if (intelUsername == null) {
        break missingId;
      }

      // Every image view here is required like the rest, with no optional lookup, so removing any
      // of them from the layout makes bind throw.
      id = R.id.iv_mine_que_myque0;
      ImageView ivMineQueMyque0 = ViewBindings.findChildViewById(rootView, id);
      if (ivMineQueMyque0 == null) {
        break missingId;
      }

      id = R.id.iv_mine_que_myque2;
      ImageView ivMineQueMyque2 = ViewBindings.findChildViewById(rootView, id);
      if (ivMineQueMyque2 == null) {
        break missingId;
      }

      id = R.id.iv_mine_que_notification;
      ImageView ivMineQueNotification = ViewBindings.findChildViewById(rootView, id);
      if (ivMineQueNotification == null) {
        break missingId;
      }

      id = R.id.iv_mine_que_notification1;
      ImageView ivMineQueNotification1 = ViewBindings.findChildViewById(rootView, id);
      if (ivMineQueNotification1 == null) {
        break missingId;
      }

      id = R.id.iv_mine_que_notification2;
      ImageView ivMineQueNotification2 = ViewBindings.findChildViewById(rootView, id);
      if (ivMineQueNotification2 == null) {
        break missingId;
      }

      id = R.id.iv_mine_que_notification3;
      ImageView ivMineQueNotification3 = ViewBindings.findChildViewById(rootView, id);
      if (ivMineQueNotification3 == null) {
        break missingId;
      }

      id = R.id.lwlt;
      TextView lwlt = ViewBindings.findChildViewById(rootView, id);
      if (lwlt == null) {
        break missingId;
      }

      id = R.id.now_enlevel;
      TextView nowEnlevel = ViewBindings.findChildViewById(rootView, id);
      if (nowEnlevel == null) {
        break missingId;
      }

      id = R.id.now_lklevel;
      TextView nowLklevel = ViewBindings.findChildViewById(rootView, id);
      if (nowLklevel == null) {
        break missingId;
      }

      id = R.id.now_rwlevel;
      TextView nowRwlevel = ViewBindings.findChildViewById(rootView, id);
      if (nowRwlevel == null) {
        break missingId;
      }

      id = R.id.r1;
      RelativeLayout r1 = ViewBindings.findChildViewById(rootView, id);
      if (r1 == null) {
        break missingId;
      }

      id = R.id.r2;
      RelativeLayout r2 = ViewBindings.findChildViewById(rootView, id);
      if (r2 == null) {
        break missingId;
      }

      id = R.id.rwlt;
      TextView rwlt = ViewBindings.findChildViewById(rootView, id);
      if (rwlt == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast assumes the layout root is a
      // LinearLayout and throws ClassCastException for any other root type.
      return new KnowledgeLevelBinding((LinearLayout) rootView, buttonBack, buttonLevelCommit,
          chosenEnlevel, chosenLslevel, chosenNowEnlevel, chosenNowLklevel, chosenNowRwlevel,
          chosenRwlevel, elt, englishGoalLevel, englishNowLevel, goalEngLevel, goalLireLevel,
          goalRewrLevel, intelAllt2, intelAllt3, intelEngLevel, intelLireLevel, intelMePic,
          intelRewrLevel, intelUsername, ivMineQueMyque0, ivMineQueMyque2, ivMineQueNotification,
          ivMineQueNotification1, ivMineQueNotification2, ivMineQueNotification3, lwlt, nowEnlevel,
          nowLklevel, nowRwlevel, r1, r2, rwlt);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message names
    // the missing view. For example, a failed rwlt lookup gives com.zaldenix.concept2:id/rwlt.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time with the id's name in the message, rather than handing back a binding
    // whose field would be null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
