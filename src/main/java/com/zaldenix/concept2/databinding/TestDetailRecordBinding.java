/*
 * Gives typed access to R.layout.test_detail_record: a back Button, a ListView detailList, a
 * TextView intelConclusion, RelativeLayouts r1 and r11 through r16, and an ImageView wc, under a
 * LinearLayout root. inflate builds the tree and passes it to bind, which resolves each view by id
 * in a fixed order and constructs the binding only when none is missing. The binding just stores
 * the views; detailList is bound as a plain ListView, and no adapter or data is set on it here.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class TestDetailRecordBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button buttonBack;

    @NonNull
    public final ListView detailList;

    @NonNull
    public final TextView intelConclusion;

    @NonNull
    public final RelativeLayout r1;

    @NonNull
    public final RelativeLayout r11;

    @NonNull
    public final RelativeLayout r12;

    @NonNull
    public final RelativeLayout r13;

    @NonNull
    public final RelativeLayout r14;

    @NonNull
    public final RelativeLayout r15;

    @NonNull
    public final RelativeLayout r16;

    @NonNull
    public final ImageView wc;

    /**
     * Private, so instances come only from bind after each view has been found; the fields are
     * final and fixed once set.
     */
    private TestDetailRecordBinding(@NonNull LinearLayout rootView, @NonNull Button buttonBack,
            @NonNull ListView detailList, @NonNull TextView intelConclusion,
            @NonNull RelativeLayout r1, @NonNull RelativeLayout r11, @NonNull RelativeLayout r12,
            @NonNull RelativeLayout r13, @NonNull RelativeLayout r14, @NonNull RelativeLayout r15,
            @NonNull RelativeLayout r16, @NonNull ImageView wc) {
        this.rootView = rootView;
        this.buttonBack = buttonBack;
        this.detailList = detailList;
        this.intelConclusion = intelConclusion;
        this.r1 = r1;
        this.r11 = r11;
        this.r12 = r12;
        this.r13 = r13;
        this.r14 = r14;
        this.r15 = r15;
        this.r16 = r16;
        this.wc = wc;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TestDetailRecordBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces an unattached root with no parent layout params; the caller must place
        // getRoot() in a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TestDetailRecordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if given, is used only for layout params since attachToRoot is false;
        // attaching is done below, and attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.test_detail_record, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TestDetailRecordBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out with its id, which is reported in the exception.
        int id;
        // Lookups stop at the first null in the written order; if both detail_list and wc are
        // absent, only detail_list is reported.
        missingId: {
            id = R.id.button_back;
            Button buttonBack = ViewBindings.findChildViewById(rootView, id);
            if (buttonBack == null) {
                break missingId;
            }

            id = R.id.detail_list;
            // The found view is cast to ListView, so a view with this id but another class throws
            // ClassCastException rather than the missing-view exception.
            ListView detailList = ViewBindings.findChildViewById(rootView, id);
            if (detailList == null) {
                break missingId;
            }

            id = R.id.intel_conclusion;
            TextView intelConclusion = ViewBindings.findChildViewById(rootView, id);
            if (intelConclusion == null) {
                break missingId;
            }

            id = R.id.r1;
            RelativeLayout r1 = ViewBindings.findChildViewById(rootView, id);
            if (r1 == null) {
                break missingId;
            }

            id = R.id.r11;
            RelativeLayout r11 = ViewBindings.findChildViewById(rootView, id);
            if (r11 == null) {
                break missingId;
            }

            id = R.id.r12;
            RelativeLayout r12 = ViewBindings.findChildViewById(rootView, id);
            if (r12 == null) {
                break missingId;
            }

            id = R.id.r13;
            RelativeLayout r13 = ViewBindings.findChildViewById(rootView, id);
            if (r13 == null) {
                break missingId;
            }

            id = R.id.r14;
            RelativeLayout r14 = ViewBindings.findChildViewById(rootView, id);
            if (r14 == null) {
                break missingId;
            }

            id = R.id.r15;
            RelativeLayout r15 = ViewBindings.findChildViewById(rootView, id);
            if (r15 == null) {
                break missingId;
            }

            id = R.id.r16;
            RelativeLayout r16 = ViewBindings.findChildViewById(rootView, id);
            if (r16 == null) {
                break missingId;
            }

            id = R.id.wc;
            ImageView wc = ViewBindings.findChildViewById(rootView, id);
            if (wc == null) {
                break missingId;
            }

            // Reached only after all eleven lookups succeed; a root that is not a LinearLayout
            // fails at this cast with ClassCastException.
            return new TestDetailRecordBinding((LinearLayout) rootView, buttonBack, detailList,
                    intelConclusion, r1, r11, r12, r13, r14, r15, r16, wc);
        }
        // getResourceName maps the failed id to its package:type/entry name, for example one
        // ending in id/wc; an id with no resource entry would throw Resources.NotFoundException
        // instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
