/*
 * Binds R.layout.team_layout_single_expression_cell, a LinearLayout root whose one required child
 * is the ImageView with id image. inflate builds the tree and forwards it to bind, which checks
 * that child before constructing the binding.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class TeamLayoutSingleExpressionCellBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView image;

    private TeamLayoutSingleExpressionCellBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView image) {
        this.rootView = rootView;
        this.image = image;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TeamLayoutSingleExpressionCellBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and false, the returned root has no parent and is not attached; the
        // caller adds getRoot() wherever it is needed.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TeamLayoutSingleExpressionCellBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params at this step; attaching happens below, so
        // attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.team_layout_single_expression_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TeamLayoutSingleExpressionCellBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out with its id, which is reported in the exception.
        int id;
        // With one lookup, R.id.image is the only id that can reach the error path below.
        missingId: {
            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            // The root is cast only after the image is found, so a root that is not a LinearLayout
            // throws ClassCastException here.
            return new TeamLayoutSingleExpressionCellBinding((LinearLayout) rootView, image);
        }
        // getResourceName yields the package:id/image form for the message; an id with no resource
        // entry would throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
