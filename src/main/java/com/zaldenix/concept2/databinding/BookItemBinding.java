/*
 * Binds the book_item layout into an object holding its LinearLayout root and five required
 * children looked up by id. Both inflate methods end in bind, which checks the views in order and
 * throws on the first one missing, so no instance exists with a null field.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class BookItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView bookContent;

    @NonNull
    public final ImageView bookLogo;

    @NonNull
    public final TextView bookNowPrice;

    @NonNull
    public final TextView bookOriginPrice;

    @NonNull
    public final TextView bookPress;

    /**
     * Private, so instances come only from bind after all five views were found.
     */
    private BookItemBinding(@NonNull LinearLayout rootView, @NonNull TextView bookContent,
            @NonNull ImageView bookLogo, @NonNull TextView bookNowPrice,
            @NonNull TextView bookOriginPrice, @NonNull TextView bookPress) {
        this.rootView = rootView;
        this.bookContent = bookContent;
        this.bookLogo = bookLogo;
        this.bookNowPrice = bookNowPrice;
        this.bookOriginPrice = bookOriginPrice;
        this.bookPress = bookPress;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BookItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BookItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching gives the root layout params that suit that
        // parent and still returns the item root that bind needs. A null parent, as the
        // one-argument inflate passes, gives a root with no such params. A true attachToParent
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.book_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BookItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        // If book_logo is missing, for example, the block is left with id equal to R.id.book_logo
        // even though book_content was found, and the message after the block names book_logo.
        missingId: {
            id = R.id.book_content;
            TextView bookContent = ViewBindings.findChildViewById(rootView, id);
            if (bookContent == null) {
                break missingId;
            }

            id = R.id.book_logo;
            ImageView bookLogo = ViewBindings.findChildViewById(rootView, id);
            if (bookLogo == null) {
                break missingId;
            }

            id = R.id.book_now_price;
            TextView bookNowPrice = ViewBindings.findChildViewById(rootView, id);
            if (bookNowPrice == null) {
                break missingId;
            }

            id = R.id.book_origin_price;
            TextView bookOriginPrice = ViewBindings.findChildViewById(rootView, id);
            if (bookOriginPrice == null) {
                break missingId;
            }

            id = R.id.book_press;
            TextView bookPress = ViewBindings.findChildViewById(rootView, id);
            if (bookPress == null) {
                break missingId;
            }

            // The cast to LinearLayout is unchecked, so a root of another class fails here with
            // ClassCastException after every child was found.
            return new BookItemBinding((LinearLayout) rootView, bookContent, bookLogo, bookNowPrice,
                    bookOriginPrice, bookPress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
