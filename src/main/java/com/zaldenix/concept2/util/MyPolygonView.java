/*
 * A plain View with the two standard constructors and nothing else, so it draws, measures and
 * behaves exactly as View does.
 */
package com.zaldenix.concept2.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MyPolygonView extends View {

    public MyPolygonView(Context context) {
        super(context);
    }

    public MyPolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
