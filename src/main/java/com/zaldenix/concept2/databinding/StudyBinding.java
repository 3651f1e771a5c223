/*
 * Gives typed access to the views of R.layout.study, a LinearLayout root holding a title bar,
 * buttons, text tabs, ad containers, a ViewPager and a WordCard, so callers use fields instead of
 * repeated id lookups. Both inflate overloads build the tree and pass it to bind, and bind can
 * also be called on a tree inflated elsewhere. bind resolves each required child by id in a fixed
 * order and hands the results to the private constructor. After that the instance only stores the
 * references; the root is exposed through getRoot and, as the same object, through backlayout.
 */
package com.zaldenix.concept2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.zaldenix.concept2.R;
import com.zaldenix.concept2.widget.WordCard;
import com.zaldenix.core.common.widget.ContextMenu;

public final class StudyBinding implements ViewBinding {
    /**
     * Root of the bound tree, returned by getRoot; bind stores this same object in backlayout as
     * well.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout adViewParent;

    /**
     * Not found by id: bind assigns the root view itself here, so backlayout == getRoot() holds
     * for every instance.
     */
    @NonNull
    public final LinearLayout backlayout;

    @NonNull
    public final Button buttonBack;

    @NonNull
    public final ContextMenu contextMenu;

    @NonNull
    public final RelativeLayout daMengAdLayout;

    @NonNull
    public final Button favor;

    @NonNull
    public final LinearLayout l1Select;

    @NonNull
    public final ViewPager mainBody;

    @NonNull
    public final RelativeLayout myAd;

    @NonNull
    public final ImageView photoImage;

    @NonNull
    public final Button share;

    @NonNull
    public final ImageView studyLine1;

    @NonNull
    public final ImageView studyLine2;

    @NonNull
    public final TextView studyText;

    @NonNull
    public final RelativeLayout titlebar;

    @NonNull
    public final TextView voaButtonExercise;

    @NonNull
    public final TextView voaButtonKnowledge;

    @NonNull
    public final TextView voaButtonReRead;

    @NonNull
    public final TextView voaButtonRemark;

    @NonNull
    public final TextView voaButtonText;

    @NonNull
    public final TextView voaRank;

    @NonNull
    public final WordCard word;

