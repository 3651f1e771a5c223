/*
 * Wraps a RecyclerView adapter and mixes ad rows into it, handing all placement to a
 * NativeStreamAdPlacer. The placer is given the wrapped item count, answers which list positions
 * are ads, and holds their data and renderers and binds them. Every list position goes to the
 * placer first; positions that are not ads are mapped back and handed to the wrapped adapter. Ad
 * view types are shifted into a negative block sized by the type max, so they stay apart from the
 * wrapped adapter's types. Any change to the wrapped data or to the placed ads refreshes the whole
 * list.
 */
package com.zaldenix.sdk.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Wraps a RecyclerView adapter and puts the ads of its source between the rows at the
 * positioning's slots. Ad rows take view types from -adViewTypeMax down, apart from the wrapped
 * adapter's.
 */
public class NativeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter mOriginalAdapter;
    private final NativeStreamAdPlacer mStreamAdPlacer;
    private final Context mContext;
    /**
     * Size of the negative view-type block kept for ads. Placer type n maps to -max + n - 1, so
     * with 56, type 1 becomes -56 and type 2 becomes -55. The wrapped adapter's view types must
     * stay outside this block, or onCreateViewHolder takes them for ads.
     */
    private int mAdViewTypeMax = 56;
    private NativeAdLoadedListener mAdLoadedListener;

    @SuppressWarnings("rawtypes")
    public NativeRecyclerAdapter(Context context, RecyclerView.Adapter originalAdapter,
                                 NativeAdPositioning.ClientPositioning positioning) {
        mContext = context;
        mOriginalAdapter = originalAdapter;
        mStreamAdPlacer = new NativeStreamAdPlacer(context, positioning);
        // A placed or removed ad is broadcast as a full data change before the app's listener
        // hears of it; a failure changes no rows, so it only passes the code on.
        mStreamAdPlacer.setAdLoadedListener(new NativeAdLoadedListener() {
            @Override
            public void onAdLoaded(int position) {
                notifyDataSetChanged();
                if (mAdLoadedListener != null) {
                    mAdLoadedListener.onAdLoaded(position);
                }
            }

            @Override
            public void onAdRemoved(int position) {
                notifyDataSetChanged();
                if (mAdLoadedListener != null) {
                    mAdLoadedListener.onAdRemoved(position);
                }
            }

            @Override
            public void onAdFailed(NativeErrorCode errorCode) {
                if (mAdLoadedListener != null) {
                    mAdLoadedListener.onAdFailed(errorCode);
                }
            }
        });
        // A change of any kind in the wrapped adapter resets the placer's item count and refreshes
        // every row, since the ad positions are worked out from that count.
        originalAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mStreamAdPlacer.setItemCount(mOriginalAdapter.getItemCount());
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                onChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                onChanged();
            }
        });
        // Seeds the count so that ads can be placed before the wrapped adapter reports its first
        // change.
        mStreamAdPlacer.setItemCount(originalAdapter.getItemCount());
    }

    public void setAdSource(IAdSource adSource) {
        mStreamAdPlacer.setAdSource(adSource);
    }

    /**
     * Set this before ad rows are created, since their view types were computed with the earlier
     * value.
     */
    public void setAdViewTypeMax(int adViewTypeMax) {
        mAdViewTypeMax = adViewTypeMax;
    }

    public void registerAdRenderer(IAdRenderer adRenderer) {
        mStreamAdPlacer.registerAdRenderer(adRenderer);
    }

    public void registerAdRenderer(NativeMultiAdRenderer adRenderer) {
        mStreamAdPlacer.registerAdRenderer(adRenderer);
    }

    public void setAdLoadedListener(NativeAdLoadedListener listener) {
        mAdLoadedListener = listener;
    }

    public void setNativeEventListener(NativeEventListener listener) {
        mStreamAdPlacer.setNativeEventListener(listener);
    }

    public void loadAds() {
        mStreamAdPlacer.loadAds();
    }

    /**
     * Drops the placed ads and loads anew.
     */
    public void refreshAds() {
        mStreamAdPlacer.clearAds();
        // Notifies between clearing and reloading, so the list drops the cleared ad rows before
        // new ones arrive.
        notifyDataSetChanged();
        loadAds();
    }

    public void destroy() {
        mStreamAdPlacer.destroy();
    }

    public boolean isAd(int position) {
        return mStreamAdPlacer.isAd(position);
    }

    public int getOriginalPosition(int position) {
        return mStreamAdPlacer.getOriginalPosition(position);
    }

    public int getAdjustedPosition(int originalPosition) {
        return mStreamAdPlacer.getAdjustedPosition(originalPosition);
    }

    @Override
    public int getItemCount() {
        return mStreamAdPlacer.getAdjustedCount(mOriginalAdapter.getItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        int adType = mStreamAdPlacer.getAdViewType(position);
        if (adType != 0) {
            // A non-zero placer type marks an ad row, and the shift moves it into the reserved
            // block: type 1 with max 56 becomes -56.
            return -mAdViewTypeMax + adType - 1;
        }
        // Rows that are not ads use the wrapped adapter's type, asked with the position mapped
        // back through the placer.
        return mOriginalAdapter.getItemViewType(getOriginalPosition(position));
    }

    private boolean isAdViewType(int viewType) {
        // Accepts exactly the types getItemViewType can give ads: from -max up to -max + typeCount
        // - 1.
        return viewType >= -mAdViewTypeMax && viewType < -mAdViewTypeMax + mStreamAdPlacer.getAdViewTypeCount();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (isAdViewType(viewType)) {
            // Undoes the shift made in getItemViewType, turning -56 back into placer type 1 to
            // pick the renderer.
            IAdRenderer renderer = mStreamAdPlacer.getAdRendererForViewType(viewType + mAdViewTypeMax + 1);
            return new AdViewHolder(renderer.createAdView(mContext, parent));
        }
        return mOriginalAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Ad rows are told apart by holder class; a position with no ad data is left unbound.
        if (holder instanceof AdViewHolder) {
            NativeResponse response = (NativeResponse) mStreamAdPlacer.getAdData(position);
            if (response != null) {
                // Looks the renderer up by the placer's unshifted type, the same number that
                // onCreateViewHolder derived.
                IAdRenderer renderer = mStreamAdPlacer.getAdRendererForViewType(mStreamAdPlacer.getAdViewType(position));
                mStreamAdPlacer.bindAdView(response, holder.itemView, renderer);
            }
            return;
        }
        // Holders that are not ads came from the wrapped adapter, so it binds them at the
        // mapped-back position.
        mOriginalAdapter.onBindViewHolder(holder, getOriginalPosition(position));
    }

    /**
     * Plain holder for ad views; its class is what marks a row as an ad in onBindViewHolder.
     */
    static class AdViewHolder extends RecyclerView.ViewHolder {
        AdViewHolder(View itemView) {
            super(itemView);
        }
    }
}
