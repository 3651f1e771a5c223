/*
 * Binds the views of the book_choose layout: a RelativeLayout root that is also exposed as
 * backlayout, and four LinearLayout book entries, each with an ImageView icon and a TextView text.
 * It also binds the buttonBack and download ImageViews, relativeLayoutTitle, title and the topBook
 * LinearLayout. The inflate overloads build the tree and pass it to bind, which casts the root and
 * looks up the other seventeen views by id. bind then either throws, naming the first one absent,
 * or builds the holder.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class BookChooseBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView, so backlayout and getRoot return one view; it is the only field
   * not found by id.
   */
  @NonNull
  public final RelativeLayout backlayout;

  @NonNull
  public final LinearLayout bookFour;

  @NonNull
  public final ImageView bookFourIcon;

  @NonNull
  public final TextView bookFourText;

  @NonNull
  public final LinearLayout bookOne;

  @NonNull
  public final ImageView bookOneIcon;

  @NonNull
  public final TextView bookOneText;

  @NonNull
  public final LinearLayout bookThree;

  @NonNull
  public final ImageView bookThreeIcon;

  @NonNull
  public final TextView bookThreeText;

  @NonNull
  public final LinearLayout bookTwo;

  @NonNull
  public final ImageView bookTwoIcon;

  @NonNull
  public final TextView bookTwoText;

  /**
   * An ImageView here, while AddFullUserinfoBinding binds the same R.id.button_back as a Button;
   * the class comes from each layout, not from the id.
   */
  @NonNull
  public final ImageView buttonBack;

  @NonNull
  public final ImageView download;

  @NonNull
  public final RelativeLayout relativeLayoutTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout topBook;

  /**
   * Private, so instances come only from bind; backlayout receives the root a second time rather
   * than a separate child.
   */
  private BookChooseBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout backlayout,
      @NonNull LinearLayout bookFour, @NonNull ImageView bookFourIcon,
      @NonNull TextView bookFourText, @NonNull LinearLayout bookOne, @NonNull ImageView bookOneIcon,
      @NonNull TextView bookOneText, @NonNull LinearLayout bookThree,
      @NonNull ImageView bookThreeIcon, @NonNull TextView bookThreeText,
      @NonNull LinearLayout bookTwo, @NonNull ImageView bookTwoIcon, @NonNull TextView bookTwoText,
      @NonNull ImageView buttonBack, @NonNull ImageView download,
      @NonNull RelativeLayout relativeLayoutTitle, @NonNull TextView title,
      @NonNull LinearLayout topBook) {
    this.rootView = rootView;
    this.backlayout = backlayout;
    this.bookFour = bookFour;
    this.bookFourIcon = bookFourIcon;
    this.bookFourText = bookFourText;
    this.bookOne = bookOne;
    this.bookOneIcon = bookOneIcon;
    this.bookOneText = bookOneText;
    this.bookThree = bookThree;
    this.bookThreeIcon = bookThreeIcon;
    this.bookThreeText = bookThreeText;
    this.bookTwo = bookTwo;
    this.bookTwoIcon = bookTwoIcon;
    this.bookTwoText = bookTwoText;
    this.buttonBack = buttonBack;
    this.download = download;
    this.relativeLayoutTitle = relativeLayoutTitle;
    this.title = title;
    this.topBook = topBook;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached, with no parent to supply layout parameters for the root.
   */
  @NonNull
  public static BookChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so the inflater returns the new root itself for bind. When asked, attaching
    // is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.book_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout and contain all seventeen ids below it; an existing tree can
   * be passed directly instead of inflating one.
   */
  @NonNull
  public static BookChooseBinding bind(@NonNull View rootView) {
    // The root layout itself is the backlayout view.
    RelativeLayout backlayout = (RelativeLayout) rootView;

    // On the first missing view, leave the block with its id kept for the error message.
    int id;
    // Lookups go in alphabetical order of id name, which need not match position in the layout; if
    // both book_two and title are absent, book_two is the one reported.
    missingId: {
      id = R.id.book_four;
      LinearLayout bookFour = ViewBindings.findChildViewById(rootView, id);
      if (bookFour == null) {
        break missingId;
      }

      id = R.id.book_four_icon;
      ImageView bookFourIcon = ViewBindings.findChildViewById(rootView, id);
      if (bookFourIcon == null) {
        break missingId;
      }

      id = R.id.book_four_text;
      TextView bookFourText = ViewBindings.findChildViewById(rootView, id);
      if (bookFourText == null) {
        break missingId;
      }

      id = R.id.book_one;
      LinearLayout bookOne = ViewBindings.findChildViewById(rootView, id);
      if (bookOne == null) {
        break missingId;
      }

      id = R.id.book_one_icon;
      ImageView bookOneIcon = ViewBindings.findChildViewById(rootView, id);
      if (bookOneIcon == null) {
        break missingId;
      }

      id = R.id.book_one_text;
      TextView bookOneText = ViewBindings.findChildViewById(rootView, id);
      if (bookOneText == null) {
        break missingId;
      }

      id = R.id.book_three;
      LinearLayout bookThree = ViewBindings.findChildViewById(rootView, id);
      if (bookThree == null) {
        break missingId;
      }

      id = R.id.book_three_icon;
      ImageView bookThreeIcon = ViewBindings.findChildViewById(rootView, id);
      if (bookThreeIcon == null) {
        break missingId;
      }

      id = R.id.book_three_text;
      TextView bookThreeText = ViewBindings.findChildViewById(rootView, id);
      if (bookThreeText == null) {
        break missingId;
      }

      id = R.id.book_two;
      LinearLayout bookTwo = ViewBindings.findChildViewById(rootView, id);
      if (bookTwo == null) {
        break missingId;
      }

      id = R.id.book_two_icon;
      ImageView bookTwoIcon = ViewBindings.findChildViewById(rootView, id);
      if (bookTwoIcon == null) {
        break missingId;
      }

      id = R.id.book_two_text;
      TextView bookTwoText = ViewBindings.findChildViewById(rootView, id);
      if (bookTwoText == null) {
        break missingId;
      }

      id = R.id.button_back;
      // A view with id button_back that is not an ImageView throws ClassCastException at this
      // assignment, since the generic lookup casts on return.
      ImageView buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.download;
      ImageView download = ViewBindings.findChildViewById(rootView, id);
      if (download == null) {
        break missingId;
      }

      id = R.id.relativeLayout_title;
      RelativeLayout relativeLayoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayoutTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.top_book;
      LinearLayout topBook = ViewBindings.findChildViewById(rootView, id);
      if (topBook == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed; the root is cast again and passed twice,
      // as rootView and as backlayout.
      return new BookChooseBinding((RelativeLayout) rootView, backlayout, bookFour, bookFourIcon,
          bookFourText, bookOne, bookOneIcon, bookOneText, bookThree, bookThreeIcon, bookThreeText,
          bookTwo, bookTwoIcon, bookTwoText, buttonBack, download, relativeLayoutTitle, title,
          topBook);
    }
    // getResourceName gives the full name of the failing id, for example one ending in
    // id/top_book, so the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
