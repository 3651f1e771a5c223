/*
 * Ties each named image to its drawable resource; decodeImage resolves that resource through the
 * given context, using its theme.
 */
package com.youdao.sdk.other;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.youdao.sdk.R;

/**
 * The images the ad views draw themselves, by name.
 */
public enum ImageResource {
    VIDEO_AD_CLOSE(R.drawable.youdao_video_ad_close);

    private final int drawableId;

    ImageResource(int drawableId) {
        this.drawableId = drawableId;
    }

    public Drawable decodeImage(Context context) {
        return context.getResources().getDrawable(drawableId, context.getTheme());
    }
}
