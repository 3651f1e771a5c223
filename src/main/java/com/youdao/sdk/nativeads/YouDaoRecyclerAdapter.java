package com.youdao.sdk.nativeads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.other.NativeViewRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Wraps a RecyclerView adapter and puts native ads between its rows at the positioning's slots.
 * Ads are requested one at a time while a slot inside the list is free; a failed request stops the
 * filling until the next loadAds or a change of the wrapped data.
 */
public class YouDaoRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Ad rows use this view type; the wrapped adapter's types pass through unchanged.
     */
    public static final int AD_VIEW_TYPE = -0x7dd;

    private final Activity mActivity;
    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter mOriginalAdapter;
    private final YouDaoNativeAdPositioning.YouDaoClientPositioning mPositioning;
    /**
     * Placed ads by their position in this adapter.
     */
    private final TreeMap<Integer, NativeResponse> mPlacedAds = new TreeMap<>();
    private YouDaoAdRenderer<NativeResponse> mAdRenderer;
    private YouDaoNative mYouDaoNative;
    private String mAdUnitId;
    private RequestParameters mRequestParameters;
    private boolean mLoading;
    private boolean mFailed;
    private boolean mDestroyed;

    @SuppressWarnings("rawtypes")
    public YouDaoRecyclerAdapter(Activity activity, RecyclerView.Adapter originalAdapter,
                                 YouDaoNativeAdPositioning.YouDaoClientPositioning positioning) {
        mActivity = activity;
        mOriginalAdapter = originalAdapter;
        mPositioning = positioning;
        originalAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                mFailed = false;
                notifyDataSetChanged();
                requestNextAdIfNeeded();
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
    }

    @SuppressWarnings("unchecked")
    public void registerAdRenderer(YouDaoAdRenderer adRenderer) {
        if (adRenderer == null) {
            YouDaoLog.w("Tried to set a null ad renderer.");
            return;
        }
        mAdRenderer = adRenderer;
    }

    /**
     * Drops the ads placed so far and fills the slots anew from adUnitId.
     */
    public void loadAds(String adUnitId, RequestParameters requestParameters) {
        if (mDestroyed) {
            return;
        }
        clearAds();
        if (mYouDaoNative == null || !adUnitId.equals(mAdUnitId)) {
            if (mYouDaoNative != null) {
                mYouDaoNative.destroy();
            }
            mYouDaoNative = new YouDaoNative(mActivity, adUnitId, mNetworkListener);
        }
        mAdUnitId = adUnitId;
        mRequestParameters = requestParameters;
        mFailed = false;
        mLoading = false;
        requestNextAdIfNeeded();
    }

    public void loadAds(String adUnitId) {
        loadAds(adUnitId, null);
    }

    public void clearAds() {
        for (NativeResponse response : mPlacedAds.values()) {
            response.destroy();
        }
        boolean hadAds = !mPlacedAds.isEmpty();
        mPlacedAds.clear();
        if (hadAds) {
            notifyDataSetChanged();
        }
    }

    public void destroy() {
        mDestroyed = true;
        clearAds();
        if (mYouDaoNative != null) {
            mYouDaoNative.destroy();
            mYouDaoNative = null;
        }
    }

    private final YouDaoNative.YouDaoNativeNetworkListener mNetworkListener = new YouDaoNative.YouDaoNativeNetworkListener() {
        @Override
        public void onNativeLoad(NativeResponse nativeResponse) {
            mLoading = false;
            if (mDestroyed) {
                nativeResponse.destroy();
                return;
            }
            int slot = nextFreeSlot();
            if (slot < 0) {
                nativeResponse.destroy();
                return;
            }
            mPlacedAds.put(slot, nativeResponse);
            notifyDataSetChanged();
            requestNextAdIfNeeded();
        }

        @Override
        public void onNativeFail(NativeErrorCode errorCode) {
            mLoading = false;
            mFailed = true;
            YouDaoLog.w("ad load failed: " + errorCode);
        }
    };

    private void requestNextAdIfNeeded() {
        if (mDestroyed || mLoading || mFailed || mYouDaoNative == null || nextFreeSlot() < 0) {
            return;
        }
        mLoading = true;
        mYouDaoNative.makeRequest(mRequestParameters);
    }

    /**
     * The first slot of the positioning that holds no ad and lies inside the list (at most one
     * past its last row); -1 when there is none.
     */
    int nextFreeSlot() {
        int count = getItemCount();
        List<Integer> slots = new ArrayList<>(mPositioning.getFixedPositions());
        int interval = mPositioning.getRepeatingInterval();
        if (interval != YouDaoNativeAdPositioning.NO_REPEAT) {
            int last = slots.isEmpty() ? interval - 1 : slots.get(slots.size() - 1);
            if (slots.isEmpty()) {
                slots.add(last);
            }
            while (last + interval <= count) {
                last += interval;
                slots.add(last);
            }
        }
        for (int slot : slots) {
            if (slot > count) {
                return -1;
            }
            if (!mPlacedAds.containsKey(slot)) {
                return slot;
            }
        }
        return -1;
    }

    /**
     * Ads whose slot lies past the end of the list are not shown.
     */
    @Override
    public int getItemCount() {
        int count = mOriginalAdapter.getItemCount();
        for (int slot : mPlacedAds.keySet()) {
            if (slot <= count) {
                count++;
            } else {
                break;
            }
        }
        return count;
    }

    public boolean isAd(int position) {
        return mPlacedAds.containsKey(position) && position < getItemCount();
    }

    /**
     * The wrapped adapter's position of a row: the row's position less the ads before it.
     */
    public int getOriginalPosition(int position) {
        return position - mPlacedAds.headMap(position).size();
    }

    /**
     * The row's position in this adapter for a position of the wrapped adapter.
     */
    public int getAdjustedPosition(int originalPosition) {
        int position = originalPosition;
        for (int slot : mPlacedAds.keySet()) {
            if (slot <= position) {
                position++;
            } else {
                break;
            }
        }
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (isAd(position)) {
            return AD_VIEW_TYPE;
        }
        return mOriginalAdapter.getItemViewType(getOriginalPosition(position));
    }

    @Override
    public long getItemId(int position) {
        if (isAd(position)) {
            return -System.identityHashCode(mPlacedAds.get(position));
        }
        return mOriginalAdapter.getItemId(getOriginalPosition(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == AD_VIEW_TYPE) {
            View adView = mAdRenderer.createAdView(mActivity, parent);
            return new AdViewHolder(adView);
        }
        return mOriginalAdapter.onCreateViewHolder(parent, viewType);
    }

    /**
     * An ad row's impression is tracked once it is bound (NativeViewRegistry); a click on it goes
     * to the ad.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdViewHolder) {
            final NativeResponse response = mPlacedAds.get(position);
            if (response == null) {
                return;
            }
            mAdRenderer.renderAdView(holder.itemView, response);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    response.handleClick(v);
                }
            });
            NativeViewRegistry.registerView(mActivity, holder.itemView, response);
            return;
        }
        mOriginalAdapter.onBindViewHolder(holder, getOriginalPosition(position));
    }

    public Map<Integer, NativeResponse> getPlacedAds() {
        return mPlacedAds;
    }

    static class AdViewHolder extends RecyclerView.ViewHolder {
        AdViewHolder(View itemView) {
            super(itemView);
        }
    }
}
