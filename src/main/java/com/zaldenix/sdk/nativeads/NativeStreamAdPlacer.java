/*
 * Keeps a sorted map from stream position to placed ad and derives every position translation from
 * it, because an ad at stream position p pushes every later item down by one. Ads are pulled from
 * the NativeAdSource whenever it reports success or the item count changes. They fill the
 * positioning's slots in order for as long as the source hands out fresh responses and the slot
 * lies within the current stream. Rendering picks a renderer per response, taking the
 * multi-renderer's match by render name first and falling back to the single renderer. insertItem,
 * removeItem and removeAdsInRange shift ad keys so the map keeps matching the list, and clearAds
 * and destroy release the responses.
 */
package com.zaldenix.sdk.nativeads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import timber.log.Timber;

/**
 * Places the ads of an NativeAdSource into a stream of items at the positioning's slots and maps
 * between stream positions (with ads) and original positions (without).
 */
public class NativeStreamAdPlacer {
    private final Context mContext;
    private final NativeAdPositioning.ClientPositioning mPositioning;
    private final NativeAdSource mAdSource;
    /**
     * Placed ads by their position in the stream.
     */
    private final TreeMap<Integer, NativeResponse> mPlacedAds = new TreeMap<>();
    private IAdRenderer mAdRenderer;
    private NativeMultiAdRenderer mMultiAdRenderer;
    private NativeAdLoadedListener mAdLoadedListener;
    /**
     * Number of original items, without ads. It bounds how far placeAds fills slots.
     */
    private int mItemCount;
    /**
     * Set by setAdSource. loadAds does nothing while this is false.
     */
    private boolean mHasSource;

    public NativeStreamAdPlacer(Context context, NativeAdPositioning.ClientPositioning positioning) {
        mContext = context;
        mPositioning = positioning;
        mAdSource = new NativeAdSource();
        // Each successful load tries to fill slots at once. Failures only reach the listener.
        mAdSource.setAdSourceListener(new NativeAdSource.AdSourceListener() {
            @Override
            public void onSucceed() {
                placeAds();
            }

            @Override
            public void onFail(NativeErrorCode errorCode) {
                if (mAdLoadedListener != null) {
                    mAdLoadedListener.onAdFailed(errorCode);
                }
            }
        });
    }

    public void setAdLoadedListener(NativeAdLoadedListener listener) {
        mAdLoadedListener = listener;
    }

    public void setAdSource(IAdSource adSource) {
        mAdSource.setAdSource(adSource);
        mHasSource = adSource != null;
    }

    public void registerAdRenderer(IAdRenderer adRenderer) {
        mAdRenderer = adRenderer;
    }

    public void registerAdRenderer(NativeMultiAdRenderer multiAdRenderer) {
        mMultiAdRenderer = multiAdRenderer;
        mAdSource.setMultiAdRenderer(multiAdRenderer);
    }

    public void setNativeEventListener(NativeEventListener listener) {
        mAdSource.setNativeEventListener(listener);
    }

    public void setNativeAdSelectListener(NativeAdSelectListener listener) {
        mAdSource.setNativeAdSelectListener(listener);
    }

    public void setCacheSize(int cacheSize) {
        mAdSource.setCacheSize(cacheSize);
    }

    /**
     * Re-counts the original items; ads past the new end stay placed but are not shown.
     */
    public void setItemCount(int originalCount) {
        mItemCount = originalCount;
        placeAds();
    }

    public void loadAds() {
        if (!mHasSource) {
            Timber.w("no ad source set, no ads loaded");
            return;
        }
        mAdSource.load(mContext);
    }

    /**
     * Fills free slots inside the stream with fresh ads from the source, as long as it has some.
     */
    void placeAds() {
        int slot;
        // Each placed ad lengthens the stream, so nextFreeSlot is recomputed on every turn and may
        // find a slot that the ad just placed brought into range.
        while ((slot = nextFreeSlot()) >= 0) {
            NativeResponse response = mAdSource.retrieveFreshResponse();
            if (response == null) {
                return;
            }
            mPlacedAds.put(slot, response);
            if (mAdLoadedListener != null) {
                mAdLoadedListener.onAdLoaded(slot);
            }
        }
    }

    public void placeAdsInRange(int start, int end) {
        placeAds();
    }

