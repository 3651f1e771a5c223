/*
 * Binds the rank layout, which has fourteen required children: nine TextViews, two
 * CircleImageViews, an ImageView, a ListView and a PullToRefreshView. inflate builds the tree, and
 * bind fetches every child before the private constructor assigns them. An instance therefore
 * exists only when all fourteen were found. Callers reach the root through getRoot and each child
 * through its public final field.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;
import com.zaldenix.concept2.widget.CircleImageView;
import com.zaldenix.core.common.widget.pulltorefresh.PullToRefreshView;

public final class RankBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView championReadWords;

  public final PullToRefreshView listViewRefresh;

  public final CircleImageView myImage;

  public final TextView rankInfo;

  public final ListView rankList;

  public final TextView rankMonth;

  public final TextView rankNote;

  public final ImageView rankOlive;

  public final TextView rankToday;

  public final CircleImageView rankUserImage;

  public final TextView rankUserImageText;

  public final TextView rankUserName;

  public final TextView rankWeek;

  public final TextView username;

  private RankBinding(LinearLayout rootView, TextView championReadWords,
      PullToRefreshView listViewRefresh, CircleImageView myImage, TextView rankInfo,
      ListView rankList, TextView rankMonth, TextView rankNote, ImageView rankOlive,
      TextView rankToday, CircleImageView rankUserImage, TextView rankUserImageText,
      TextView rankUserName, TextView rankWeek, TextView username) {
    this.rootView = rootView;
    this.championReadWords = championReadWords;
    this.listViewRefresh = listViewRefresh;
    this.myImage = myImage;
    this.rankInfo = rankInfo;
    this.rankList = rankList;
    this.rankMonth = rankMonth;
    this.rankNote = rankNote;
    this.rankOlive = rankOlive;
    this.rankToday = rankToday;
    this.rankUserImage = rankUserImage;
    this.rankUserImageText = rankUserImageText;
    this.rankUserName = rankUserName;
    this.rankWeek = rankWeek;
    this.username = username;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static RankBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RankBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with false and adding the view separately keeps the returned root the inflated
    // LinearLayout. A true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.rank, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RankBinding bind(View rootView) {
    // The id of the view being looked up is kept so a missing one can be named.
    int id;
    // Lookups follow the order below, which is alphabetical by id, and stop at the first null.
    // When several views are missing, only the earliest is reported. Fixing it can then expose the
    // next one on the following run.
    missingId: {
      id = R.id.champion_read_words;
      TextView championReadWords = ViewBindings.findChildViewById(rootView, id);
      if (championReadWords == null) {
        break missingId;
      }

      id = R.id.list_view_refresh;
      // The generic result is assigned to PullToRefreshView, so the view under list_view_refresh
      // must be that class or a subclass. A view of the wrong type throws ClassCastException here
      // rather than being reported as missing.
      PullToRefreshView listViewRefresh = ViewBindings.findChildViewById(rootView, id);
      if (listViewRefresh == null) {
        break missingId;
      }

      id = R.id.my_image;
      // The same typed assignment applies here: my_image, and rank_user_image below, must both
      // hold CircleImageView instances.
      CircleImageView myImage = ViewBindings.findChildViewById(rootView, id);
      if (myImage == null) {
        break missingId;
      }

      id = R.id.rank_info;
      TextView rankInfo = ViewBindings.findChildViewById(rootView, id);
      if (rankInfo == null) {
        break missingId;
      }

      id = R.id.rank_list;
      ListView rankList = ViewBindings.findChildViewById(rootView, id);
      if (rankList == null) {
        break missingId;
      }

      id = R.id.rank_month;
      TextView rankMonth = ViewBindings.findChildViewById(rootView, id);
      if (rankMonth == null) {
        break missingId;
      }

      id = R.id.rank_note;
      TextView rankNote = ViewBindings.findChildViewById(rootView, id);
      if (rankNote == null) {
        break missingId;
      }

      id = R.id.rank_olive;
      ImageView rankOlive = ViewBindings.findChildViewById(rootView, id);
      if (rankOlive == null) {
        break missingId;
      }

      id = R.id.rank_today;
      TextView rankToday = ViewBindings.findChildViewById(rootView, id);
      if (rankToday == null) {
        break missingId;
      }

      id = R.id.rank_user_image;
      CircleImageView rankUserImage = ViewBindings.findChildViewById(rootView, id);
      if (rankUserImage == null) {
        break missingId;
      }

      id = R.id.rank_user_image_text;
      TextView rankUserImageText = ViewBindings.findChildViewById(rootView, id);
      if (rankUserImageText == null) {
        break missingId;
      }

      id = R.id.rank_user_name;
      TextView rankUserName = ViewBindings.findChildViewById(rootView, id);
      if (rankUserName == null) {
        break missingId;
      }

      id = R.id.rank_week;
      TextView rankWeek = ViewBindings.findChildViewById(rootView, id);
      if (rankWeek == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // All fourteen views were found, and the root must be a LinearLayout. The arguments must
      // follow the constructor's parameter order. Several neighbouring parameters are TextViews,
      // so swapping two would still compile but wire fields to the wrong views.
      return new RankBinding((LinearLayout) rootView, championReadWords, listViewRefresh, myImage,
          rankInfo, rankList, rankMonth, rankNote, rankOlive, rankToday, rankUserImage,
          rankUserImageText, rankUserName, rankWeek, username);
    }
    // If only rank_week is missing, twelve lookups succeed and the thirteenth breaks out, so
    // username is never searched. The message then names rank_week.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
