/*
 * An input popup for writing a top-level comment or a reply. The caller chains setEpisodeId,
 * setComment (the comment being replied to, or nothing for a top-level comment) and
 * setCommentSender, then calls showAtLocation, which also toggles the soft keyboard. Send checks
 * the text, dismisses the window, and passes the content, episode id, type and parent id to the
 * CommentSender.
 */
package com.zaldenix.module.movies.ui.series;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.zaldenix.module.movies.R;
import com.zaldenix.module.movies.data.model.Comment;

public class CommentInputWindow extends PopupWindow {

    private String episodeId;
    /**
     * Null means a new top-level comment; otherwise this is the comment being replied to.
     */
    private Comment comment = null;
    private CommentSender mSender;
    private final InputMethodManager mInputMethodManager;
    private Context mContext;

    EditText mContentEdt;

    public CommentInputWindow(Context context) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());
        mContext = context;

        final View root = LayoutInflater.from(context)
                .inflate(R.layout.imovies_window_input_comment, null);
        setContentView(root);

        mContentEdt = root.findViewById(R.id.imv_input_content);
        root.findViewById(R.id.imv_input_dismiss).setOnClickListener(this::close);
        root.findViewById(R.id.imv_input_send).setOnClickListener(this::clickSend);

        mInputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        setFocusable(true);
        // Outside touches do not dismiss this window; the close button does.
        setOutsideTouchable(false);
        // Resizes the window when the keyboard appears, so the input field stays visible.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setAnimationStyle(R.style.IMoviePopup);
    }

    public CommentInputWindow setComment(Comment comment) {
        this.comment = comment;
        return this;
    }

    public CommentInputWindow setEpisodeId(String id) {
        this.episodeId = id;
        return this;
    }

    public CommentInputWindow setCommentSender(CommentSender sender) {
        this.mSender = sender;
        return this;
    }

    void close(View view) {
        this.dismiss();
    }

    /**
     * Empty text, or text longer than 255 characters, gets a toast and the window stays open. For
     * example, 255 characters are accepted and 256 are refused. Text is not trimmed, so input made
     * only of spaces passes the empty check.
     */
    void clickSend(View view) {
        String context = mContentEdt.getText().toString();
        if (TextUtils.isEmpty(context)) {
            Toast.makeText(mContext, "评论不可为空!", Toast.LENGTH_SHORT).show();
            return;
        }

        if (context.length() > 255) {
            Toast.makeText(mContext, "评论太长了!", Toast.LENGTH_SHORT).show();
            return;
        }

        // Dismissed before sending, so the sender runs with the window already closed. If no
        // sender is set, the text is dropped.
        dismiss();

        if (mSender != null) {
            // A top-level comment sends type "0" and a null topId. A reply reuses the parent's
            // shuoshuoType and sends the parent's id as topId.
            String type = comment == null ? "0" : comment.shuoshuoType;
            String topId = comment == null ? null : comment.id;
            mSender.send(context, episodeId, type, topId);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // toggleSoftInput flips the keyboard state, so the keyboard appears only if it was hidden
        // when the window opened.
        mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // 弹出输入键盘
    }

    /**
     * Implemented by the host to post the comment.
     */
    interface CommentSender {
        void send(String content, String episodeId, String type, String topId);
    }
}
