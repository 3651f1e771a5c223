/*
 * Forces every text into a spannable buffer so that one reusable background span can be moved to
 * the tapped word. Once a select listener is set, the view takes all touches. When the finger
 * lifts, it maps the touch point to a character offset, grows that offset both ways to the nearest
 * whitespace, highlights the range and reports the word. Without a listener, touches fall back to
 * TextView's normal handling.
 */
package com.zaldenix.textpage;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A text view whose words can be picked by a tap: the tapped word (the text between two
 * whitespaces, punctuation included) is highlighted and handed to the {@link OnSelectListener}.
 */
public class TextPage extends TextView {

    public interface OnSelectListener {
        void onSelect(String text);
    }

    private OnSelectListener mOnSelectListener;
    /**
     * A single span instance, so setting it again moves the highlight instead of adding a second
     * one.
     */
    private final BackgroundColorSpan mSelectSpan = new BackgroundColorSpan(Color.parseColor("#FFB74D"));

    public TextPage(Context context) {
        super(context);
    }

    public TextPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The requested type is ignored, so getText returns a Spannable that selectAt can mark in
        // place.
        super.setText(text, BufferType.SPANNABLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mOnSelectListener == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            selectAt(getOffsetForPosition(event.getX(), event.getY()));
        }
        // Consuming every event, including the down, is what lets the view receive the later up.
        return true;
    }

    /**
     * Selects the word around the given character offset; returns it, or null where there is none.
     */
    private String selectAt(int offset) {
        CharSequence text = getText();
        // An offset of -1, an offset at or past the end, or a tap on whitespace selects nothing
        // and leaves the highlight where it was.
        if (offset < 0 || offset >= text.length() || Character.isWhitespace(text.charAt(offset))) {
            return null;
        }
        // For example, in "hi there" an offset of 4 walks start back to 3 and end forward to 8,
        // giving "there".
        int start = offset, end = offset;
        while (start > 0 && !Character.isWhitespace(text.charAt(start - 1))) {
            start--;
        }
        while (end < text.length() && !Character.isWhitespace(text.charAt(end))) {
            end++;
        }
        // setText above makes the text a Spannable, so the span marks the displayed text directly.
        Spannable spannable = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
        spannable.removeSpan(mSelectSpan);
        spannable.setSpan(mSelectSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String word = text.subSequence(start, end).toString();
        if (mOnSelectListener != null) {
            mOnSelectListener.onSelect(word);
        }
        return word;
    }
}
