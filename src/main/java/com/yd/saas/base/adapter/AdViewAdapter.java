/*
 * Base class for ad network adapters. A static factory finds the adapter class for an ad source's
 * type key, builds it with its public no-arg constructor, stores the manager and source, and then
 * lets the subclass initialise. Subclasses report load results through onSuccess and onFailed,
 * which update counters and flags on the shared AdViewManager and decide when selectAdShow,
 * nextRequestSdkAd or returnBottomResult runs. Each result is routed by source kind in a fixed
 * order: SDK bid, API bid, bottom ad, client-side bid, and otherwise the waterfall layer. The
 * manager is held softly, so once it is cleared the callbacks do nothing.
 */
package com.yd.saas.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yd.saas.base.manager.AdViewManager;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;

import timber.log.Timber;

public abstract class AdViewAdapter {

    /**
     * Set only by sdkBidTimeHandler. Once it is true, later SDK bid results are logged and dropped
     * instead of being stored or selected.
     */
    private boolean sdkBidAdTimeout = false;
    /**
     * When true, client-side bid results are logged and ignored, and the c2s counters are left
     * untouched.
     */
    private boolean c2sBidAdTimeout = false;

    protected String key;
    protected String uuid;
    public AdSource adSource;
    protected Context contextReference;
    protected boolean isResultReturn;
    protected boolean isTimeout;
    /** 是否是api 竞价广告，false,否 true 是 */
    protected boolean isApiBidAd;
    /** 是否是sdk 竞价广告，false,否 true 是 */
    protected boolean isSdkBidAd;

    /** 是否已被选中准备展示 */
    protected boolean isSelectShowAd = false;
    protected WeakReference<Activity> activityRef;

    /**
     * Subclasses assign this in initAdapter. Their version sets isSelectShowAd and hands the
     * loaded ad to the app's listener.
     */
    public AdSelectShowListener mListener;

    /**
     * Soft reference, so onFailed, onSuccess and the timeout handler each check get() for null and
     * return silently when the manager has been cleared.
     */
    protected SoftReference<AdViewManager> adViewManagerReference;


    /**
     * createInstance calls this before initAdapter, so subclasses can already read
     * adViewManagerReference while they initialise.
     */
    protected void setParameters(AdViewManager adViewManagerReference, final AdSource adSource) {
        this.adViewManagerReference = new SoftReference<AdViewManager>(adViewManagerReference);
        this.adSource = adSource;
    }

    protected void initAdapter(final Context context, final AdViewManager adViewManager,
            final AdSource adSourceglobal) {
    }

    private static AdViewAdapter createAdViewAdapter(
            final Context context,
            final AdViewManager adViewManager,
            final AdSource adSource
                                                    ) {
        AdViewAdapter adViewAdapter = null;
        // Find the class to link to
        Class<? extends AdViewAdapter> providerClass = AdViewAdRegistry.getInstance().adapterClassForAdType(
                adSource.typeKey
                                                                                                           );
        if (providerClass != null) {
            adViewAdapter = createInstance(context, providerClass, adViewManager, adSource);
        }

        return adViewAdapter;
    }

    /**
     * getConstructor() requires a public no-arg constructor. Any exception from the constructor
     * lookup, newInstance, setParameters or initAdapter is logged and gives null. Callers
     * therefore get null both for an unregistered type and for a failed setup.
     */
    private static AdViewAdapter createInstance(
            final Context context,
            final Class<? extends AdViewAdapter> clazz,
            final AdViewManager adViewManager,
            final AdSource adSource
                                               ) {
        AdViewAdapter adViewAdapter = null;

        try {
            Constructor<? extends AdViewAdapter> adViewAdapterConstructor = clazz.getConstructor();
            AdViewAdapter newAdViewAdapter = adViewAdapterConstructor.newInstance();
            newAdViewAdapter.setParameters(adViewManager, adSource);
            newAdViewAdapter.initAdapter(context, adViewManager, adSource);
            adViewAdapter = newAdViewAdapter;
        } catch (Exception exception) {
            Timber.e(exception);
        }

        return adViewAdapter;
    }

