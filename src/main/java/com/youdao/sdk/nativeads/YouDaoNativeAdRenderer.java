/*
 * Inflates the binder's layout and fills it from one ad response. renderAdView sets the three text
 * fields, then the main and icon images, then each extra named in the binder. The first half of
 * the binder's fields goes through find, so an id of 0 or an id missing from the layout yields
 * null, and that part is passed over. Only views of the matching kind are filled, and the view is
 * shown once all parts are set.
 */
package com.youdao.sdk.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Fills the ViewBinder's layout with an ad's title, text, call to action and images; a view the
 * layout lacks is skipped.
 */
public class YouDaoNativeAdRenderer implements YouDaoAdRenderer<NativeResponse> {
    private final ViewBinder mViewBinder;

    public YouDaoNativeAdRenderer(ViewBinder viewBinder) {
        mViewBinder = viewBinder;
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        // attachToRoot is false, so parent only supplies layout params and the caller adds the
        // returned view itself.
        return LayoutInflater.from(context).inflate(mViewBinder.layoutId, parent, false);
    }

    @Override
    public void renderAdView(View view, NativeResponse nativeResponse) {
        setText(view, mViewBinder.titleId, nativeResponse.getTitle());
        setText(view, mViewBinder.textId, nativeResponse.getText());
        setText(view, mViewBinder.callToActionId, nativeResponse.getCallToAction());
        View mainImage = find(view, mViewBinder.mainImageId);
        if (mainImage instanceof ImageView) {
            ((ImageView) mainImage).setImageDrawable(null);
            nativeResponse.loadMainImage((ImageView) mainImage);
        }
        View iconImage = find(view, mViewBinder.iconImageId);
        if (iconImage instanceof ImageView) {
            ((ImageView) iconImage).setImageDrawable(null);
            nativeResponse.loadIconImage((ImageView) iconImage);
        }
        // Each extra maps a key to a view id. An ImageView gets the extra loaded as an image by
        // that key. A TextView gets its value only when that value is a String, and is emptied
        // otherwise. Views of other kinds are left as they were.
        for (String key : mViewBinder.extras.keySet()) {
            View extra = find(view, mViewBinder.extras.get(key));
            if (extra instanceof ImageView) {
                ((ImageView) extra).setImageDrawable(null);
                nativeResponse.loadExtrasImage(key, (ImageView) extra);
            } else if (extra instanceof TextView) {
                Object value = nativeResponse.getExtra(key);
                ((TextView) extra).setText(value instanceof String ? (String) value : null);
            }
        }
        view.setVisibility(View.VISIBLE);
    }

    private static View find(View view, int id) {
        // A view id of 0 stands for "not bound" and gives null without a lookup. findViewById also
        // gives null for an id absent from the layout.
        return id == 0 ? null : view.findViewById(id);
    }

    private static void setText(View view, int id, String text) {
        View textView = find(view, id);
        if (textView instanceof TextView) {
            ((TextView) textView).setText(text);
        }
    }
}
