/*
 * A focusable popup for writing a comment and choosing a star rating. Submitting needs a logged-in
 * user, a non-blank comment and a non-zero rating. A failed check shows a toast and leaves the
 * window open; a passed check dismisses it and hands the trimmed comment and the doubled rating to
 * the listener.
 */
package com.zaldenix.imooclib.ui.content;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.Toast;

import com.zaldenix.imooclib.R;
import com.zaldenix.module.user.IyuUserManager;

class MarkWindow extends PopupWindow {

    private EditText mContentEdt;
    private RatingBar mRatingBar;

    private OnSubmitListener mListener;


    public MarkWindow(Context context, int width, int height) {
        super();

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        setWidth(width);
        setHeight(height);
        // A background drawable is set alongside outside-touchable, which PopupWindow needs on
        // older platform versions for outside touches to dismiss it.
        setBackgroundDrawable(new BitmapDrawable());

        setContentView(LayoutInflater.from(context).inflate(R.layout.imooc_window_mark, null));

        // initUI looks up views inside the content view, so it must run after setContentView.
        initUI();
    }

    /**
     * Prefills the stars and the text; the views exist from construction on, so this can be called
     * before the window is shown.
     */
    public void setRating(float rating,String content){
        mRatingBar.setRating(rating);
        mContentEdt.setText(content);
    }

    public void setOnSubmitListener(OnSubmitListener listener) {
        this.mListener = listener;
    }

    private void initUI() {
        mContentEdt = (EditText) getContentView().findViewById(R.id.editText);
        mRatingBar = (RatingBar) getContentView().findViewById(R.id.rating_bar);

        getContentView().findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!IyuUserManager.getInstance().checkUserLogin()){
                    Toast.makeText(v.getContext(),
                            R.string.imooc_study_login_hint,
                            Toast.LENGTH_SHORT)
                            .show();
                } else {
                    // 检查输入的评论信息
                    String comment = mContentEdt.getText().toString().trim();
                    // Stars are doubled and truncated to an int: 3.5 stars gives 7 and 5 stars
                    // gives 10, while anything under half a star becomes 0 and is rejected below.
                    int rating = (int) (mRatingBar.getRating() * 2);
                    if (TextUtils.isEmpty(comment)) {
                        Toast.makeText(v.getContext(), R.string.imooc_study_input_comment, Toast.LENGTH_SHORT).show();
                    } else if (rating == 0) {
                        Toast.makeText(v.getContext(), R.string.imooc_rating_hint, Toast.LENGTH_SHORT).show();
                    } else {
                        dismiss();
                        if (mListener != null)
                            mListener.onSubmit(comment, rating);
                    }
                }
            }
        });
    }

    public interface OnSubmitListener {
        void onSubmit(String comment, int rating);
    }

}