    /**
     * Example: no fixed positions, interval 5, 8 items, no ads. count is 8 and the slots are [4];
     * 9 exceeds 8, so the result is 4. After that ad is placed, count is 9 and the slots become
     * [4, 9], so the result is 9. After that, count is 10 and both slots are taken, so the result
     * is -1.
     */
    private int nextFreeSlot() {
        int count = getAdjustedCount(mItemCount);
        List<Integer> slots = new ArrayList<>(mPositioning.getFixedPositions());
        int interval = mPositioning.getRepeatingInterval();
        if (interval != NativeAdPositioning.NO_REPEAT) {
            // With no fixed positions, the first repeating slot is interval - 1. Otherwise
            // repetition continues from the last entry of the fixed list.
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
            // A slot equal to count is still allowed, which places an ad at the stream's end. The
            // search stops at the first slot beyond that.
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
     * The stream's length for originalCount items: each ad whose slot lies inside adds one.
     */
    public int getAdjustedCount(int originalCount) {
        int count = originalCount;
        // Keys come in ascending order, and each counted ad widens the range the next key is
        // compared with. With ads at 2 and 4 and 3 items: 2 ≤ 3 gives 4, then 4 ≤ 4 gives 5.
        for (int slot : mPlacedAds.keySet()) {
            if (slot <= count) {
                count++;
            } else {
                break;
            }
        }
        return count;
    }

    /**
     * How many original items lie before the stream position.
     */
    public int getOriginalCount(int adjustedCount) {
        // headMap excludes its bound, so only ads below adjustedCount are subtracted. With ads at
        // 2 and 4, a stream count of 5 gives 5 - 2 = 3.
        return adjustedCount - mPlacedAds.headMap(adjustedCount).size();
    }

    public boolean isAd(int position) {
        return mPlacedAds.containsKey(position);
    }

    public int getOriginalPosition(int position) {
        // With ads at 2 and 4, stream position 3 gives 3 - 1 = 2. The ad at 4 gives 3, the index
        // of the item after it.
        return position - mPlacedAds.headMap(position).size();
    }

    public int getAdjustedPosition(int originalPosition) {
        // Reuses getAdjustedCount, so an original position lands after every ad before it. With
        // ads at 2 and 4, original 2 gives 3 and original 3 gives 5.
        return getAdjustedCount(originalPosition);
    }

    public Object getAdData(int position) {
        return mPlacedAds.get(position);
    }

    private IAdRenderer rendererFor(NativeResponse response) {
        if (mMultiAdRenderer != null) {
            IAdRenderer renderer = mMultiAdRenderer.getRender(response.getRenderName());
            if (renderer != null) {
                return renderer;
            }
        }
        return mAdRenderer;
    }

    /**
     * 0 for an item; 1 and up for an ad, one number per renderer.
     */
    public int getAdViewType(int position) {
        NativeResponse response = mPlacedAds.get(position);
        if (response == null) {
            return 0;
        }
        IAdRenderer renderer = rendererFor(response);
        // Ads drawn by the fallback renderer share type 1. Other ads get their multi-renderer
        // index plus one.
        if (mMultiAdRenderer != null && renderer != mAdRenderer) {
            return mMultiAdRenderer.getRenderPosition(renderer) + 1;
        }
        return 1;
    }

    public int getAdViewTypeCount() {
        return 1 + (mMultiAdRenderer == null ? 0 : mMultiAdRenderer.getRenderCount());
    }

    public IAdRenderer getAdRendererForViewType(int adViewType) {
        // Type 1 always returns the single renderer, and a higher type t returns the
        // multi-renderer's entry t - 1.
        if (adViewType > 1 && mMultiAdRenderer != null) {
            return mMultiAdRenderer.getRender(adViewType - 1);
        }
        return mAdRenderer;
    }

    /**
     * Null for an item. For an ad: the convert view (or a new one), filled and prepared.
     */
    public View getAdView(int position, View convertView, ViewGroup parent) {
        NativeResponse response = mPlacedAds.get(position);
        if (response == null) {
            return null;
        }
        IAdRenderer renderer = rendererFor(response);
        if (renderer == null) {
            return null;
        }
        // A passed convertView is reused as it is, so callers should pass only views of the same
        // ad view type.
        View view = convertView != null ? convertView : renderer.createAdView(mContext, parent);
        bindAdView(response, view, renderer);
        return view;
    }

    public void bindAdView(NativeResponse response, View view, IAdRenderer renderer) {
        renderer.renderAdView(view, response);
        // prepare is called only after the view has been filled by the renderer.
        response.prepare(view);
    }

    public void insertItem(int originalPosition) {
        // Ads at or after the adjusted position move down by one, so the new item takes that
        // stream index.
        int adjusted = getAdjustedPosition(originalPosition);
        shift(adjusted, 1);
        mItemCount++;
    }

    public void removeItem(int originalPosition) {
        int adjusted = getAdjustedPosition(originalPosition);
        // Shifting from adjusted + 1 leaves the removed item's own index alone and pulls every
        // later ad up by one.
        shift(adjusted + 1, -1);
        mItemCount--;
    }

    /**
     * Moved entries are collected in a separate map first, so a key shifted onto a key not yet
     * moved cannot overwrite it.
     */
    private void shift(int from, int delta) {
        TreeMap<Integer, NativeResponse> moved = new TreeMap<>();
        for (Map.Entry<Integer, NativeResponse> entry : new ArrayList<>(mPlacedAds.tailMap(from).entrySet())) {
            mPlacedAds.remove(entry.getKey());
            moved.put(entry.getKey() + delta, entry.getValue());
        }
        mPlacedAds.putAll(moved);
    }

    /**
     * Removes the ads between the original positions start (inclusive) and end (exclusive);
     * returns how many were removed.
     */
    public int removeAdsInRange(int originalStart, int originalEnd) {
        int removed = 0;
        // Works from the highest slot down, so the shift after each removal only moves slots that
        // were already checked. The listener receives the ad's position from before the shift.
        for (Integer slot : new ArrayList<>(mPlacedAds.descendingKeySet())) {
            int original = getOriginalPosition(slot);
            if (original >= originalStart && original < originalEnd) {
                NativeResponse response = mPlacedAds.remove(slot);
                shift(slot, -1);
                response.destroy();
                removed++;
                if (mAdLoadedListener != null) {
                    mAdLoadedListener.onAdRemoved(slot);
                }
            }
        }
        return removed;
    }

    /**
     * The source's cached ads are cleared too, not only the placed ones.
     */
    public void clearAds() {
        for (NativeResponse response : mPlacedAds.values()) {
            response.destroy();
        }
        mPlacedAds.clear();
        mAdSource.clearAds();
    }

    public void destroy() {
        clearAds();
        mAdSource.destroy();
    }
}
