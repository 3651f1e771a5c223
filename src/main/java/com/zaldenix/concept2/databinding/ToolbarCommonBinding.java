/*
 * Binds R.layout.toolbar_common, whose root is an appcompat Toolbar holding a back ImageView, a
 * right-side ImageView and a title TextView. inflate builds the tree and hands it to bind, which
 * finds the three children in order and builds the binding only if none is missing.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class ToolbarCommonBinding implements ViewBinding {
    @NonNull
    private final Toolbar rootView;

    @NonNull
    public final ImageView toolbarIvBack;

    @NonNull
    public final ImageView toolbarIvRight;

    @NonNull
    public final TextView toolbarTvTitle;

    private ToolbarCommonBinding(@NonNull Toolbar rootView, @NonNull ImageView toolbarIvBack,
            @NonNull ImageView toolbarIvRight, @NonNull TextView toolbarTvTitle) {
        this.rootView = rootView;
        this.toolbarIvBack = toolbarIvBack;
        this.toolbarIvRight = toolbarIvRight;
        this.toolbarTvTitle = toolbarTvTitle;
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
        // Typed as Toolbar rather than View, so callers get the appcompat type without a cast of
        // their own.
        return rootView;
    }

    @NonNull
    public static ToolbarCommonBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds an unattached root with no parent layout params; the caller must add getRoot() to
        // a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ToolbarCommonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies only layout params here; with attachToParent true it must be
        // non-null, because addView is called on it below.
        View root = inflater.inflate(R.layout.toolbar_common, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarCommonBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out with its id, which is reported in the exception.
        int id;
        // Checks run back, right, then title, and stop at the first missing one, so a layout
        // lacking both icons reports toolbar_iv_back.
        missingId: {
            id = R.id.toolbar_iv_back;
            ImageView toolbarIvBack = ViewBindings.findChildViewById(rootView, id);
            if (toolbarIvBack == null) {
                break missingId;
            }

            id = R.id.toolbar_iv_right;
            ImageView toolbarIvRight = ViewBindings.findChildViewById(rootView, id);
            if (toolbarIvRight == null) {
                break missingId;
            }

            id = R.id.toolbar_tv_title;
            TextView toolbarTvTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTvTitle == null) {
                break missingId;
            }

            // Reached only when all three children exist; if the root is not a Toolbar this cast
            // throws ClassCastException.
            return new ToolbarCommonBinding((Toolbar) rootView, toolbarIvBack, toolbarIvRight,
                    toolbarTvTitle);
        }
        // id holds the failed lookup's id, and getResourceName gives its package:type/entry name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
