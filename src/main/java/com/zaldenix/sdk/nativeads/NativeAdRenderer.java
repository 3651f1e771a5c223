/*
 * An IAdRenderer driven by a NativeViewBinder. createAdView inflates the binder's layout without
 * attaching it. renderAdView writes the response's title, text and call to action into text views,
 * loads its main and icon images with Glide, then makes the view visible.
 */
package com.zaldenix.sdk.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * Fills the binder's layout with an ad's texts and images; a view the layout lacks is skipped.
 */
public class NativeAdRenderer implements IAdRenderer {
    private final NativeViewBinder mViewBinder;

    public NativeAdRenderer(NativeViewBinder viewBinder) {
        mViewBinder = viewBinder;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(mViewBinder.layoutId, parent, false);
    }

    @Override
    public void renderAdView(View view, NativeResponse nativeResponse) {
        setText(view, mViewBinder.titleId, nativeResponse.getTitle());
        setText(view, mViewBinder.textId, nativeResponse.getText());
        setText(view, mViewBinder.callToActionId, nativeResponse.getCallToAction());
        setImage(view, mViewBinder.mainImageId, nativeResponse.getMainImageUrl());
        setImage(view, mViewBinder.iconImageId, nativeResponse.getIconImageUrl());
        view.setVisibility(View.VISIBLE);
    }

    private static void setText(View view, int id, String text) {
        // An id of 0 means the binder has no such view; a found view of another type is also
        // skipped.
        View textView = id == 0 ? null : view.findViewById(id);
        if (textView instanceof TextView) {
            ((TextView) textView).setText(text);
        }
    }

    private static void setImage(View view, int id, String url) {
        View imageView = id == 0 ? null : view.findViewById(id);
        if (imageView instanceof ImageView) {
            ((ImageView) imageView).setImageDrawable(null);
            if (url != null) {
                Glide.with(view.getContext()).load(url).into((ImageView) imageView);
            }
        }
    }
}
