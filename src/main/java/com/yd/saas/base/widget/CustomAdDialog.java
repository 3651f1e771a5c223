/*
 * Shows a caller-supplied view inside a full-screen dialog with no title and a transparent
 * background, which back presses and outside taps cannot dismiss. In onCreate the window is
 * stretched to match the parent. The view is then sized from the screen dimensions that DeviceUtil
 * reports, and centred in a transparent RelativeLayout that becomes the dialog content.
 */
package com.yd.saas.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.yd.saas.config.utils.DeviceUtil;

public class CustomAdDialog extends Dialog {

    private Context mContext;

    private View mContentView;

    public CustomAdDialog(Context context, View contentView) {
        super(context);
        mContext = context;
        mContentView = contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature has to be removed before setContentView at the end of this method,
        // since Android rejects window feature requests once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        int height;
        int width;
        // Landscape when the width exceeds the height. Height is 80% of the screen height and
        // width is height/16*8, with integer division truncating first: a screen 1000 high gives
        // 800, then 800/16*8 = 400.
        if (DeviceUtil.getMobileWidth() > DeviceUtil.getMobileHeight()) {
            // 横屏
            height = (int) (DeviceUtil.getMobileHeight() * 0.8);
            width = height / 16 * 8;
        } else {
            // 竖屏
            width = (int) (DeviceUtil.getMobileWidth() * 0.8);
            // Portrait. Width is 80% of the screen width and height is width/9*16: 1080 wide gives
            // 864, then 864/9 = 96, times 16 = 1536.
            height = width / 9 * 16; // 内容高宽比 16:9
        }
        RelativeLayout.LayoutParams videoContainerParams = new RelativeLayout.LayoutParams(width, height);
        videoContainerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        videoContainerParams.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout rlContent = new RelativeLayout(mContext);
        rlContent.setBackgroundColor(Color.parseColor("#00000000"));
        // The layout is newly created, so removeAllViews clears nothing. mContentView must not
        // already have a parent, or addView throws.
        rlContent.removeAllViews();
        rlContent.addView(mContentView, videoContainerParams);
        setContentView(rlContent);
    }
}