    /**
     * Returns null when adSource.typeKey has no registered class or when construction fails.
     */
    public static AdViewAdapter handleAd(Context context, AdViewManager adViewManager,
            AdSource adSource) {
        return createAdViewAdapter(context, adViewManager, adSource);
    }


    public abstract void handle();

    /**
     * 广告加载失败的回调处理。
     */
    public void onFailed(ErrorInfo errorInfo) {

        // Removes any pending timeout message, so a failure that arrives in time is not later
        // turned into a timeout selection.
        if (isSdkBidAd && sdkBidTimeHandler != null) {
            sdkBidTimeHandler.removeCallbacksAndMessages(null);

        }
        final AdViewManager adViewManager = adViewManagerReference.get();

        if (adViewManager == null) {

            return;
        }

        if (adSource == null) {
            YdError ydError = new YdError(0, "adSource == null");
            adViewManager.adViewAdInterface.onAdFailed(ydError);
            return;
        }
        Timber.d(adSource.typeKey + "广告加载失败:" + errorInfo.code + "___" + errorInfo.msg);
        if (isApiBidAd) {
            Timber.d("isApiBidAd: %s", isApiBidAd);
        }
        if (isSdkBidAd) {
            Timber.d("isS2SBidAd: %s", isSdkBidAd);
        }
        if (adSource.isC2SBidAd) {
            Timber.d("isC2SBidAd: %s", adSource.isC2SBidAd);
        }

        // True only when this adapter was already chosen to show and is the manager's current
        // adapter, compared by hashCode. Such a failure goes straight to the app instead of
        // running selection again.
        boolean timeOut = isSelectShowAd && adViewManager.adViewAdapter != null && hashCode()
                ==
                adViewManager.adViewAdapter.hashCode();
        // 已选中展示的广告失败，直接回调失败
        if (timeOut && adViewManager.adViewAdInterface != null) {
            YdError ydError = new YdError(errorInfo.code + "__" + errorInfo.msg);
            adViewManager.adViewAdInterface.onAdFailed(ydError);
            return;
        }

        // The error is stored on the manager before routing, so every branch below leaves the
        // latest error available to it.
        adViewManager.setErrInfo(errorInfo);

        if (isSdkBidAd) {
            Timber.d("sdk bid失败");

            if (sdkBidAdTimeout) {
                Timber.d("SdkBidAdTimeOut");
            } else {
                if (adViewManager != null && adViewManager.adSaasPlace != null) {
                    // sdkBidRetrun lets selection happen once. Whichever of success, failure or
                    // timeout comes first sets the flag and triggers selectAdShow, and later
                    // outcomes skip it.
                    if (!adViewManager.sdkBidRetrun) {
                        adViewManager.sdkBidRetrun = true;
                        adViewManager.selectAdShow();
                    }
                }
            }
        } else if (isApiBidAd) {
            Timber.d("api bid失败");
            if (adViewManager != null && adViewManager.adSaasPlace != null) {
                if (!adViewManager.apiBidRetrun) {
                    adViewManager.apiBidRetrun = true;
                    adViewManager.selectAdShow();
                }
            }
        } else if (adSource.isBottomAd) {
            // Bottom ads keep their own failure count, and returnBottomResult judges when all of
            // them have reported.
            adViewManager.bottomFailNum++;
            adViewManager.returnBottomResult();

        } else if (adSource.isC2SBidAd) {
            Timber.d("c2s bid失败");

            if (c2sBidAdTimeout) {
                Timber.d("C2SBidAdTimeOut");
            } else {
                //c2sBidFinishNum标识竞价成功的个数 c2sBidFailNum 标识竞价失败的个数 adSource.c2sSumNum为竞价的总个数
                adViewManager.c2sBidFailNum++;
                adViewManager.setS2SFailAds(adSource, AdViewAdapter.this);
                Timber.d("c2s成功数量: %s///c2s失败数量: %s",
                        adViewManager.c2sBidFinishNum,
                        adViewManager.c2sBidFailNum
                        );
                // Selection waits until every client-side bid has answered. For example, with
                // c2sSumNum 3 and 2 earlier successes, this failure makes 1 + 2 == 3 and starts
                // selection.
                if ((adViewManager.c2sBidFailNum + adViewManager.c2sBidFinishNum) == adSource.c2sSumNum) {
                    Timber.d("本次请失败，C2S请求全部完成");
                    adViewManager.isC2SAdDone = true;
                    adViewManager.selectAdShow();
                }

            }
        } else {
            /* 非bid ad的处理流程*/

            /* 若该运营位开启了快速填充模式 如果是当前填充的层级广告 直接开始下一层请求 */
            if (
                    adViewManager.adSaasPlace != null
                    && adViewManager.adSaasPlace.isOpenQuickModel) {

                // quickModelResultKey holds one entry per layer. A layer that has already
                // succeeded or already advanced does not advance again, so only the first failure
                // in a fresh layer requests the next layer.
                if (adViewManager.quickModelResultKey != null
                        && adViewManager.quickModelResultKey.get(adSource.adHierarchy) == null) {
                    adViewManager.quickModelResultKey.put(adSource.adHierarchy, adSource.adHierarchy);
                    adViewManager.nextRequestSdkAd();

                }
                return;
            }

            /*同层竞争 瀑布流处理*/

            if (adSource.adHierarchy != adViewManager.nowNum) {
                Timber.d("onFailed time out: %s/%s", adSource.adHierarchy, adViewManager.nowNum);
                return;
            }
            ++adViewManager.failNum;
            Timber.d(
                    "onFailed，Adapter请求失败回调, 失败数量: %s, 成功数量: %s, Adapter需要请求个数: %s",
                    adViewManager.failNum, adViewManager.finishNum, adSource.sumNum
                    );
            // If every source in the layer failed (sumNum 3, failNum 3), the next layer is
            // requested unless an ad is already showing. If some filled (failNum 2, finishNum 1),
            // the layer is complete and the best filled ad is chosen.
            if (adViewManager.failNum == adSource.sumNum) {
                Timber.d("onFailed，本层请求失败，判断是否有下一层开始请求");
                if (adViewManager.isCallback) {
                    /*如果当前有广告展示出来，则不进行下一层的策略*/
                    Timber.d("onFailed，本层请求失败，有其他广告展示，停止请求");
                    return;
                }
                adViewManager.nextRequestSdkAd();
            } else if ((adViewManager.failNum + adViewManager.finishNum) == adSource.sumNum) {
                Timber.d("本次请失败，当前层请求全部完成，有填充，选择单价高的展示");
                adViewManager.isWaterfallDone = true;
                adViewManager.selectAdShow();
            }

        }

    }