    /**
     * Private, so instances come only from bind, which has already checked every view argument for
     * null; the fields are final and are not reassigned after this.
     */
    private StudyBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout adViewParent,
            @NonNull LinearLayout backlayout, @NonNull Button buttonBack,
            @NonNull ContextMenu contextMenu, @NonNull RelativeLayout daMengAdLayout,
            @NonNull Button favor, @NonNull LinearLayout l1Select, @NonNull ViewPager mainBody,
            @NonNull RelativeLayout myAd, @NonNull ImageView photoImage, @NonNull Button share,
            @NonNull ImageView studyLine1, @NonNull ImageView studyLine2,
            @NonNull TextView studyText, @NonNull RelativeLayout titlebar,
            @NonNull TextView voaButtonExercise, @NonNull TextView voaButtonKnowledge,
            @NonNull TextView voaButtonReRead, @NonNull TextView voaButtonRemark,
            @NonNull TextView voaButtonText, @NonNull TextView voaRank, @NonNull WordCard word) {
        this.rootView = rootView;
        this.adViewParent = adViewParent;
        this.backlayout = backlayout;
        this.buttonBack = buttonBack;
        this.contextMenu = contextMenu;
        this.daMengAdLayout = daMengAdLayout;
        this.favor = favor;
        this.l1Select = l1Select;
        this.mainBody = mainBody;
        this.myAd = myAd;
        this.photoImage = photoImage;
        this.share = share;
        this.studyLine1 = studyLine1;
        this.studyLine2 = studyLine2;
        this.studyText = studyText;
        this.titlebar = titlebar;
        this.voaButtonExercise = voaButtonExercise;
        this.voaButtonKnowledge = voaButtonKnowledge;
        this.voaButtonReRead = voaButtonReRead;
        this.voaButtonRemark = voaButtonRemark;
        this.voaButtonText = voaButtonText;
        this.voaRank = voaRank;
        this.word = word;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StudyBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and false mean the root gets no layout params from a parent and is not
        // attached, so the caller must add getRoot() to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StudyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false here even when attachToParent is true: the parent is still passed
        // so the inflater can build matching layout params for the root, and the attaching is done
        // separately below.
        View root = inflater.inflate(R.layout.study, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // with no check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StudyBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out with its id, which is reported in the exception.
        int id;
        // Lookups run in the order written and stop at the first null, so if several views are
        // absent only the earliest is reported; a layout lacking both favor and share reports
        // favor, and share is never looked up.
        missingId: {
            id = R.id.adViewParent;
            // findChildViewById searches beneath rootView, and its generic result is cast to the
            // declared type, so a view that has this id but a different class throws
            // ClassCastException rather than taking the missing-view path.
            RelativeLayout adViewParent = ViewBindings.findChildViewById(rootView, id);
            if (adViewParent == null) {
                break missingId;
            }

            // The root is cast rather than looked up; if rootView is not a LinearLayout this
            // throws ClassCastException, not the missing-view NullPointerException.
            LinearLayout backlayout = (LinearLayout) rootView;

            id = R.id.button_back;
            Button buttonBack = ViewBindings.findChildViewById(rootView, id);
            if (buttonBack == null) {
                break missingId;
            }

            id = R.id.context_menu;
            ContextMenu contextMenu = ViewBindings.findChildViewById(rootView, id);
            if (contextMenu == null) {
                break missingId;
            }

            id = R.id.da_meng_ad_layout;
            RelativeLayout daMengAdLayout = ViewBindings.findChildViewById(rootView, id);
            if (daMengAdLayout == null) {
                break missingId;
            }

            id = R.id.favor;
            Button favor = ViewBindings.findChildViewById(rootView, id);
            if (favor == null) {
                break missingId;
            }

            id = R.id.l1_select;
            LinearLayout l1Select = ViewBindings.findChildViewById(rootView, id);
            if (l1Select == null) {
                break missingId;
            }

            id = R.id.mainBody;
            ViewPager mainBody = ViewBindings.findChildViewById(rootView, id);
            if (mainBody == null) {
                break missingId;
            }

            id = R.id.my_ad;
            RelativeLayout myAd = ViewBindings.findChildViewById(rootView, id);
            if (myAd == null) {
                break missingId;
            }

            id = R.id.photoImage;
            ImageView photoImage = ViewBindings.findChildViewById(rootView, id);
            if (photoImage == null) {
                break missingId;
            }

            id = R.id.share;
            Button share = ViewBindings.findChildViewById(rootView, id);
            if (share == null) {
                break missingId;
            }

            id = R.id.study_line1;
            ImageView studyLine1 = ViewBindings.findChildViewById(rootView, id);
            if (studyLine1 == null) {
                break missingId;
            }

            id = R.id.study_line2;
            ImageView studyLine2 = ViewBindings.findChildViewById(rootView, id);
            if (studyLine2 == null) {
                break missingId;
            }

            id = R.id.study_text;
            TextView studyText = ViewBindings.findChildViewById(rootView, id);
            if (studyText == null) {
                break missingId;
            }

            id = R.id.titlebar;
            RelativeLayout titlebar = ViewBindings.findChildViewById(rootView, id);
            if (titlebar == null) {
                break missingId;
            }

            id = R.id.voa_button_exercise;
            TextView voaButtonExercise = ViewBindings.findChildViewById(rootView, id);
            if (voaButtonExercise == null) {
                break missingId;
            }

            id = R.id.voa_button_knowledge;
            TextView voaButtonKnowledge = ViewBindings.findChildViewById(rootView, id);
            if (voaButtonKnowledge == null) {
                break missingId;
            }

            id = R.id.voa_button_reRead;
            TextView voaButtonReRead = ViewBindings.findChildViewById(rootView, id);
            if (voaButtonReRead == null) {
                break missingId;
            }

            id = R.id.voa_button_remark;
            TextView voaButtonRemark = ViewBindings.findChildViewById(rootView, id);
            if (voaButtonRemark == null) {
                break missingId;
            }

            id = R.id.voa_button_text;
            TextView voaButtonText = ViewBindings.findChildViewById(rootView, id);
            if (voaButtonText == null) {
                break missingId;
            }

            id = R.id.voa_rank;
            TextView voaRank = ViewBindings.findChildViewById(rootView, id);
            if (voaRank == null) {
                break missingId;
            }

            id = R.id.word;
            WordCard word = ViewBindings.findChildViewById(rootView, id);
            if (word == null) {
                break missingId;
            }

            // Reached only when every lookup above returned non-null; the root is cast a second
            // time for the private rootView field, so rootView and backlayout end up the same
            // object.
            return new StudyBinding((LinearLayout) rootView, adViewParent, backlayout, buttonBack,
                    contextMenu, daMengAdLayout, favor, l1Select, mainBody, myAd, photoImage, share,
                    studyLine1, studyLine2, studyText, titlebar, voaButtonExercise,
                    voaButtonKnowledge, voaButtonReRead, voaButtonRemark, voaButtonText, voaRank,
                    word);
        }
        // getResourceName turns the int id held in id into its package:type/entry name, so a
        // missing favor gives a name ending in id/favor; if the id had no resource entry, this
        // call would throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing here with the resource name shows which required view the layout lacks, instead
        // of a later null dereference on a field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
