/*
 * Binds the boundary_item layout to a RelativeLayout root and three children, two ImageViews and a
 * TextView, which bind finds by id. Inflating always goes through bind, so a missing child aborts
 * with a NullPointerException naming its id, and no binding is returned.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class BoundaryItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final ImageView ok;

    @NonNull
    public final TextView text;

    private BoundaryItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
            @NonNull ImageView ok, @NonNull TextView text) {
        this.rootView = rootView;
        this.back = back;
        this.ok = ok;
        this.text = text;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BoundaryItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BoundaryItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so that bind gets the item root; if attachToParent is true,
        // parent must be non-null for addView.
        View root = inflater.inflate(R.layout.boundary_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BoundaryItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            // The checks run back, ok, text. If both ok and text are absent, only ok is reported,
            // because the first break ends the search.
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.ok;
            ImageView ok = ViewBindings.findChildViewById(rootView, id);
            if (ok == null) {
                break missingId;
            }

            id = R.id.text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            // The RelativeLayout cast has no check, so a root of another class fails here after
            // all three children were found.
            return new BoundaryItemBinding((RelativeLayout) rootView, back, ok, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