    public void onSuccess() {
        if (isSdkBidAd && sdkBidTimeHandler != null) {
            sdkBidTimeHandler.removeCallbacksAndMessages(null);
        }
        Timber.d("广告加载成功:%s", adSource.typeKey);
        if (isApiBidAd) {
            Timber.d("isApiBidAd:%s", isApiBidAd);
        }
        if (isSdkBidAd) {
            Timber.d("isS2SBidAd:%s", isSdkBidAd);
        }
        if (adSource.isC2SBidAd) {
            Timber.d("isC2SBidAd:%s", adSource.isC2SBidAd);
        }

        final AdViewManager adViewManager = adViewManagerReference.get();

        if (adViewManager == null) {
            return;
        }

        if (adSource == null) {
            YdError ydError = new YdError(0, "adSource == null");
            adViewManager.adViewAdInterface.onAdFailed(ydError);
            return;
        }
        if (isSdkBidAd) {
            if (sdkBidAdTimeout) {
                Timber.d("onSuccess SdkBidAdTimeOut");

                //超时广告直接抛弃
            } else {
                // Only the first SDK bid outcome counts. A success that arrives after a failure or
                // timeout has already triggered selection is dropped without being stored.
                if (adViewManager.sdkBidRetrun) {
                    return;
                }
                adViewManager.sdkBidRetrun = true;
                adViewManager.setSuccessAds(adSource, AdViewAdapter.this);
                adViewManager.selectAdShow();
            }

        } else if (isApiBidAd) {
            if (adViewManager.apiBidRetrun) {
                return;
            }
            adViewManager.apiBidRetrun = true;
            adViewManager.setSuccessAds(adSource, AdViewAdapter.this);
            adViewManager.selectAdShow();
        } else if (adSource.isBottomAd) {
            // Counts the success and stores the ad as a bottom result, and returnBottomResult
            // decides whether all bottom sources are done.
            adViewManager.bottomFinishNum++;

            adViewManager.setBottomSuccessAds(adSource, AdViewAdapter.this);
            adViewManager.returnBottomResult();

        } else if (adSource.isC2SBidAd) {
            Timber.d("c2s bid return");
            if (c2sBidAdTimeout) {
                Timber.d("onSuccess SdkBidAdTimeOut");

                //超时广告直接抛弃
            } else {

                adViewManager.c2sBidFinishNum++;
                adViewManager.setS2SSuccessAds(adSource, AdViewAdapter.this);
                Timber.d("c2s成功数量: %s, c2s失败数量: %s, adSource.c2sSumNum:%s",
                        adViewManager.c2sBidFinishNum,
                        adViewManager.c2sBidFailNum,
                        adSource.c2sSumNum
                        );
                if ((adViewManager.c2sBidFailNum + adViewManager.c2sBidFinishNum)
                        == adSource.c2sSumNum) {
                    Timber.d("本次请成功，C2S请求全部完成");
                    adViewManager.isC2SAdDone = true;

                    adViewManager.selectAdShow();
                }

            }
        } else {
            // In quick mode, any success marks its layer as answered, stores the ad and selects at
            // once, without waiting for the rest of the layer.
            if (
                    adViewManager.adSaasPlace != null
                    && adViewManager.adSaasPlace.isOpenQuickModel) {

                adViewManager.quickModelResultKey.put(
                        adSource.adHierarchy,
                        adSource.adHierarchy
                                                     );
                adViewManager.setSuccessAds(adSource, AdViewAdapter.this);
                adViewManager.isWaterfallDone = true;
                adViewManager.selectAdShow();
                return;
            }

            // A success from a layer other than nowNum is still stored and selected at once,
            // unlike a late failure, which is ignored.
            if (adSource.adHierarchy != adViewManager.nowNum) {
                Timber.d("onSuccess 本次回调广告所在层数:%s", adSource.adHierarchy);
                Timber.d("onSuccess 当前层数:%s", adViewManager.nowNum);
                Timber.d("onSuccess 不属于当前层");
                adViewManager.setSuccessAds(adSource, AdViewAdapter.this);
                adViewManager.isWaterfallDone = true;
                adViewManager.selectAdShow();
                return;
            }
            ++adViewManager.finishNum;
            adViewManager.setSuccessAds(adSource, AdViewAdapter.this);
            Timber.d("onSuccess,成功数量:%s", adViewManager.finishNum);
            Timber.d("onSuccess,请求成功,失败数量:%s", adViewManager.failNum);
            // Selection waits for the whole layer. For example, with sumNum 2 and one earlier
            // failure, this success makes 1 + 1 == 2.
            if ((adViewManager.failNum + adViewManager.finishNum) == adSource.sumNum) {
                Timber.d("请成功，当前层请求全部完成，有填充，选择单价高的展示");
                adViewManager.isWaterfallDone = true;
                adViewManager.selectAdShow();
            }
        }
    }

    public abstract void biddingResult(boolean isWin, int winEcpm, int secondEcpm, int reason);

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
        isTimeout = false;
    }

    /**
     * Only sets the flag, and destroy clears it again.
     */
    public void requestTimeout() {
        isTimeout = true;
    }

    /**
     * Null when no activity was stored or the activity has been garbage collected.
     */
    public Activity getActivity() {
        return activityRef != null ? activityRef.get() : null;
    }


    /**
     * Bound to the main looper. Any message marks the SDK bid as returned and timed out and forces
     * selection, so later results from this adapter are discarded. onSuccess and onFailed clear
     * pending messages first.
     */
    protected Handler sdkBidTimeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            AdViewManager adViewManager = adViewManagerReference.get();
            if (adViewManager == null) {
                return;
            }
            Timber.d("YdSDK-Adapte sdkBidTimeHandler");
            adViewManager.sdkBidRetrun = true;
            sdkBidAdTimeout = true;
            adViewManager.selectAdShow();
        }
    };

    /**
     * Callback that a subclass fills in to react when its ad is chosen for display.
     */
    public interface AdSelectShowListener {
        void AdViewShow();
    }
}
