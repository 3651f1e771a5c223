/*
 * Shows a popup with three subtitle choices: Chinese, a foreign language (English or Japanese) and
 * off. The current choice is marked by setting exactly one of the three TextViews to selected.
 * Callers use the chained setters to configure the popup before showing it. Each tap updates
 * isShow and inChinese, moves the highlight, dismisses the popup and notifies the listener.
 */
package com.zaldenix.headlinelibrary.ui.content;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaldenix.headlinelibrary.R;

public class ChangeSubtitleWindow extends PopupWindow {
    TextView mChineseTv;
    TextView mForeignTv;
    TextView mCloseTv;
    private boolean inChinese;
    private boolean isShow;
    private View contentView;
    private ActionListener mListener;

    public ChangeSubtitleWindow(Context context) {
        // The popup fills the full height and wraps its width. The empty BitmapDrawable
        // background, together with the focusable and outside-touchable flags, lets a tap outside
        // the popup dismiss it.
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new BitmapDrawable());

        contentView = LayoutInflater.from(context)
                .inflate(R.layout.headline_window_change_subtitle, null);
        setContentView(contentView);

        mChineseTv = contentView.findViewById(R.id.text_chinese_subtitle);
        mForeignTv = contentView.findViewById(R.id.text_foreign_subtitle);
        mCloseTv = contentView.findViewById(R.id.text_close_subtitle);

        mChineseTv.setOnClickListener(this::clickChinese);
        mForeignTv.setOnClickListener(this::clickForeign);
        mCloseTv.setOnClickListener(this::clickClose);

        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
    }

    public ChangeSubtitleWindow setForeignType(boolean isJapanese) {
        // Only the label changes with isJapanese; the click still reports onModeChange(false).
        mForeignTv.setText(isJapanese ? R.string.headline_japanese_subtitle : R.string.headline_english_subtitle);
        return this;
    }

    public ChangeSubtitleWindow setStuff(boolean isShow, boolean inChinese) {
        this.isShow = isShow;
        this.inChinese = inChinese;
        // When subtitles are hidden, "off" is highlighted and inChinese only stores the language
        // for later.
        if (isShow) {
            if (inChinese) {
                setTextView(mChineseTv, mForeignTv, mCloseTv);
            } else {
                setTextView(mForeignTv, mChineseTv, mCloseTv);
            }
        } else {
            setTextView(mCloseTv, mChineseTv, mForeignTv);
        }
        return this;
    }

    public ChangeSubtitleWindow setActionListener(ActionListener listener) {
        mListener = listener;
        return this;
    }

    public boolean isShow() {
        return isShow;
    }

    void clickChinese(View v) {
        inChinese = true;
        isShow = true;
        setTextView(mChineseTv, mForeignTv, mCloseTv);
        this.dismiss();
        if (mListener != null) {
            mListener.onModeChange(true);
        }
    }

    void clickForeign(View v) {
        inChinese = false;
        isShow = true;
        setTextView(mForeignTv, mChineseTv, mCloseTv);
        this.dismiss();
        if (mListener != null) {
            mListener.onModeChange(false);
        }
    }

    void clickClose(View v) {
        // inChinese is left unchanged, so the last language is kept.
        isShow = false;
        setTextView(mCloseTv, mChineseTv, mForeignTv);
        this.dismiss();
        if (mListener != null) {
            mListener.onClose();
        }
    }

    /**
     * Selects the first view and clears all the others passed in.
     */
    private void setTextView(TextView selected, TextView... unselectedList) {
        selected.setSelected(true);
        for (TextView each : unselectedList) {
            each.setSelected(false);
        }
    }

    public interface ActionListener {
        /**
         * true means Chinese and false means the foreign language; onClose means subtitles were
         * turned off.
         */
        void onModeChange(boolean showChinese);

        void onClose();
    }
}
