// Stand-in for com.lihang:ShadowLayout (not served by any registry): a frame that would draw a
// shadow around its content; here a plain FrameLayout, which is all the layouts need to inflate.
package com.lihang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

    public ShadowLayout(Context context) {
        super(context);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
