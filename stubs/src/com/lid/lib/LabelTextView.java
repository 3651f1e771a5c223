// Stand-in for com.lid.lib.LabelTextView (labelview library, not served by a registry): a TextView with a corner label text and colour.
package com.lid.lib;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * This stub only stores the label and colour. Unlike the library, nothing draws them.
 */
public class LabelTextView extends AppCompatTextView {
    private String labelText = "";
    private int labelBackgroundColor;

    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabelText(String text) {
        labelText = text;
        invalidate();
    }

    public String getLabelText() {
        return labelText;
    }

    public void setLabelBackgroundColor(int color) {
        labelBackgroundColor = color;
        invalidate();
    }

    public int getLabelBackgroundColor() {
        return labelBackgroundColor;
    }
}
