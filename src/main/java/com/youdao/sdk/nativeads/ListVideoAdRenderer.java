/*
 * Binds native ad data into a layout described by a ViewBinder and starts or stops list video
 * playback as views become visible or hidden. renderAdView caches a view holder per view, records
 * or removes the view's video ad in videoMap, then fills the title, text, call-to-action, images,
 * video view and extra fields. The visibility tracker built in the constructor is given videoMap,
 * and it calls visible or invisible on the media view registered for that ad view in the static
 * mediaViewMap. Every map is weakly keyed by view, and destroy stops the tracker.
 */
package com.youdao.sdk.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.listvideo.ListVideoAd;
import com.youdao.sdk.listvideo.YoudaoListMediaView;
import com.youdao.sdk.other.NativeViewHolder;
import com.youdao.sdk.other.VisibilityTracker;

import java.util.Set;
import java.util.WeakHashMap;

public class ListVideoAdRenderer implements YouDaoAdRenderer<NativeResponse> {
    /**
     * 维护广告视图与其YoudaoListMediaView的对应关系
     */
    public static WeakHashMap<View, YoudaoListMediaView> mediaViewMap = new WeakHashMap<>();
    /**
     * The views handed to the visibility tracker, each mapped to the video ad last rendered into
     * it.
     */
    private WeakHashMap<View, ListVideoAd> videoMap = new WeakHashMap<>();
    private final ViewBinder mViewBinder;
    private final WeakHashMap<View, NativeViewHolder> mViewHolderMap;
    private VisibilityTracker videoVisibleTracker;

    public ListVideoAdRenderer(ViewBinder viewBinder) {
        this.mViewBinder = viewBinder;
        this.mViewHolderMap = new WeakHashMap<View, NativeViewHolder>();
        // The listener looks up the media view by ad view, so an ad view with no entry in
        // mediaViewMap is ignored on both show and hide.
        videoVisibleTracker = new VisibilityTracker(videoMap, new VisibilityTracker.VisibilityListener2() {
            @Override
            public void onViewHidden(View view, ListVideoAd nativeResponse) {
                // 处理View隐藏
                YoudaoListMediaView mediaView = mediaViewMap.get(view);
                if (mediaView != null) {
                    mediaView.invisible();
                }
            }

            @Override
            public void onViewVisible(View view, ListVideoAd nativeResponse) {
                // 处理View显示
                YoudaoListMediaView mediaView = mediaViewMap.get(view);
                if (mediaView != null) {
                    mediaView.visible();
                }
            }
        });
    }

    /**
     * A missing view or null text is only logged; the view is cleared first, so a recycled view
     * never keeps the previous ad's text when the new value is null.
     */
    private void addTextView(TextView textView, String text) {
        if (textView == null) {
            YouDaoLog.d("Attempted to add text (" + text + ") to null TextView.");
            return;
        }
        textView.setText(null);
        if (text == null) {
            YouDaoLog.d("Attempted to set TextView contents to null.");
        } else {
            textView.setText(text);
        }
    }

    private void populateConvertViewSubViews(View convertView, NativeViewHolder viewHolder, NativeResponse nativeResponse, ViewBinder viewBinder) {
        update(convertView, viewBinder, nativeResponse);
        updateExtras(convertView, nativeResponse, viewBinder);
    }

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(mViewBinder.layoutId, parent, false);
    }

    /**
     * Builds the holder on a view's first render and reuses it after that.
     */
    public NativeViewHolder getOrCreateNativeViewHolder(View convertView, ViewBinder viewBinder) {
        NativeViewHolder viewHolder = mViewHolderMap.get(convertView);
        if (viewHolder == null) {
            viewHolder = NativeViewHolder.fromViewBinder(convertView, viewBinder);
            mViewHolderMap.put(convertView, viewHolder);
        }

        return viewHolder;
    }

    public void update(View convertView, final ViewBinder viewBinder, NativeResponse nativeResponse) {
        TextView titleView = (TextView) convertView.findViewById(viewBinder.titleId);
        TextView textView = (TextView) convertView.findViewById(viewBinder.textId);
        TextView callToActionView = (TextView) convertView.findViewById(viewBinder.callToActionId);
        View mainImageView = convertView.findViewById(viewBinder.mainImageId);
        ImageView iconImageView = (ImageView) convertView.findViewById(viewBinder.iconImageId);
        addTextView(titleView, nativeResponse.getTitle());
        addTextView(textView, nativeResponse.getText());
        addTextView(callToActionView, nativeResponse.getCallToAction());

        // The main image loads only when the bound view is an ImageView; any other view type is
        // left untouched.
        if (mainImageView instanceof  ImageView) {
            nativeResponse.loadMainImage((ImageView)mainImageView);
        }

        View videoView = convertView.findViewById(viewBinder.videoId);
        // The media view is registered only when the response has a video ad and the bound view is
        // a YoudaoListMediaView.
        if (videoView instanceof YoudaoListMediaView) {
            ListVideoAd ad = (ListVideoAd) nativeResponse.getVideoAd();
            if (ad != null) {
                YoudaoListMediaView obstabcleMediaView = (YoudaoListMediaView) videoView;
                obstabcleMediaView.setVideoAd(ad);
                mediaViewMap.put(convertView,obstabcleMediaView);
            }

        }

        nativeResponse.loadIconImage(iconImageView);
    }

    public void updateExtras(View convertView, NativeResponse nativeResponse, final ViewBinder viewBinder) {
        // Each extra maps a response key to a view id: image views are cleared and then loaded,
        // text views get only String values, and any other view type is logged and skipped.
        Set<String> extraKeySet = viewBinder.extras.keySet();
        for (String key : extraKeySet) {
            View extraView = convertView.findViewById(viewBinder.extras.get(key));
            Object value = nativeResponse.getExtra(key);

            if (extraView instanceof ImageView) {
                ImageView imageView = (ImageView) extraView;
                // Cleared first so a recycled view does not show the old ad's image while the new
                // one loads.
                imageView.setImageDrawable(null);
                nativeResponse.loadExtrasImage(key, imageView);
            } else if (extraView instanceof TextView) {
                TextView extraTextView = (TextView) extraView;
                extraTextView.setText(null);
                if (value instanceof  String) {
                    addTextView(extraTextView, (String) value);
                }
            } else {
                YouDaoLog.d("View bound to " + key + " should be an instance of TextView or ImageView.");
            }
        }
    }

    @Override
    public void renderAdView(View view, NativeResponse nativeResponse) {
        NativeViewHolder viewHolder = getOrCreateNativeViewHolder(view, mViewBinder);
        // When no holder can be built, the view is left untouched and is not made visible.
        if (viewHolder == null) {
            YouDaoLog.d("Could not create NativeViewHolder.");
            return;
        }
        // Runs before the views are populated: stale video entries are dropped here, and update
        // then registers the media view again for video ads.
        if (nativeResponse.getVideoAd() != null) {
            videoMap.put(view, (ListVideoAd) nativeResponse.getVideoAd());
        } else {
            videoMap.remove(view);
            mediaViewMap.remove(view);
        }
        populateConvertViewSubViews(view, viewHolder, nativeResponse, mViewBinder);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the visibility checks; called when the screen that shows these ads is destroyed.
     */
    public void destroy() {
        videoVisibleTracker.destroy();
    }

}
