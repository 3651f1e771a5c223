/*
 * Ad-supported stream strategy that wraps the content adapter in a NativeRecyclerAdapter, which
 * inserts native ads at client-side positions. buildWorkAdapter() sets those positions and the
 * requested ad assets. It also sets a MixNative source that combines a Youdao native loader and an
 * in-house loader and receives the stream types. init() then registers a renderer and installs the
 * adapter, and the other overrides delegate to it. Every override after buildWorkAdapter() casts
 * its adapter to NativeRecyclerAdapter, so it must be given the adapter that method returned.
 */
package com.zaldenix.headlinelibrary.ui.common.ss;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.sdk.data.iyu.IyuNative;
import com.zaldenix.sdk.data.youdao.YDNative;
import com.zaldenix.sdk.nativeads.NativeAdPositioning;
import com.zaldenix.sdk.nativeads.NativeAdRenderer;
import com.zaldenix.sdk.nativeads.NativeRecyclerAdapter;
import com.zaldenix.sdk.nativeads.NativeViewBinder;
import com.youdao.sdk.nativeads.RequestParameters;

import java.util.EnumSet;

public final class StreamMixStrategy extends StreamNonVipStrategy {
    private int mStart;
    private int mInterval;
    private int mHolderType;
    private int[] mStreamTypes;

    /**
     * start and interval place the ads, holderType picks the ad row layout, and streamTypes goes
     * to the mixed ad source.
     */
    public StreamMixStrategy(int start, int interval, int holderType, int[] streamTypes) {
        mStart = start;
        mInterval = interval;
        mHolderType = holderType;
        mStreamTypes = streamTypes;
    }

    @Override
    public RecyclerView.Adapter buildWorkAdapter(Context context, RecyclerView.Adapter adapter) {
        NativeAdPositioning.ClientPositioning adPositioning =
                new NativeAdPositioning.ClientPositioning();
        // The first native ad appears on the mStart item in the stream
        adPositioning.addFixedPosition(mStart);
        // Besides the fixed slot, ads also recur with mInterval spacing.
        adPositioning.enableRepeatingPositions(mInterval);

        NativeRecyclerAdapter nativeRecyclerAdapter = new NativeRecyclerAdapter(context, adapter, adPositioning);
        // Only these five assets are requested, and location and keywords are left null.
        EnumSet<RequestParameters.NativeAdAsset> enumSet = EnumSet.of(RequestParameters
                        .NativeAdAsset.TITLE, RequestParameters.NativeAdAsset.TEXT, RequestParameters.NativeAdAsset.ICON_IMAGE,
                RequestParameters.NativeAdAsset.MAIN_IMAGE, RequestParameters.NativeAdAsset.CALL_TO_ACTION_TEXT);
        RequestParameters requestParameters = new RequestParameters.RequestParametersBuilder()
                .location(null).keywords(null).desiredAssets(enumSet).build();

        YDNative ydNative = new YDNative(context, IHeadlineManager.youdaoStreamId, requestParameters);
        IyuNative iyuNative = new IyuNative(context, IHeadlineManager.appId, DataManager.getInstance().okHttpClient());
        MixNative mixNative = new MixNative(ydNative, iyuNative);
        // The stream types loaded by the manager are passed on to the mixed source.
        mixNative.setStreamSource(mStreamTypes);
        nativeRecyclerAdapter.setAdSource(mixNative);
        nativeRecyclerAdapter.setAdViewTypeMax(56);
        return nativeRecyclerAdapter;
    }

    @Override
    public void init(RecyclerView recyclerView, RecyclerView.Adapter workAdapter) {
        NativeRecyclerAdapter adapter = (NativeRecyclerAdapter) workAdapter;
        adapter.registerAdRenderer(makeAdRenderer());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Only the title and main image views of the chosen layout are bound; any holder type other
     * than 1 gets the small row.
     */
    private NativeAdRenderer makeAdRenderer() {
        int layoutId = R.layout.headline_youdao_ad_row_small;

        // Holder type 1 uses the large ad layout
        if (mHolderType == 1) {
            layoutId = R.layout.headline_youdao_ad_row_large;
        }

        NativeViewBinder viewBinder = new NativeViewBinder.Builder(layoutId)
                .titleId(R.id.native_title)
                .mainImageId(R.id.native_main_image)
                .build();

        return new NativeAdRenderer(viewBinder);
    }

    @Override
    public int getOriginalAdapterPosition(RecyclerView.Adapter origin, int seqPos) {
        // Maps a position in the ad-mixed list back to the content adapter's index.
        return ((NativeRecyclerAdapter) origin).getOriginalPosition(seqPos);
    }

    @Override
    public void loadAd(RecyclerView.Adapter adapter) {
        ((NativeRecyclerAdapter) adapter).loadAds();
    }

    @Override
    public void refreshAd(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        ((NativeRecyclerAdapter) adapter).refreshAds();
    }
}
