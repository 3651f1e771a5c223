/*
 * Holds typed references to the views of the read layout so callers can reach them without their
 * own id lookups. The inflate overloads build the view tree from R.layout.read and pass its root
 * to bind. bind finds each required child by id, and a binding is created only after all of them
 * have been found. The root RelativeLayout is stored twice: privately as the value of getRoot, and
 * publicly as backlayout. Once constructed, the object keeps only these references and makes no
 * further lookups.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;
import com.zaldenix.concept2.widget.MyListView;

public final class ReadBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value returned by getRoot; it is the same object as
   * backlayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This field is not filled by a child lookup: bind passes the root view itself here, so changes
   * made through backlayout apply to the whole layout.
   */
  @NonNull
  public final RelativeLayout backlayout;

  @NonNull
  public final TextView imvCurrentTime;

  @NonNull
  public final LinearLayout imvPlayStateInfo;

  @NonNull
  public final SeekBar imvSeekbarPlayer;

  @NonNull
  public final TextView imvTotalTime;

  @NonNull
  public final LinearLayout readBottomLin;

  @NonNull
  public final MyListView senList;

  @NonNull
  public final TextView tvReadMix;

  @NonNull
  public final TextView tvReadShare;

  @NonNull
  public final TextView tvReadSore;

  /**
   * Private, so every instance comes from bind, after each view has been checked to be non-null.
   */
  private ReadBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout backlayout,
      @NonNull TextView imvCurrentTime, @NonNull LinearLayout imvPlayStateInfo,
      @NonNull SeekBar imvSeekbarPlayer, @NonNull TextView imvTotalTime,
      @NonNull LinearLayout readBottomLin, @NonNull MyListView senList,
      @NonNull TextView tvReadMix, @NonNull TextView tvReadShare, @NonNull TextView tvReadSore) {
    this.rootView = rootView;
    this.backlayout = backlayout;
    this.imvCurrentTime = imvCurrentTime;
    this.imvPlayStateInfo = imvPlayStateInfo;
    this.imvSeekbarPlayer = imvSeekbarPlayer;
    this.imvTotalTime = imvTotalTime;
    this.readBottomLin = readBottomLin;
    this.senList = senList;
    this.tvReadMix = tvReadMix;
    this.tvReadShare = tvReadShare;
    this.tvReadSore = tvReadSore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReadBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout's own root and uses parent
    // only to build layout params; attaching, when asked for, happens below.
    View root = inflater.inflate(R.layout.read, parent, false);
    // Passing true here requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReadBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out to the error below.
    int id;
    // id always holds the last id tried, so after a break it names the missing view. For example,
    // if both tv_read_share and tv_read_sore are absent, the break at tv_read_share comes first
    // and only that name is reported.
    missingId: {
      // The root is cast before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException instead of the missing-view error.
      RelativeLayout __main = (RelativeLayout) rootView;

      id = R.id.imv_current_time;
      TextView imvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (imvCurrentTime == null) {
        break missingId;
      }

      id = R.id.imv_play_state_info;
      LinearLayout imvPlayStateInfo = ViewBindings.findChildViewById(rootView, id);
      if (imvPlayStateInfo == null) {
        break missingId;
      }

      id = R.id.imv_seekbar_player;
      SeekBar imvSeekbarPlayer = ViewBindings.findChildViewById(rootView, id);
      if (imvSeekbarPlayer == null) {
        break missingId;
      }

      id = R.id.imv_total_time;
      TextView imvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (imvTotalTime == null) {
        break missingId;
      }

      id = R.id.read_bottom_lin;
      LinearLayout readBottomLin = ViewBindings.findChildViewById(rootView, id);
      if (readBottomLin == null) {
        break missingId;
      }

      id = R.id.sen_list;
      MyListView senList = ViewBindings.findChildViewById(rootView, id);
      if (senList == null) {
        break missingId;
      }

      id = R.id.tv_read_mix;
      TextView tvReadMix = ViewBindings.findChildViewById(rootView, id);
      if (tvReadMix == null) {
        break missingId;
      }

      id = R.id.tv_read_share;
      TextView tvReadShare = ViewBindings.findChildViewById(rootView, id);
      if (tvReadShare == null) {
        break missingId;
      }

      id = R.id.tv_read_sore;
      TextView tvReadSore = ViewBindings.findChildViewById(rootView, id);
      if (tvReadSore == null) {
        break missingId;
      }

      // rootView and __main are the same object, passed once as the private root and once in
      // backlayout's slot.
      return new ReadBinding((RelativeLayout) rootView, __main, imvCurrentTime, imvPlayStateInfo,
          imvSeekbarPlayer, imvTotalTime, readBottomLin, senList, tvReadMix, tvReadShare,
          tvReadSore);
    }
    // getResourceName gives the full name in package:type/entry form, ending in id/tv_read_sore
    // for the last lookup, which makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
