/*
 * RelativeLayout that hands drawing work to an injected RenderListener; render calls it directly,
 * so setRenderListener must come first or render throws a NullPointerException.
 */
package com.yd.saas.base.widget;

import android.content.Context;
import android.widget.RelativeLayout;

public class FlowView extends RelativeLayout {
    private RenderListener mRenderListener;

    public FlowView(Context context) {
        super(context);
    }


    public void setRenderListener(RenderListener renderListener) {
        this.mRenderListener = renderListener;
    }

    public void render() {
        mRenderListener.render();
    }

}
