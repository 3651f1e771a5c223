/*
 * Chooses between an ad-free and an ad-mixed view of a content RecyclerView and swaps in the new
 * one when the choice changes. The delegate supplies the context, the content adapter, the
 * RecyclerView and a holder type. A check derives a strategy code from the ad flag, VIP status,
 * the ad blocker and whether stream types have loaded. It rebuilds and installs the adapter only
 * when the code differs from the last one. With a delay set, checks are debounced on the main
 * thread, and destroy() drops any pending check.
 */
package com.zaldenix.headlinelibrary.ui.common.ss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.ad.adblocker.AdBlocker;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.module.user.IyuUserManager;

import timber.log.Timber;

public class StreamStrategyManager {
    /**
     * Starts at -1, which matches neither code, so the first completed check always installs a
     * strategy.
     */
    int mStrategyCode = -1;
    int[] mStreamTypes;
    StreamStrategy mStreamStrategy;
    private long checkStrategyDelay = 0;

    private final ActionDelegate mDelegate;
    private final Handler mDelayer = new Handler(Looper.getMainLooper());

    public StreamStrategyManager(ActionDelegate delegate) {
        this.mDelegate = delegate;
    }

    public void destroy() {
        mDelayer.removeCallbacksAndMessages(null);
    }

    public void setCheckStrategyDelay(long delay) {
        if (delay < 0) {
            return;
        }
        checkStrategyDelay = delay;
    }

    public void onStreamTypesLoaded(int[] streamTypes) {
        mStreamTypes = streamTypes;
        checkContentStrategy(null);
    }

    /**
     * Before any strategy exists, positions pass through unchanged; after that, the current
     * strategy maps them against the RecyclerView's installed adapter.
     */
    public int getOriginalPosition(int seqPos) {
        return mStreamStrategy != null ?
                mStreamStrategy.getOriginalAdapterPosition(mDelegate.getRecyclerView().getAdapter(), seqPos)
                : seqPos;
    }

    private void checkContentStrategyActual(Runnable noChangeAction) {
        // A missing context skips the check without touching mStrategyCode, so a later check can
        // still install the strategy.
        if (mDelegate.getContext() == null) {
            Timber.w("context is null, ignore this check");
            return;
        }

        int strategyCode = getStrategyCode();
        if (mStrategyCode != strategyCode) {
            mStrategyCode = strategyCode;
            mStreamStrategy = switchStrategy(mStrategyCode);
            RecyclerView.Adapter adapter = mStreamStrategy.buildWorkAdapter(mDelegate.getContext(), mDelegate.getOriginalAdapter());
            mStreamStrategy.init(mDelegate.getRecyclerView(), adapter);
            // Only the ad-supported strategy loads ads; the ad-free one just installs the content
            // adapter.
            if (mStreamStrategy instanceof StreamNonVipStrategy) {
                ((StreamNonVipStrategy) mStreamStrategy).loadAd(adapter);
            }
        } else {
            Timber.i("same strategy code");
            if (noChangeAction != null) {
                noChangeAction.run();
            }
        }
    }

    /**
     * @param noChangeAction nullable, call if stream strategy not changed after check.
     */
    public void checkContentStrategy(Runnable noChangeAction) {
        if (checkStrategyDelay > 0) {
            // Any pending check is cancelled first, so a burst of calls within the delay runs only
            // the last one, with that call's noChangeAction.
            mDelayer.removeCallbacksAndMessages(null);
            mDelayer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkContentStrategyActual(noChangeAction);
                }
            }, checkStrategyDelay);
        } else {
            checkContentStrategyActual(noChangeAction);
        }
    }

    // 0: no ads, 9: mixed ad stream
    private int getStrategyCode() {
        // For example, a non-VIP user with ads enabled, no blocking and loaded stream types gets
        // 9, while a VIP user or unloaded stream types gives 0.
        boolean networkAdEnable = IHeadlineManager.enableAd && !IyuUserManager.getInstance().isVip()
                && !AdBlocker.getInstance().shouldBlockAd();
        if (!networkAdEnable
                || mStreamTypes == null
                || AdBlocker.getInstance().shouldBlockAd()) {
            return 0;
        } else {
            return 9;
        }
    }

    private StreamStrategy switchStrategy(int strategyCode) {
        StreamStrategy strategy;
        switch (strategyCode) {
            case 0:
                strategy = new StreamVipStrategy();
                break;
            // Unknown codes fall through to the mixed strategy.
            default:
            case 9:
                strategy = new StreamMixStrategy(IHeadlineManager.streamAdStart,
                        IHeadlineManager.streamAdInterval, mDelegate.getHolderType(), mStreamTypes);
                break;
        }

        return strategy;
    }

    public interface ActionDelegate {
        Context getContext();

        RecyclerView.Adapter getOriginalAdapter();

        RecyclerView getRecyclerView();

        int getHolderType();
    }
}
