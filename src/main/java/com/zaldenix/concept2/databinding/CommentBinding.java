/*
 * Binds the comment layout, a RelativeLayout root holding a ListView, an EditText with Buttons,
 * several ImageViews and nested layouts. bind looks up fourteen children by id and, unlike the
 * other fields, fills the comment field with the root view itself. Both inflate methods lead into
 * bind, which throws a NullPointerException naming the first missing id.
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

public final class CommentBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button buttonExpress;

    /**
     * Not a separate child: bind assigns the root itself here, so comment and getRoot() return the
     * same RelativeLayout, and a change made through one shows through the other.
     */
    @NonNull
    public final RelativeLayout comment;

    @NonNull
    public final EditText editTextExpress;

    /**
     * This field is a RelativeLayout, not a text field; the EditText is editTextExpress.
     */
    @NonNull
    public final RelativeLayout edittext;

    @NonNull
    public final ImageView line;

    @NonNull
    public final RelativeLayout linearExpress;

    @NonNull
    public final ListView listComment;

    @NonNull
    public final ImageView micIcon;

    @NonNull
    public final ImageView micValue;

    @NonNull
    public final TextView plsay;

    @NonNull
    public final Button pressSpeak;

    @NonNull
    public final ImageButton setmode;

    @NonNull
    public final Button testListen;

    @NonNull
    public final RelativeLayout voiceView;

    @NonNull
    public final LinearLayout voicebutton;

    /**
     * Private, so instances come only from bind after the fourteen lookups have succeeded.
     */
    private CommentBinding(@NonNull RelativeLayout rootView, @NonNull Button buttonExpress,
            @NonNull RelativeLayout comment, @NonNull EditText editTextExpress,
            @NonNull RelativeLayout edittext, @NonNull ImageView line,
            @NonNull RelativeLayout linearExpress, @NonNull ListView listComment,
            @NonNull ImageView micIcon, @NonNull ImageView micValue,
            @NonNull TextView plsay, @NonNull Button pressSpeak,
            @NonNull ImageButton setmode, @NonNull Button testListen,
            @NonNull RelativeLayout voiceView, @NonNull LinearLayout voicebutton) {
        this.rootView = rootView;
        this.buttonExpress = buttonExpress;
        this.comment = comment;
        this.editTextExpress = editTextExpress;
        this.edittext = edittext;
        this.line = line;
        this.linearExpress = linearExpress;
        this.listComment = listComment;
        this.micIcon = micIcon;
        this.micValue = micValue;
        this.plsay = plsay;
        this.pressSpeak = pressSpeak;
        this.setmode = setmode;
        this.testListen = testListen;
        this.voiceView = voiceView;
        this.voicebutton = voicebutton;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that bind receives the comment root and not the parent;
        // attaching with addView needs a non-null parent.
        View root = inflater.inflate(R.layout.comment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommentBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.button_express;
            Button buttonExpress = ViewBindings.findChildViewById(rootView, id);
            if (buttonExpress == null) {
                break missingId;
            }

            // The root is cast here, before the remaining lookups, so a root that is not a
            // RelativeLayout fails with ClassCastException at this point even if later children
            // are missing. No lookup is done for this field, because findChildViewById only
            // searches below the root and could not return the root itself.
            RelativeLayout comment = (RelativeLayout) rootView;

            id = R.id.editText_express;
            EditText editTextExpress = ViewBindings.findChildViewById(rootView, id);
            if (editTextExpress == null) {
                break missingId;
            }

            id = R.id.edittext;
            RelativeLayout edittext = ViewBindings.findChildViewById(rootView, id);
            if (edittext == null) {
                break missingId;
            }

            id = R.id.line;
            ImageView line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.linear_express;
            RelativeLayout linearExpress = ViewBindings.findChildViewById(rootView, id);
            if (linearExpress == null) {
                break missingId;
            }

            id = R.id.list_comment;
            ListView listComment = ViewBindings.findChildViewById(rootView, id);
            if (listComment == null) {
                break missingId;
            }

            id = R.id.mic_icon;
            ImageView micIcon = ViewBindings.findChildViewById(rootView, id);
            if (micIcon == null) {
                break missingId;
            }

            id = R.id.mic_value;
            ImageView micValue = ViewBindings.findChildViewById(rootView, id);
            if (micValue == null) {
                break missingId;
            }

            id = R.id.plsay;
            TextView plsay = ViewBindings.findChildViewById(rootView, id);
            if (plsay == null) {
                break missingId;
            }

            id = R.id.press_speak;
            Button pressSpeak = ViewBindings.findChildViewById(rootView, id);
            if (pressSpeak == null) {
                break missingId;
            }

            id = R.id.setmode;
            ImageButton setmode = ViewBindings.findChildViewById(rootView, id);
            if (setmode == null) {
                break missingId;
            }

            id = R.id.test_listen;
            Button testListen = ViewBindings.findChildViewById(rootView, id);
            if (testListen == null) {
                break missingId;
            }

            id = R.id.voice_view;
            RelativeLayout voiceView = ViewBindings.findChildViewById(rootView, id);
            if (voiceView == null) {
                break missingId;
            }

            id = R.id.voicebutton;
            LinearLayout voicebutton = ViewBindings.findChildViewById(rootView, id);
            if (voicebutton == null) {
                break missingId;
            }

            // comment and the cast rootView are passed as two arguments but are the same object.
            return new CommentBinding((RelativeLayout) rootView, buttonExpress, comment,
                    editTextExpress, edittext, line, linearExpress, listComment, micIcon, micValue,
                    plsay, pressSpeak, setmode, testListen, voiceView, voicebutton);
        }
        // A missing voicebutton, for example, gives a message ending in id/voicebutton. Because
        // the checks stop at the first failure, a layout missing several views still reports only
        // one per call.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
