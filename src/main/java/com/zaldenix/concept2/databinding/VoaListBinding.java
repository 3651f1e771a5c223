/*
 * Gives typed references to the views of the voa_list layout, so callers need no findViewById
 * calls of their own. Each inflate overload builds the view tree from R.layout.voa_list and hands
 * its root to bind. bind can also be called directly on a tree inflated elsewhere. bind finds each
 * required child by id and passes them all to the private constructor. Every field is final and
 * set once, so a binding always points at the tree it was built from.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class VoaListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself into this field instead of searching for
   * it by id.
   */
  @NonNull
  public final RelativeLayout backlayout;

  @NonNull
  public final Button buttonBack;

  @NonNull
  public final Button buttonComplete;

  @NonNull
  public final Button buttonLately;

  @NonNull
  public final ImageButton buttonShowCategory;

  @NonNull
  public final ImageButton buttonShowSearchLayout;

  @NonNull
  public final EditText editTextSearch;

  @NonNull
  public final ImageView grayline;

  @NonNull
  public final ImageView line1;

  @NonNull
  public final ImageView line2;

  @NonNull
  public final ImageView line3;

  @NonNull
  public final Button searchIcon;

  @NonNull
  public final TextView searchInfo;

  @NonNull
  public final ListView searchList;

  @NonNull
  public final RelativeLayout searchResultLayout;

  @NonNull
  public final RelativeLayout searchText;

  @NonNull
  public final RelativeLayout searchTitleLayout;

  @NonNull
  public final LinearLayout textbookMainbody;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final ListView voaList;

  @NonNull
  public final LinearLayout voaTitleLayout;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   * The parameter order must match the call in bind one for one. Many parameters share a type, so
   * a swapped pair would still compile and silently bind the wrong view.
   */
  private VoaListBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout backlayout,
      @NonNull Button buttonBack, @NonNull Button buttonComplete, @NonNull Button buttonLately,
      @NonNull ImageButton buttonShowCategory, @NonNull ImageButton buttonShowSearchLayout,
      @NonNull EditText editTextSearch, @NonNull ImageView grayline, @NonNull ImageView line1,
      @NonNull ImageView line2, @NonNull ImageView line3, @NonNull Button searchIcon,
      @NonNull TextView searchInfo, @NonNull ListView searchList,
      @NonNull RelativeLayout searchResultLayout, @NonNull RelativeLayout searchText,
      @NonNull RelativeLayout searchTitleLayout, @NonNull LinearLayout textbookMainbody,
      @NonNull TextView title, @NonNull RelativeLayout titleLayout, @NonNull ListView voaList,
      @NonNull LinearLayout voaTitleLayout) {
    this.rootView = rootView;
    this.backlayout = backlayout;
    this.buttonBack = buttonBack;
    this.buttonComplete = buttonComplete;
    this.buttonLately = buttonLately;
    this.buttonShowCategory = buttonShowCategory;
    this.buttonShowSearchLayout = buttonShowSearchLayout;
    this.editTextSearch = editTextSearch;
    this.grayline = grayline;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.searchIcon = searchIcon;
    this.searchInfo = searchInfo;
    this.searchList = searchList;
    this.searchResultLayout = searchResultLayout;
    this.searchText = searchText;
    this.searchTitleLayout = searchTitleLayout;
    this.textbookMainbody = textbookMainbody;
    this.title = title;
    this.titleLayout = titleLayout;
    this.voaList = voaList;
    this.voaTitleLayout = voaTitleLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoaListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached; the caller must add getRoot() to the screen itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoaListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When parent is given, it only supplies layout params for
    // the root. Attaching is done by the explicit addView below, because LayoutInflater.inflate
    // with attachToRoot true would return the parent instead of this layout's root.
    View root = inflater.inflate(R.layout.voa_list, parent, false);
    // When attachToParent is true, parent must be non-null or addView fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoaListBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, reported if that view is missing.
    int id;
    // Labeled block: each failed lookup breaks out to the throw after it, and only a full pass
    // reaches the return inside, so the constructor never receives a null view. Lookups run in
    // field order and stop at the first gap. For example, if both button_complete and title were
    // absent, only button_complete is reported.
    missingId: {
      // The root is not looked up by id because ViewBindings.findChildViewById searches below the
      // root, not the root itself. The cast throws ClassCastException before any child lookup if
      // the passed view is not a RelativeLayout.
      RelativeLayout backlayout = (RelativeLayout) rootView;

      id = R.id.button_back;
      // findChildViewById is generic, so the cast to Button happens at this assignment. A view
      // with this id but of another class fails with ClassCastException rather than yielding null.
      Button buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.button_complete;
      Button buttonComplete = ViewBindings.findChildViewById(rootView, id);
      if (buttonComplete == null) {
        break missingId;
      }

      id = R.id.button_lately;
      Button buttonLately = ViewBindings.findChildViewById(rootView, id);
      if (buttonLately == null) {
        break missingId;
      }

      id = R.id.button_show_category;
      ImageButton buttonShowCategory = ViewBindings.findChildViewById(rootView, id);
      if (buttonShowCategory == null) {
        break missingId;
      }

      id = R.id.button_show_searchLayout;
      ImageButton buttonShowSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonShowSearchLayout == null) {
        break missingId;
      }

      id = R.id.editText_search;
      EditText editTextSearch = ViewBindings.findChildViewById(rootView, id);
      if (editTextSearch == null) {
        break missingId;
      }

      id = R.id.grayline;
      ImageView grayline = ViewBindings.findChildViewById(rootView, id);
      if (grayline == null) {
        break missingId;
      }

      id = R.id.line1;
      ImageView line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      ImageView line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.line3;
      ImageView line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.search_icon;
      Button searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.search_info;
      TextView searchInfo = ViewBindings.findChildViewById(rootView, id);
      if (searchInfo == null) {
        break missingId;
      }

      id = R.id.search_list;
      ListView searchList = ViewBindings.findChildViewById(rootView, id);
      if (searchList == null) {
        break missingId;
      }

      id = R.id.search_result_layout;
      RelativeLayout searchResultLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchResultLayout == null) {
        break missingId;
      }

      id = R.id.search_text;
      RelativeLayout searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = R.id.search_title_layout;
      RelativeLayout searchTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchTitleLayout == null) {
        break missingId;
      }

      id = R.id.textbook_mainbody;
      LinearLayout textbookMainbody = ViewBindings.findChildViewById(rootView, id);
      if (textbookMainbody == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_layout;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.voa_list;
      ListView voaList = ViewBindings.findChildViewById(rootView, id);
      if (voaList == null) {
        break missingId;
      }

      id = R.id.voa_title_layout;
      LinearLayout voaTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (voaTitleLayout == null) {
        break missingId;
      }

      // Reached only after all 21 id lookups succeeded. rootView and backlayout are the same
      // object here.
      return new VoaListBinding((RelativeLayout) rootView, backlayout, buttonBack, buttonComplete,
          buttonLately, buttonShowCategory, buttonShowSearchLayout, editTextSearch, grayline, line1,
          line2, line3, searchIcon, searchInfo, searchList, searchResultLayout, searchText,
          searchTitleLayout, textbookMainbody, title, titleLayout, voaList, voaTitleLayout);
    }
    // Reached only through a break, so id still holds the id of the failed lookup. getResourceName
    // turns it into the full package:type/entry name, so a layout without search_list gives a
    // message ending in id/search_list.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here reports a layout that lacks a required view when the binding is built, not
    // later on a field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
