/*
 * Wraps an existing BaseAdapter so that a ListView shows native ads mixed in with its items. The
 * list sees adjusted positions that cover both items and ads. NativeStreamAdPlacer maps these to
 * original positions and supplies ad data, views and view types, and non-ad positions are passed
 * to the original adapter. Changes in the original adapter update the placer's item count, and ad
 * load or removal events from the placer call notifyDataSetChanged. Each view handed out is
 * recorded with its position and tracked for visibility, and the visible range is sent back to the
 * placer through placeAdsInRange. Helper methods turn click, selection and scroll positions from
 * one numbering into the other.
 */
package com.zaldenix.sdk.nativeads;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import java.util.List;
import java.util.WeakHashMap;

import timber.log.Timber;

public class NativeBaseAdapter extends BaseAdapter {

    private final BaseAdapter mOriginalAdapter;
    private final NativeStreamAdPlacer mStreamAdPlacer;
    /**
     * Weak keys let views the ListView drops fall out of the map; a recycled view gets its newest
     * position written over the old one.
     */
    private final WeakHashMap<View, Integer> mViewPositionMap;
    private final VisibilityTracker mVisibilityTracker;
    private NativeAdLoadedListener mAdLoadedListener;

    public NativeBaseAdapter(Context context, BaseAdapter originalAdapter,
                             NativeAdPositioning.ClientPositioning positioning) {
        // The public constructor builds its own placer and visibility tracker.
        this(new NativeStreamAdPlacer(context, positioning), originalAdapter,
                new VisibilityTracker(context));
    }

    private NativeBaseAdapter(NativeStreamAdPlacer nativeStreamAdPlacer,
                              BaseAdapter originalAdapter, VisibilityTracker visibilityTracker) {
        mOriginalAdapter = originalAdapter;
        mStreamAdPlacer = nativeStreamAdPlacer;

        mViewPositionMap = new WeakHashMap<>();
        mVisibilityTracker = visibilityTracker;
        // Only the list of visible views is used; invisible views are ignored.
        mVisibilityTracker.setVisibilityTrackerListener(new VisibilityTracker.VisibilityChangeListener() {
            @Override
            public void onVisibilityChanged(final List<View> visibleViews, final List<View> invisibleViews) {
                handleVisibilityChange(visibleViews);
            }
        });

        // onChanged updates the placer's count before notifying, so getCount already includes the
        // new items when the list redraws.
        originalAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                mStreamAdPlacer.setItemCount(mOriginalAdapter.getCount());
                NativeBaseAdapter.this.notifyDataSetChanged();

            }

