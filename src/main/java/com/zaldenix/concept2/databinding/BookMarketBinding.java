/*
 * Binds the book_market layout, keeping its LinearLayout root plus a PullToRefreshListView, a
 * Spinner, an ImageButton and a TextView. inflate builds the tree and hands it to bind. bind finds
 * the four children by id in a fixed order and then either builds the binding or throws with the
 * first id it could not find.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaldenix.concept2.R;

public final class BookMarketBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final PullToRefreshListView bookList;

    @NonNull
    public final Spinner bookType;

    @NonNull
    public final ImageButton titlebarBackButton;

    @NonNull
    public final TextView titlebarTitle;

    private BookMarketBinding(@NonNull LinearLayout rootView,
            @NonNull PullToRefreshListView bookList, @NonNull Spinner bookType,
            @NonNull ImageButton titlebarBackButton, @NonNull TextView titlebarTitle) {
        this.rootView = rootView;
        this.bookList = bookList;
        this.bookType = bookType;
        this.titlebarBackButton = titlebarBackButton;
        this.titlebarTitle = titlebarTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BookMarketBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BookMarketBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that the view returned is the book_market root. The parent,
        // if given, only supplies layout params; attaching is done below with addView, which needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.book_market, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BookMarketBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.book_list;
            // The PullToRefreshListView comes from the pull-to-refresh library and is looked up
            // like any other View with an implicit cast. A view of another class under book_list
            // therefore fails with ClassCastException rather than the missing-view error.
            PullToRefreshListView bookList = ViewBindings.findChildViewById(rootView, id);
            if (bookList == null) {
                break missingId;
            }

            id = R.id.book_type;
            Spinner bookType = ViewBindings.findChildViewById(rootView, id);
            if (bookType == null) {
                break missingId;
            }

            id = R.id.titlebar_back_button;
            ImageButton titlebarBackButton = ViewBindings.findChildViewById(rootView, id);
            if (titlebarBackButton == null) {
                break missingId;
            }

            id = R.id.titlebar_title;
            TextView titlebarTitle = ViewBindings.findChildViewById(rootView, id);
            if (titlebarTitle == null) {
                break missingId;
            }

            return new BookMarketBinding((LinearLayout) rootView, bookList, bookType,
                    titlebarBackButton, titlebarTitle);
        }
        // For a missing book_type, the message is "Missing required view with ID: " followed by
        // the full resource name ending in id/book_type.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
