package com.youdao.sdk.nativeads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.sdk.data.youdao.YDNative;
import com.zaldenix.sdk.data.youdao.YDNativeAd;
import com.zaldenix.sdk.nativeads.IAdRenderer;
import com.zaldenix.sdk.nativeads.NativeRecyclerAdapter;

/**
 * NativeRecyclerAdapter with the YouDao SDK's names: the ads of one YouDao placement between the
 * rows, drawn by a YouDao renderer from each ad's YouDao response.
 */
public class YouDaoRecyclerAdapter extends NativeRecyclerAdapter {
    private final Activity mActivity;

    @SuppressWarnings("rawtypes")
    public YouDaoRecyclerAdapter(Activity activity, RecyclerView.Adapter originalAdapter,
                                 YouDaoNativeAdPositioning.YouDaoClientPositioning positioning) {
        super(activity, originalAdapter, positioning);
        // Kept as the context of the ad source loadAds creates.
        mActivity = activity;
    }

    public void registerAdRenderer(final YouDaoAdRenderer<NativeResponse> adRenderer) {
        registerAdRenderer(new IAdRenderer() {
            @Override
            public View createAdView(Context context, ViewGroup parent) {
                return adRenderer.createAdView(context, parent);
            }

            @Override
            public void renderAdView(View view, com.zaldenix.sdk.nativeads.NativeResponse nativeResponse) {
                // Every ad must wrap a YDNativeAd; any other type throws ClassCastException here.
                adRenderer.renderAdView(view, ((YDNativeAd) nativeResponse.getNativeAd()).getNativeResponse());
            }
        });
    }

    /**
     * Drops the ads placed so far and fills the slots anew from adUnitId.
     */
    public void loadAds(String adUnitId, RequestParameters requestParameters) {
        setAdSource(new YDNative(mActivity, adUnitId, requestParameters));
        refreshAds();
    }
}