            @Override
            public void onInvalidated() {
                NativeBaseAdapter.this.notifyDataSetInvalidated();

            }
        });

        // Ad failures are only forwarded, since no row changes.
        mStreamAdPlacer.setAdLoadedListener(new NativeAdLoadedListener() {
            @Override
            public void onAdLoaded(final int position) {
                NativeBaseAdapter.this.handleAdLoaded(position);

            }

            @Override
            public void onAdRemoved(final int position) {
                NativeBaseAdapter.this.handleAdRemoved(position);

            }

            @Override
            public void onAdFailed(final NativeErrorCode errorCode) {
                if (mAdLoadedListener != null) {
                    mAdLoadedListener.onAdFailed(errorCode);

                }
            }
        });

        // The placer needs the starting item count before any adjusted position can be computed.
        mStreamAdPlacer.setItemCount(originalAdapter.getCount());
    }

    /**
     * The outside listener is told first, then the list redraws so the new ad row appears.
     */
    private void handleAdLoaded(final int position) {
        if (mAdLoadedListener != null) {
            mAdLoadedListener.onAdLoaded(position);
        }

        notifyDataSetChanged();
    }

    private void handleAdRemoved(final int position) {
        if (mAdLoadedListener != null) {
            mAdLoadedListener.onAdRemoved(position);
        }

        notifyDataSetChanged();
    }

    public final void setAdSource(final IAdSource adSource) {
        mStreamAdPlacer.setAdSource(adSource);
    }

    public final void registerAdRenderer(final IAdRenderer adRenderer) {
        if (adRenderer == null) {
            Timber.i("Tried to set a null ad renderer on the placer.");
            return;
        }
        mStreamAdPlacer.registerAdRenderer(adRenderer);
    }

    /**
     * Unlike the single-renderer overload, a null or empty renderer is only logged and is still
     * passed to the placer.
     */
    public final void registerAdRenderer(final NativeMultiAdRenderer adRenderer) {
        if (adRenderer == null || adRenderer.getRenderCount() == 0) {
            Timber.i("Tried to set a null ad renderer on the placer.");
        }
        mStreamAdPlacer.registerAdRenderer(adRenderer);
    }

    public final BaseAdapter getOriginalAdapter() {
        return mOriginalAdapter;
    }

    public final void setAdLoadedListener(final NativeAdLoadedListener adLoadedListener) {
        mAdLoadedListener = adLoadedListener;
    }

    public final void setNativeEventListener(final NativeEventListener nativeEventListener) {
        mStreamAdPlacer.setNativeEventListener(nativeEventListener);
    }

    public final void setNativeAdSelectListener(final NativeAdSelectListener nativeAdSelectListener) {
        mStreamAdPlacer.setNativeAdSelectListener(nativeAdSelectListener);
    }

    public final void setCacheSize(final int cacheSize) {
        mStreamAdPlacer.setCacheSize(cacheSize);
    }

    public void loadAds(){
        mStreamAdPlacer.loadAds();
    }

    public boolean isAd(int position){
        return mStreamAdPlacer.isAd(position);
    }

    public void clearAds() {
        mStreamAdPlacer.clearAds();
    }

    public void destroy() {
        mStreamAdPlacer.destroy();
        mVisibilityTracker.destroy();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Ad rows count as enabled in isEnabled, so the original adapter's answer also holds for
        // the combined list.
        return (mOriginalAdapter instanceof ListAdapter) && ((ListAdapter) mOriginalAdapter).areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(final int position) {
        // Ad rows are always enabled; item rows ask the original adapter with the position
        // converted back.
        return isAd(position) || (mOriginalAdapter instanceof ListAdapter) && (((ListAdapter) mOriginalAdapter).isEnabled(mStreamAdPlacer.getOriginalPosition(position)));

    }

    @Override
    public int getCount() {
        return mStreamAdPlacer.getAdjustedCount(mOriginalAdapter.getCount());
    }

    @Override
    public Object getItem(final int position) {
        final Object managedData = mStreamAdPlacer.getAdData(position);
        return (managedData != null) ? managedData : mOriginalAdapter.getItem(mStreamAdPlacer.getOriginalPosition(position));
    }

    @Override
    public long getItemId(final int position) {
        final Object managedData = mStreamAdPlacer.getAdData(position);
        // Adding one to the bitwise complement negates the value, so an ad's id is the negated
        // identity hash, for example 42 becomes -42; item ids come from the original adapter.
        return (managedData != null) ? ~System.identityHashCode(managedData) + 1 : mOriginalAdapter.getItemId(mStreamAdPlacer.getOriginalPosition(position));
    }

    @Override
    public boolean hasStableIds() {
        return mOriginalAdapter.hasStableIds();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // The placer returns null for non-ad positions, and then the original adapter builds the
        // row from the same convertView.
        View view = mStreamAdPlacer.getAdView(position, convertView, parent);
        if (view == null) {
            view = mOriginalAdapter.getView(mStreamAdPlacer.getOriginalPosition(position), convertView, parent);
        }
        // Each row's view is recorded with its adjusted position so visibility callbacks can be
        // turned back into positions.
        mViewPositionMap.put(view, position);
        mVisibilityTracker.addView(view, 0);
        return view;
    }

    @Override
    public int getItemViewType(final int position) {
        // Ad types are moved past the original types. Example: with 2 original types (0 and 1), ad
        // type 1 maps to 1 + 2 - 1 = 2 and ad type 2 maps to 3.
        final int managedType = mStreamAdPlacer.getAdViewType(position);

        // A managed type of 0 means the item is not an ad; use the original adapter's mapping.
        return (managedType != 0) ? managedType + mOriginalAdapter.getViewTypeCount() - 1 : mOriginalAdapter.getItemViewType(mStreamAdPlacer.getOriginalPosition(position));
    }

    @Override
    public int getViewTypeCount() {
        return mOriginalAdapter.getViewTypeCount() + mStreamAdPlacer.getAdViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        // The wrapper counts as empty only when the original has no items and the placer puts no
        // ads into an empty list.
        return mOriginalAdapter.isEmpty()
                && mStreamAdPlacer.getAdjustedCount(0) == 0;
    }

    private void handleVisibilityChange(final List<View> visibleViews) {
        // The range runs from the lowest visible adjusted position to one past the highest.
        // Example: visible rows at 3, 4 and 7 give placeAdsInRange(3, 8).
        int minVisiblePosition = Integer.MAX_VALUE;
        int maxVisiblePosition = 0;

        for (final View view : visibleViews) {
            final Integer position = mViewPositionMap.get(view);
            if (position == null) {
                continue;
            }
            minVisiblePosition = Math.min(position, minVisiblePosition);
            maxVisiblePosition = Math.max(position, maxVisiblePosition);
        }

        mStreamAdPlacer.placeAdsInRange(minVisiblePosition, maxVisiblePosition + 1);
    }


    public int getOriginalPosition(final int position) {
        return mStreamAdPlacer.getOriginalPosition(position);
    }

    public int getAdjustedPosition(final int position) {
        return mStreamAdPlacer.getAdjustedPosition(position);
    }

    /**
     * insertItem and removeItem take positions in the original adapter's numbering.
     */
    public void insertItem(final int originalPosition) {
        mStreamAdPlacer.insertItem(originalPosition);
    }

    public void removeItem(final int originalPosition) {
        mStreamAdPlacer.removeItem(originalPosition);
    }

    /**
     * Clicks on ad rows are swallowed; item clicks reach the listener with the original position
     * and the id from this adapter.
     */
    public void setOnClickListener(final ListView listView, final AdapterView.OnItemClickListener listener) {

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                if (!mStreamAdPlacer.isAd(position)) {
                    listener.onItemClick(adapterView, view, mStreamAdPlacer.getOriginalPosition(position), id);
                }
            }
        });
    }

    public void setOnItemLongClickListener(final ListView listView, final AdapterView.OnItemLongClickListener listener) {
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                // A long-click on an ad row is reported as handled without calling the listener.
                return isAd(position) || listener.onItemLongClick(
                        adapterView, view, mStreamAdPlacer.getOriginalPosition(position), id);
            }
        });
    }

    public void setOnItemSelectedListener(final ListView listView, final AdapterView.OnItemSelectedListener listener) {
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                if (!isAd(position)) {
                    listener.onItemSelected(adapterView, view, mStreamAdPlacer.getOriginalPosition(position), id);
                }
            }

            @Override
            public void onNothingSelected(final AdapterView<?> adapterView) {
                listener.onNothingSelected(adapterView);
            }
        });
    }

    /**
     * The caller's original position is turned into an adjusted one before the list uses it; the
     * same applies to smoothScrollToPosition.
     */
    public void setSelection(final ListView listView, final int originalPosition) {
        listView.setSelection(mStreamAdPlacer.getAdjustedPosition(originalPosition));
    }

    public void smoothScrollToPosition(final ListView listView, final int originalPosition) {
        listView.smoothScrollToPosition(mStreamAdPlacer.getAdjustedPosition(originalPosition));
    }

    /**
     * Both this adapter and a WrapperListAdapter that wraps it are accepted; any other adapter
     * only logs a message.
     */
    public void refreshAds(final ListView listView) {
        if (listView.getAdapter() != this) {
            if (!((listView.getAdapter() instanceof WrapperListAdapter) && ((WrapperListAdapter) listView.getAdapter()).getWrappedAdapter() == this)) {
                Timber.i("You called refreshAds on a ListView whose adapter is not an ad placer");
                return;
            }
        }

        // The top row's pixel offset is kept so the scroll position can be restored after ads
        // above it are removed.
        final View topListItem = listView.getChildAt(0);
        final int top = topListItem == null ? 0 : topListItem.getTop();

        final int firstVisibleWithPadding = listView.getFirstVisiblePosition();
        // Starts one row above the first visible one and walks back past ads to the nearest item,
        // stopping at 0.
        int rewindStart = Math.max(firstVisibleWithPadding - 1, 0);

        //find the first preceding non-ad
        while (mStreamAdPlacer.isAd(rewindStart) && rewindStart > 0) {
            rewindStart--;
        }

        // Walks forward from the last visible row past ads, stopping at the last row.
        int endStart = listView.getLastVisiblePosition();

        //find the first succeeding non-ad
        while (mStreamAdPlacer.isAd(endStart) && endStart < getCount() - 1) {
            endStart++;
        }

        // The kept band is converted into the original range from firstOriginalPosition to
        // lastNonAdjustedPosition; ads after it and then ads before it are removed.
        final int firstOriginalPosition = mStreamAdPlacer.getOriginalPosition(rewindStart);

        final int lastNonAdjustedPosition = mStreamAdPlacer.getOriginalCount(endStart + 1);
        final int totalNonAdjustedPositions = mStreamAdPlacer.getOriginalCount(getCount());

        mStreamAdPlacer.removeAdsInRange(lastNonAdjustedPosition, totalNonAdjustedPositions);
        final int startingRemovedAdCount = mStreamAdPlacer.removeAdsInRange(0, firstOriginalPosition);

        // Removing ads above the band moves the first visible row up by that many. Example: first
        // visible 10 with 2 ads removed above gives setSelectionFromTop(8, top), so the view does
        // not jump.
        if (startingRemovedAdCount > 0) {
            listView.setSelectionFromTop(
                    firstVisibleWithPadding - startingRemovedAdCount, top);
        }

        // Loads again so the removed slots can be filled with fresh ads.
        loadAds();
    }

}
