/*
 * Gives typed access to the views of R.layout.test_detail: six TextViews (ans, choices, grade,
 * lessonid, quesNum, time) and six RelativeLayouts, r11 through r16, under a LinearLayout root.
 * inflate creates the tree and delegates to bind, which finds each view by id in a fixed order and
 * passes them to the private constructor. The resulting object only holds those final references,
 * and getRoot returns the root for adding to a hierarchy.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zaldenix.concept2.R;

public final class TestDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView ans;

    @NonNull
    public final TextView choices;

    @NonNull
    public final TextView grade;

    @NonNull
    public final TextView lessonid;

    @NonNull
    public final TextView quesNum;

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
    public final TextView time;

    /**
     * Private, so the only way to obtain an instance is bind, which has rejected a null for every
     * argument before calling this.
     */
    private TestDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView ans,
            @NonNull TextView choices, @NonNull TextView grade, @NonNull TextView lessonid,
            @NonNull TextView quesNum, @NonNull RelativeLayout r11, @NonNull RelativeLayout r12,
            @NonNull RelativeLayout r13, @NonNull RelativeLayout r14, @NonNull RelativeLayout r15,
            @NonNull RelativeLayout r16, @NonNull TextView time) {
        this.rootView = rootView;
        this.ans = ans;
        this.choices = choices;
        this.grade = grade;
        this.lessonid = lessonid;
        this.quesNum = quesNum;
        this.r11 = r11;
        this.r12 = r12;
        this.r13 = r13;
        this.r14 = r14;
        this.r15 = r15;
        this.r16 = r16;
        this.time = time;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TestDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Neither parent layout params nor attachment happen on this path; the caller places
        // getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TestDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the parent only shapes the layout params; with
        // attachToParent true, a null parent fails at addView below.
        View root = inflater.inflate(R.layout.test_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TestDetailBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out with its id, which is reported in the exception.
        int id;
        // The scan stops at the first absent view, so if both r13 and time are missing the message
        // names r13 and time is never looked up.
        missingId: {
            id = R.id.ans;
            // The found view is cast to the declared type, so a view with this id but another
            // class throws ClassCastException instead of reaching the error path.
            TextView ans = ViewBindings.findChildViewById(rootView, id);
            if (ans == null) {
                break missingId;
            }

            id = R.id.choices;
            TextView choices = ViewBindings.findChildViewById(rootView, id);
            if (choices == null) {
                break missingId;
            }

            id = R.id.grade;
            TextView grade = ViewBindings.findChildViewById(rootView, id);
            if (grade == null) {
                break missingId;
            }

            id = R.id.lessonid;
            TextView lessonid = ViewBindings.findChildViewById(rootView, id);
            if (lessonid == null) {
                break missingId;
            }

            id = R.id.ques_num;
            TextView quesNum = ViewBindings.findChildViewById(rootView, id);
            if (quesNum == null) {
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

            id = R.id.time;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            // Reached only after all twelve lookups succeed; a root that is not a LinearLayout
            // fails at this cast with ClassCastException.
            return new TestDetailBinding((LinearLayout) rootView, ans, choices, grade, lessonid,
                    quesNum, r11, r12, r13, r14, r15, r16, time);
        }
        // id still holds the id of the failed lookup, and getResourceName converts it to its
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
