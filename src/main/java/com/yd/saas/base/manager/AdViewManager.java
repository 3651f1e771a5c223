/*
 * Runs one ad load for a placement. It sends requests in batches to waterfall sources, and also to
 * fallback ("bottom") sources, an API-bid source, SDK-bid sources reached through a token request,
 * and C2S bid sources, each through an AdViewAdapter built on the main thread. Results come back
 * into successAds, c2sSuccessAds and bottomSuccessAds, and delayed messages on msgHandler end each
 * layer, the C2S round, the bottom round and the whole request. selectAdShow waits until every
 * enabled channel is settled, picks the best waterfall bidfloor, weighs it against the best C2S
 * price and hands the winner to onAdFilled, which notifies, sends win/loss results and reports.
 * The isCallback, isFailedCallBack and isBottomAdCallback flags stop a result from being delivered
 * twice.
 */
package com.yd.saas.base.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.yd.saas.base.adapter.AdViewAdapter;
import com.yd.saas.base.bidding.BaiduInitManager;
import com.yd.saas.base.bidding.BaiduManagerHolder;
import com.yd.saas.base.bidding.GDTManagerHolder;
import com.yd.saas.base.cache.AdAdapterCache;
import com.yd.saas.base.interfaces.AdViewBannerListener;
import com.yd.saas.base.interfaces.AdViewDrawVideoListener;
import com.yd.saas.base.interfaces.AdViewFullVideoListener;
import com.yd.saas.base.interfaces.AdViewIconListener;
import com.yd.saas.base.interfaces.AdViewInterstitialListener;
import com.yd.saas.base.interfaces.AdViewListener;
import com.yd.saas.base.interfaces.AdViewNativeListener;
import com.yd.saas.base.interfaces.AdViewScreenListener;
import com.yd.saas.base.interfaces.AdViewSpreadInnerListener;
import com.yd.saas.base.interfaces.AdViewTemplateListener;
import com.yd.saas.base.interfaces.AdViewVideoListener;
import com.yd.saas.base.interfaces.VideoContentListener;
import com.yd.saas.base.rest.ConfigHelper;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.AdInfo;
import com.yd.saas.base.widget.ErrorInfo;
import com.yd.saas.common.listener.SdkBidListener;
import com.yd.saas.common.saas.bean.AdPlace;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import timber.log.Timber;

/**
 * Base class for ad request and callback management
 */
public abstract class AdViewManager {

    /**
     * Held weakly, so contextRef.get() can yield null once the context is gone; that value is
     * passed straight to adapter creation and bid-SDK initialisation.
     */
    protected WeakReference<Context> contextRef;

    /**
     * Copies mAdv_id and mTagid from the current adapter's source into one shared AdInfo,
     * returning the same instance on every call; with no adapter it returns whatever was last
     * copied, initially an empty AdInfo; any exception is only logged.
     */
    public AdInfo getAdInfo() {
        try {
            if (adViewAdapter != null && adViewAdapter.adSource != null) {
                adInfo.setAdv_id(adViewAdapter.adSource.mAdv_id);
                adInfo.setTagid(adViewAdapter.adSource.mTagid);
            }
        } catch (Exception e) {
            Timber.e(e);
        }
        return adInfo;
    }

    /**
     * Prefers the winning source's price and falls back to its bidfloor, e.g. price 0 with
     * bidfloor 300 gives 300; the result is kept in ecpm, so without an adapter the last value,
     * initially 0, is returned.
     */
    public int getEcpm() {
        if (adViewAdapter != null && adViewAdapter.adSource != null) {
            if (adViewAdapter.adSource.price > 0) {
                ecpm = adViewAdapter.adSource.price;
            } else {
                ecpm = adViewAdapter.adSource.bidfloor;
            }
        }
        return ecpm;
    }

    /**
     * One lazily created map per ad format, keyed by key plus suffix; setAdListener fills them,
     * getAdInterface reads them and destroy clears them.
     */
    private HashMap<String, AdViewBannerListener> bannerListenerMap;
    private HashMap<String, AdViewSpreadInnerListener> spreadInnerListenerMap;
    private HashMap<String, AdViewScreenListener> screenListenerMap;
    private HashMap<String, AdViewNativeListener> nativeListenerMap;
    private HashMap<String, AdViewInterstitialListener> interstitialListenerMap;
    private HashMap<String, AdViewTemplateListener> templateListenerMap;
    private HashMap<String, AdViewVideoListener> videoListenerMap;
    private HashMap<String, AdViewIconListener> iconListenerMap;
    private HashMap<String, AdViewFullVideoListener> fullVideoListenerMap;
    private HashMap<String, AdViewDrawVideoListener> drawVideoListenerMap;
    private HashMap<String, VideoContentListener> videoContentListenerMap;

    private int ecpm = 0;


    /**
     * Base key for listener lookup; it also becomes the tagid of the API-bid source and identifies
     * this manager's cache listener in destroy.
     */
    public String key;
    public String uuid;
    protected int maxTimeoutMs = 5000; // default timeout 5s


    protected Handler mainHandler;
    protected Runnable mainScreenRunnable;


    /**
     * Listener currently notified; it is set to null after a failure is delivered, so later
     * failure paths that check it stay silent.
     */
    public AdViewListener adViewAdInterface;
    public boolean isResultReturn = false;

    /**
     * nowNum is the current waterfall layer stamped onto each source's adHierarchy; failNum and
     * finishNum are reset to 0 on each new non-quick layer; returnBottomResult compares
     * bottomFailNum plus bottomFinishNum with the number of bottom sources.
     */
    public int failNum, nowNum, finishNum, bottomFailNum, bottomFinishNum, c2sBidFailNum, c2sBidFinishNum;


    private AdInfo adInfo = new AdInfo();
    /**
     * Once true, requestAd stops refreshing adViewAdInterface from the listener map, and
     * onAdFilled returns without filling.
     */
    public boolean isFailedCallBack = false;  // Set once the failure callback has been delivered


    /**
     * Format suffix such as "_banner" that selects which listener map setAdListener and
     * getAdInterface use.
     */
    protected String adSuffix = "";

    /**
     * When true, requestSdkAd skips the cache lookup, and onAdFilled stores the winning adapter in
     * AdAdapterCache instead of notifying the listener.
     */
    protected boolean isCacheManager = false; // Is it a cache class


    /**
     * Set by getRation when the remaining waterfall sources all fit in one batch; bottom sources
     * are then requested together with that last batch.
     */
    private boolean allSourcesRequested = false; // All waterfall sources have been requested

    public boolean isBottomAdDone = false; // Bottom ads have all returned or timed out
    public boolean isShowBottomAd = false;
    public boolean isBottomAdCallback = false;  // Has it already been called back


    // Bidding related content
    public boolean has_c2s_bid = false;
    /**
     * Set only by the C2S timeout message here; while has_c2s_bid is true, selectAdShow returns
     * early until this flag is set.
     */
    public boolean isC2SAdDone = false;
    public boolean has_api_bid = false;
    /**
     * selectAdShow waits until this is true for as long as has_api_bid is set.
     */
    public boolean apiBidRetrun = false;
    public boolean has_sdk_bid = false;
    /**
     * selectAdShow waits until this is true for as long as has_sdk_bid is set; a failed SDK-bid
     * request clears has_sdk_bid instead.
     */
    public boolean sdkBidRetrun = false;
    /**
     * True when the placement has no waterfall sources and only SDK bidding; a failed token
     * request then allows bottom ads and may report failure directly.
     */
    public boolean isOnlySdkBid = false;
    public boolean has_bottom_ad = false;


    /**
     * Timeout processing
     */
    // Waterfall flow timeout processing
    private int layerTimeoutWhat = 0;
    // Overall timeout processing
    private int requestTimeoutWhat = 1;

    /**
     * Message codes for msgHandler, numbered 0 to 4. Their distinct values let handleMessage
     * dispatch on each one and let removeMessages cancel a single kind of timer.
     */
    private int bottomTimeoutWhat = 2;
    private int c2sTimeoutWhat = 3;
    private int quickModelDoneWhat = 4;

    public boolean isWaterfallDone = false; // Waterfall requests have finished

    /**
     * Keyed by AdSource and thread-safe, since results can arrive on different threads.
     * selectAdShow ranks these entries and clears the map once it has chosen. onAdFilled also
     * scans it for API-bid entries.
     */
    public Map<AdSource, AdViewAdapter> successAds = new ConcurrentHashMap<>();
    public Map<AdSource, AdViewAdapter> bottomSuccessAds = new ConcurrentHashMap<>();
    public Map<AdSource, AdViewAdapter> c2sSuccessAds = new ConcurrentHashMap<>();
    public Map<AdSource, AdViewAdapter> c2sFailAds = new ConcurrentHashMap<>();
    /**
     * Filled by c2sBidResult with the C2S sources tied at the highest price; callers take index 0
     * as the C2S winner.
     */
    public List<AdSource> c2sResultAds = new ArrayList<>();

    /**
     * Raised to the price of any bidder that loses to the winner, then moved toward the winning
     * price in onAdFilled before results are sent.
     */
    private int highestLossPrice = 0; // The highest price lost for this bid

    private List<ErrorInfo> errorInfos = new ArrayList<>(); // Error messages reported after no fill occurs

    public boolean isCallback = false; // Has it already been called back

    /**
     * Set when a source with adv_id 9 is requested for adType 5; while set, requestSdkAd schedules
     * none of its timers and nextRequestSdkAd schedules no layer timeout.
     */
    boolean hasAdv9Request = false;

    /**
     * Working placement whose ad_sources list is drained by getRation and getQuickRation; both
     * assign the object they were given, so after requestSdkAd it is usually the same object as
     * originalAdPlace.
     */
    public AdPlace adSaasPlace;
    protected AdPlace originalAdPlace;
    /**
     * Overwritten by every adapter created in requestAd, then set to the chosen winner by
     * selectAdShow or showBottomAd before onAdFilled runs.
     */
    public AdViewAdapter adViewAdapter;

    // Handle timeout processing
    Handler msgHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper and handles each timer kind. A layer timeout either ends the
        // waterfall (some ad already succeeded) or starts the next layer. The quick-model-done
        // message makes the final waterfall decision. The request timeout fails the whole load
        // once.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Timber.d("handle message, what: %s, arg1: %s, arg2: %s", msg.what, msg.arg1, msg.arg2);
            // Ending the C2S round only marks it done; selectAdShow may still wait on other
            // channels.
            if (c2sTimeoutWhat == msg.what) {
                Timber.d("YdSDK-Manager C2S\u7ade\u4ef7\u5e7f\u544a\u65f6\u95f4\u7ed3\u675f");
                isC2SAdDone = true;
                selectAdShow();
            }
            // The bottom timer ends the bottom round; whatever bottom ads arrived are shown only
            // if bottom display was already chosen.
            if (bottomTimeoutWhat == msg.what) {
                Timber.d("YdSDK-Manager \u515c\u5e95\u5e7f\u544a\u65f6\u95f4\u7ed3\u675f:%s", isShowBottomAd);
                isBottomAdDone = true;
                if (isShowBottomAd) {
                    showBottomAdIfReady();
                }
            }

            // arg1 carries the layer number that was current when the timer was scheduled.
            if (layerTimeoutWhat == msg.what) {
                Timber.d("YdSDK-Manager \u5355\u5c42\u8d85\u65f6\u7edf\u8ba1,\u8d85\u65f6\u5c42\u4e3a:" + msg.arg1 + "__\u5f53\u524d\u5c42\u4e3a:" + nowNum);
                if (successAds != null && successAds.size() > 0) { // Determine the results of the waterfall and select the ad to display
                    isWaterfallDone = true;
                    selectAdShow();
                } else {
                    // 快速请求模式
                    if (adSaasPlace != null && adSaasPlace.isOpenQuickModel) {
                        Timber.d("YdSDK-Manager \u52a0\u901f\u8bf7\u6c42\u6a21\u5f0f\u8d85\u65f6:" + msg.arg1 + "__\u662f\u5426\u5df2\u7ecf\u5b8c\u6210:" + isCallback);
                        // Each layer's timeout is handled only once
                        if (quickModelResultKey != null && quickModelResultKey.get(msg.arg1) == null && !isCallback) {
                            // The map works as a set of layer numbers, so a repeated timeout for
                            // the same layer cannot start a second extra request.
                            quickModelResultKey.put(msg.arg1, msg.arg1);
                            nextRequestSdkAd();
                        }
                    } else {
                        // A stale timer is ignored, e.g. a timeout with arg1 1 arriving after
                        // nowNum became 2 does nothing.
                        if (msg.arg1 == nowNum && !isCallback) { // 只有当当前层超时和准备返回并未返回时，请求才会继续
                            Timber.d("YdSDK-Manager %s\u5c42\u8d85\u65f6\uff0c\u5f00\u59cb\u8bf7\u6c42\u4e0b\u4e00\u5c42", msg.arg1);
                            nextRequestSdkAd();
                        }
                    }
                }
            }



            // Sent one timeout after quick mode ran out of sources, giving the last layers time to
            // answer before a no-fill decision.
            if (quickModelDoneWhat == msg.what) {
                // 加速模式请求结束
                // 首先判断是否有返回结果
                if (successAds != null && successAds.size() > 0) { // Determine the results of the waterfall and select the ad to display
                    isWaterfallDone = true;
                    selectAdShow();
                } else {
                    handleNoAdFill();
                }
            }


            // The listener is nulled here, so this fires at most once; isCallback is not set, and
            // a later fill is stopped by isFailedCallBack inside onAdFilled.
            if (requestTimeoutWhat == msg.what) {
                if (adViewAdInterface == null) {
                    return;
                }
                adViewAdInterface.onAdFailed(new YdError("request time out"));
                adViewAdInterface = null;
                isFailedCallBack = true;
                Timber.d("YdSDK-Manager request time out");
            }
        }
    };


    protected AdViewManager() {
    }


    /*****************************各端广告请求公用方法********************************/

    /**
     * Request sdk ads from the beginning
     */
    public void requestSdkAd(final AdPlace adPlace, final String adSuffix, final int adType) {
        // Order matters. A cached ad short-circuits everything. Otherwise the first waterfall
        // batch goes out before bottom, API, SDK-bid and C2S requests, and the timers are
        // scheduled last using the adSaasPlace that getRation has just assigned.
        this.adSuffix = adSuffix;
        this.originalAdPlace = adPlace;
        List<AdSource> ration;

        has_api_bid = adPlace.has_api_bid;

        // A cached adapter is removed as it is taken, so each cached ad fills at most one request;
        // cache managers themselves skip this so they do not consume their own cache.
        if (!isCacheManager && adPlace.isOpenCache) {
            // Determine whether the cache is turned on and cached
            if (AdAdapterCache.getInstance().getCacheAd(adPlace.place_id, originalAdPlace.cacheValidTime) != null && AdAdapterCache.getInstance().isCacheValidity(adPlace.place_id, adPlace.cacheValidTime)) {
                Timber.d("\u5f00\u542f\u7f13\u5b58\u5e7f\u544a\u529f\u80fd,\u4e14\u5df2\u7ecf\u7f13\u5b58");
                adViewAdapter = AdAdapterCache.getInstance().getCacheAd(adPlace.place_id, originalAdPlace.cacheValidTime);
                AdAdapterCache.getInstance().removeCacheAd(adPlace.place_id);
                // Callback filling
                onAdFilled(adViewAdapter.adSource);
                return;
            }
        }


        if (adPlace != null && adPlace.ad_sources.size() > 0) {
            // 正常逻辑，请求瀑布流
            ration = getRation(adPlace);
            // In quick mode each source gets its own layer number and its own timer, e.g. three
            // sources get layers 1, 2 and 3; in normal mode they all share the current nowNum, 0
            // at first.
            for (AdSource adSource : ration) {
                if (adPlace.isOpenQuickModel) {
                    nowNum += 1;
                }
                adSource.adHierarchy = nowNum;
                requestAd(adSource, adSuffix);
                // Only the combination of adv_id 9 and adType 5 sets the flag that suppresses the
                // timers below.
                if (adSource.adv_id == 9) {
                    if (adType == 5) {
                        hasAdv9Request = true;
                    }
                }
                if (adPlace.isOpenQuickModel) {
                    // 快模式请求 , nowNum,准备循环请求，等单层超时到了，再调用另一批请求
                    Message msg = new Message();
                    msg.what = layerTimeoutWhat;
                    msg.arg1 = nowNum;
                    msgHandler.sendMessageDelayed(msg, adPlace.timeout);
                }


            }

            // Bottom sources are requested now only if this batch emptied the waterfall; otherwise
            // nextRequestSdkAd starts them when the last batch goes out.
            if (allSourcesRequested) {
                if (adSaasPlace != null) {
                    if (adSaasPlace.bottom_ad_sources != null && adSaasPlace.bottom_ad_sources.size() > 0) {
                        has_bottom_ad = true;
                        requestBottomAd(adPlace.bottom_ad_sources, adSuffix);
                    }
                }
            }


            // The API bid is modelled as a synthetic source tagged with key and typeKey "s2s_"
            // plus adType, e.g. adType 3 gives "s2s_3".
            if (has_api_bid) {
                // 请求api渠道中的广告
                AdSource source = new AdSource();
                source.tagid = key;
                source.isApiBidAd = true;
                source.typeKey = "s2s_" + adType;
                source.timeout = adPlace.api_timeout;
                source.group_id = adPlace.group_id;
                source.test_id = adPlace.test_id;
                requestAd(source, adSuffix);
            }

            if (adPlace.bid_ad_sources != null && adPlace.bid_ad_sources.size() > 0) {
                // 请求sdk广告竞价
                reqSdkBidAd(adPlace, adSuffix, adType);
            }

            // Each C2S source records how many C2S sources were requested in total.
            if (adPlace.c2s_bid_ad_sources != null && adPlace.c2s_bid_ad_sources.size() > 0) {
                // c2s广告整理数据
                has_c2s_bid = true;
                for (AdSource source : adPlace.c2s_bid_ad_sources) {
                    source.isC2SBidAd = true;
                    source.c2sSumNum = adPlace.c2s_bid_ad_sources.size();
                    requestAd(source, adSuffix);
                }
            }

            // The layer timer is scheduled here only in normal mode, because quick mode already
            // scheduled one per source inside the loop above.
            if (!hasAdv9Request && msgHandler != null) {
                if (!adPlace.isOpenQuickModel) {
                    Message msg = new Message();
                    msg.what = layerTimeoutWhat;
                    msg.arg1 = nowNum;
                    msgHandler.sendMessageDelayed(msg, adPlace.timeout);
                }
                if (has_c2s_bid) {
                    msgHandler.sendEmptyMessageDelayed(c2sTimeoutWhat, adPlace.client_timeout);
                }
                msgHandler.sendEmptyMessageDelayed(requestTimeoutWhat, this.adSaasPlace.all_time);
            }

        } else {
            // 所有瀑布流广告都不存在
            isWaterfallDone = true;


            // With no waterfall sources, the waterfall counts as done, so selectAdShow waits only
            // on the bidding channels.
            if (adPlace.c2s_bid_ad_sources != null && adPlace.c2s_bid_ad_sources.size() > 0) {
                // c2s广告整理数据
                has_c2s_bid = true;
                for (AdSource source : adPlace.c2s_bid_ad_sources) {
                    source.isC2SBidAd = true;
                    source.c2sSumNum = adPlace.c2s_bid_ad_sources.size();
                    requestAd(source, adSuffix);
                }
                if (msgHandler != null) {
                    msgHandler.sendEmptyMessageDelayed(c2sTimeoutWhat, adPlace.client_timeout);
                }
            }


            if (adPlace.bottom_ad_sources != null && adPlace.bottom_ad_sources.size() > 0) {
                has_bottom_ad = true;
                // adSaasPlace is assigned here because getRation, which normally sets it, is not
                // called on this path.
                this.adSaasPlace = adPlace;
                requestBottomAd(adPlace.bottom_ad_sources, adSuffix);
            }

            if (adPlace.bid_ad_sources != null && adPlace.bid_ad_sources.size() > 0) {
                // 初始化其他广告
                this.adSaasPlace = adPlace;
                // The listener is fetched before the bid request so that an SDK-bid failure has
                // somewhere to report.
                adViewAdInterface = (AdViewListener) getAdInterface(key, adSuffix);
                // 不存在瀑布流广告,直接请求竞价广告
                reqSdkBidAd(this.adSaasPlace, adSuffix, adType);
                if (!has_api_bid && !has_c2s_bid) {
                    isOnlySdkBid = true;  // 仅存在SDK竞价
                }
            }

            if (has_api_bid) {
                // 初始化赋值
                this.adSaasPlace = adPlace;
                // 请求api渠道中的广告
                AdSource source = new AdSource();
                source.tagid = key;
                source.isApiBidAd = true;
                source.typeKey = "s2s_" + adType;
                source.timeout = adPlace.api_timeout;
                source.group_id = adPlace.group_id;
                source.test_id = adPlace.test_id;
                requestAd(source, adSuffix);
            }

            // With no channel at all, the load fails at once with "ad list is null", except when
            // SDK-bid sources exist, whose callback then decides the outcome.
            if (!has_c2s_bid && !has_bottom_ad && !has_api_bid) {
                if (adPlace.bid_ad_sources != null) {
                    if (adPlace.bid_ad_sources.size() > 0) {
                        return;
                    }
                }
                adViewAdInterface = (AdViewListener) getAdInterface(key, adSuffix);
                if (adViewAdInterface != null) {
                    adViewAdInterface.onAdFailed(new YdError("ad list is null"));
                }
                isFailedCallBack = true;
            }

        }

    }

    /**
     * Request bottom ads
     */
    private void requestBottomAd(List<AdSource> sources, String adSuffix) {
        // Each bottom source records the total bottom count for returnBottomResult; the bottom
        // timer uses adSaasPlace.timeout, so adSaasPlace must already be set.
        Timber.d("requestBottomAd");
        for (AdSource source : sources) {
            source.isBottomAd = true;
            source.sumNum = sources.size();
            requestAd(source, adSuffix);
        }

        if (msgHandler != null) {
            msgHandler.sendEmptyMessageDelayed(bottomTimeoutWhat, adSaasPlace.timeout);
        }

    }

    /**
     * Implemented by each concrete manager; nothing in this class calls it.
     */
    protected abstract void loadCacheAd();

    /**
     * Request sdk bidding ads
     */
    private void reqSdkBidAd(final AdPlace adPlace, final String adSuffix, final int adType) {
        // Prepares bid data for sources with adv_id 2 or 6, initialising each helper only if its
        // static isInit flag is false. All bid sources then go out in one ConfigHelper request,
        // whose callback turns the single returned bid into a source requested like any other.
        Timber.d("reqSdkBidAd");
        has_sdk_bid = true;
        BaiduManagerHolder baiduManagerHolder = new BaiduManagerHolder();
        for (AdSource source : adPlace.bid_ad_sources) {
            source.isSDKBidAd = true;
            if (source.adv_id == 2) {
                // 初始化广点通广告buyerid
                if (!GDTManagerHolder.isInit) {
                    GDTManagerHolder.init(contextRef.get(), source.app_id);
                }
                source.buyer_id = GDTManagerHolder.getBuyerId();
                source.sdk_info = GDTManagerHolder.getSDKInfo(source.tagid);
            } else if (source.adv_id == 6) {
                // 初始化百度广告
                if (!BaiduInitManager.isInit) {
                    BaiduInitManager.init(contextRef.get(), source.app_id);
                }
                baiduManagerHolder.setBaiduManagerAndToken(contextRef.get(), source, adType);
            }
        }

        ConfigHelper.getInstance().reqSDKBid(adPlace.bid_ad_sources, key, adPlace.req_id, adPlace.api_timeout, new SdkBidListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // An empty token means no bid won. In that case has_sdk_bid is cleared so
                // selectAdShow stops waiting on this channel.
                if (TextUtils.isEmpty(jsonObject.optString("token"))) {
                    Timber.d("reqSDKBid onFailed:token is null");
                    if (!TextUtils.isEmpty(jsonObject.optString("nbr"))) {
                        Timber.d("reqSDKBid onFailed:%s", jsonObject.optString("nbr"));
                    }
                    if (isOnlySdkBid) {
                        isShowBottomAd = true;
                    }
                    baiduManagerHolder.releaseManager();
                    has_sdk_bid = false;
                    selectAdShow();
                    // A failure is reported here only when SDK bidding was the sole channel and
                    // the waterfall is already settled.
                    if (isWaterfallDone && isOnlySdkBid) {
                        if (adViewAdInterface != null) {
                            adViewAdInterface.onAdFailed(new YdError("sdk bidding token is null"));
                            adViewAdInterface = null;
                            isFailedCallBack = true;
                        }
                    }
                } else {
                    // adv_id and app_key are written to both place objects, which may be the same
                    // instance.
                    if (originalAdPlace != null) {
                        originalAdPlace.sdkBidAdvId = jsonObject.optInt("adv_id");
                        originalAdPlace.sigmobAppKey = jsonObject.optString("app_key");
                    }
                    adPlace.sdkBidAdvId = jsonObject.optInt("adv_id");
                    adPlace.sigmobAppKey = jsonObject.optString("app_key");
                    // price fills both bidfloor and price, so the bid ranks in selectAdShow's
                    // bidfloor comparison, e.g. price 500 competes as bidfloor 500.
                    AdSource source = new AdSource();
                    source.isSDKBidAd = true;
                    source.adv_id = jsonObject.optInt("adv_id");
                    source.mAdv_id = jsonObject.optInt("adv_id");
                    source.app_id = jsonObject.optString("app_id");
                    source.app_key = jsonObject.optString("app_key");
                    source.slot_id = jsonObject.optString("slot_id");
                    source.req_id = jsonObject.optString("id");
                    source.place_id = adPlace.place_id;
                    source.bidfloor = jsonObject.optInt("price");
                    source.price = jsonObject.optInt("price");
                    source.tagid = jsonObject.optString("tagid");
                    source.mTagid = jsonObject.optString("tagid");
                    source.token = jsonObject.optString("token");
                    source.group_id = adPlace.group_id;
                    source.test_id = adPlace.test_id;
                    source.timeout = adPlace.api_timeout;
                    source.track_id = adPlace.track_id;
                    source.nurl = jsonObject.optString("nurl");
                    source.lurl = jsonObject.optString("lurl");

                    // String adv type key
                    switch (source.adv_id) {
                        // typeKey combines a per-adv_id label with adType; for adv_id 6 the
                        // listener and manager prepared earlier are fetched by req_id. Any adv_id
                        // not listed leaves typeKey unset.
                        case 6:
                            source.typeKey = "\u767e\u5ea6_" + adType;
                            source.baiduAdListener = baiduManagerHolder.baiduListener.get(adPlace.req_id);
                            source.baiduAdManager = baiduManagerHolder.baiduManager.get(adPlace.req_id);
                            break;
                        case 2:
                            source.typeKey = "\u5e7f\u70b9\u901a_" + adType;
                            break;
                        case 7:
                            source.typeKey = "Sigmob" + "_" + adType;
                            break;
                        case 11:
                            source.typeKey = "MTG" + "_" + adType;
                            break;
                    }

                    // The prepared manager is released for every adv_id except 6, because an
                    // adv_id 6 source carries that manager into its request.
                    if (source.adv_id != 6) {
                        // 百度广告的代理类不能立刻释放
                        baiduManagerHolder.releaseManager();
                    }

                    requestAd(source, adSuffix);
                }
            }

            @Override
            public void onFailed(String s) {
                // Handled like the empty-token case: the SDK-bid channel is dropped and selection
                // or failure goes ahead without it.
                Timber.d("reqSDKBid onFailed:%s", s);
                if (isOnlySdkBid) {
                    isShowBottomAd = true;
                }
                baiduManagerHolder.releaseManager();
                has_sdk_bid = false;
                selectAdShow();
                if (isWaterfallDone && isOnlySdkBid) {
                    if (adViewAdInterface != null) {
                        adViewAdInterface.onAdFailed(new YdError("sdk bidding error:" + s));
                        adViewAdInterface = null;
                        isFailedCallBack = true;
                    }
                }
            }
        });
    }



    public Map<Integer, Integer> quickModelResultKey = new ConcurrentHashMap<>(); // Layers whose timeout has been handled
    /**
     * Makes the end-of-sources steps in quick mode run once, however many layer timeouts later
     * find the list empty.
     */
    public boolean isQuickModelDone = false;

    /**
     * Request the next layer
     */
    public synchronized void nextRequestSdkAd() {
        // Synchronized like the result setters and selectAdShow. Quick mode takes one source per
        // call as a new layer with its own timer. Normal mode cancels pending layer timers,
        // advances nowNum and requests the next batch, falling back to handleNoAdFill when none
        // remain.
        Timber.d("nextRequestSdkAd\uff0c\u4e0b\u4e00\u5c42\u5f00\u59cb\u8bf7\u6c42");
        if (adSaasPlace != null && adSaasPlace.isOpenQuickModel) {

            if (!isCallback) {
                List<AdSource> ration = getQuickRation(this.adSaasPlace);
                if (ration != null && ration.size() > 0) {
                    for (AdSource adSource : ration) {
                        nowNum += 1;
                        adSource.adHierarchy = nowNum;
                        requestAd(adSource, adSuffix);
                        Message msg = new Message();
                        msg.what = layerTimeoutWhat;
                        msg.arg1 = nowNum;
                        msgHandler.sendMessageDelayed(msg, adSaasPlace.timeout);
                    }
                } else {
                    // Attempt to start requesting bottom ads
                    if (!isQuickModelDone) {
                        isQuickModelDone = true;
                        // allSourcesRequested is checked so bottom sources are not requested a
                        // second time if getRation already started them.
                        if (!allSourcesRequested && adSaasPlace.bottom_ad_sources != null && adSaasPlace.bottom_ad_sources.size() > 0) {
                            has_bottom_ad = true;
                            requestBottomAd(adSaasPlace.bottom_ad_sources, adSuffix);
                        }
                        // Determine the final result
                        Message msg = new Message();
                        msg.what = quickModelDoneWhat;
                        msgHandler.sendMessageDelayed(msg, adSaasPlace.timeout);
                    }
                }
            }

        } else {
            if (msgHandler != null) {
                // Pending layer timers are cancelled so a timer from the finished layer cannot
                // advance the waterfall again.
                msgHandler.removeMessages(layerTimeoutWhat);
            }
            nowNum++;
            failNum = 0;
            finishNum = 0;
            List<AdSource> ration = getRation(adSaasPlace);
            if (ration != null && ration.size() > 0) {
                for (AdSource adSource : ration) {
                    adSource.adHierarchy = nowNum;
                    requestAd(adSource, adSuffix);
                }

                if (allSourcesRequested) {
                    if (adSaasPlace.bottom_ad_sources != null && adSaasPlace.bottom_ad_sources.size() > 0) {
                        has_bottom_ad = true;
                        requestBottomAd(adSaasPlace.bottom_ad_sources, adSuffix);
                    }
                }

                if (msgHandler != null) {
                    if (!hasAdv9Request) {
                        Message msg = new Message();
                        msg.what = layerTimeoutWhat;
                        msg.arg1 = nowNum;
                        msgHandler.sendMessageDelayed(msg, adSaasPlace.timeout);
                    }
                }
            } else {
                handleNoAdFill();
            }
        }
    }


    /**
     * Handle no fill logic
     */
    private void handleNoAdFill() {
        // With no bidding channel, an empty waterfall hands over to bottom ads if any exist,
        // otherwise it reports a fill failure with the collected errorInfos. When a bidding
        // channel exists, the waterfall is marked done and selectAdShow decides with the bid
        // results.
        if (!has_api_bid && !has_sdk_bid && !has_c2s_bid) {
            if (has_bottom_ad) {
                isShowBottomAd = true;
                showBottomAdIfReady();
            } else {
                Timber.d("ad no fill");
                if (msgHandler != null) {
                    msgHandler.removeMessages(layerTimeoutWhat);
                    msgHandler.removeMessages(requestTimeoutWhat);
                }

                ReportHelper.getInstance().reportFillFail(adSaasPlace.req_id, adSaasPlace.place_id, adSaasPlace.group_id, adSaasPlace.test_id, errorInfos, adSaasPlace.track_id);
                if (adViewAdInterface != null) {
                    adViewAdInterface.onAdFailed(new YdError("ad no fill"));
                    adViewAdInterface = null;
                    isFailedCallBack = true;
                }
            }
        } else {
            isWaterfallDone = true;
            selectAdShow();
        }
    }


    /**
     * Save successful ads
     */
    public synchronized void setSuccessAds(AdSource adSource, AdViewAdapter ad) {
        // A second result for the same AdSource replaces the first; synchronized together with
        // selectAdShow.
        successAds.put(adSource, ad);
    }

    /**
     * Despite the name, this writes to c2sSuccessAds, which c2sBidResult ranks.
     */
    public synchronized void setS2SSuccessAds(AdSource adSource, AdViewAdapter ad) {
        c2sSuccessAds.put(adSource, ad);
    }


    /**
     * Every source stored here is sent a loss result in onAdFilled when a C2S ad fills.
     */
    public synchronized void setS2SFailAds(AdSource adSource, AdViewAdapter ad) {
        c2sFailAds.put(adSource, ad);
    }

    /**
     * Save bottom ad data
     */
    public synchronized void setBottomSuccessAds(AdSource adSource, AdViewAdapter ad) {
        bottomSuccessAds.put(adSource, ad);
    }

    public synchronized void setErrInfo(ErrorInfo errorInfo) {
        errorInfos.add(errorInfo);
    }

    /**
     * Select the ad to display (considering C2S bidding)
     */
    public synchronized void selectAdShow() {
        // Returns early until every enabled channel is settled, then ranks the waterfall by
        // bidfloor, with the lowest sequence breaking ties. For example, bidfloors 300, 500
        // (sequence 3) and 500 (sequence 1) pick the sequence-1 source; a C2S price of 600 would
        // then beat it and record 500 as highestLossPrice.
        Timber.d("selectAdShow");

        if (!isWaterfallDone) {
            Timber.d("Wait for waterfall flow results");
            return;
        }


        if (has_c2s_bid && !isC2SAdDone) {
            Timber.d("Wait for c2s bidding results");
            return;
        }


        if (has_sdk_bid && !sdkBidRetrun) {
            Timber.d("Wait for s2s bidding results");
            return;
        }

        if (has_api_bid && !apiBidRetrun) {
            Timber.d("Wait for api bidding results");
            return;
        }

        // 已经回调过了
        if (isCallback) {
            Timber.d("It's already been called back");
            return;
        }

        // isCallback is set before choosing, so any later call returns at the check above.
        isCallback = true;

        // The bottom timer is left running; it only acts if bottom display is chosen.
        if (msgHandler != null) {
            msgHandler.removeMessages(layerTimeoutWhat);
            msgHandler.removeMessages(c2sTimeoutWhat);
            msgHandler.removeMessages(requestTimeoutWhat);
        }

        AdSource maxAdSource = null;
        ArrayList<AdSource> adSources = new ArrayList<>();
        int highestBid = -1;
        for (AdSource adSource : successAds.keySet()) {
            if (highestBid == -1) {
                highestBid = adSource.bidfloor;
                adSources.add(adSource);
                continue;
            }

            if (highestBid == adSource.bidfloor) {
                adSources.add(adSource);
            } else {
                if (adSource.bidfloor > highestBid) {
                    highestBid = adSource.bidfloor;
                    adSources.clear();
                    adSources.add(adSource);
                }
            }

        }

        Timber.d("Ads\u5e7f\u544a\u6570\u91cf:%s", adSources.size());

        // Returns -1 without a C2S winner, so any waterfall bidfloor of 0 or more beats it.
        int c2sResult = c2sBidResult();

        if (adSources.size() == 1) {

            // A tie with the C2S price keeps the waterfall ad, since only a strictly higher C2S
            // price wins.
            if (adSources.get(0).bidfloor < c2sResult) {
                if (adSources.get(0).bidfloor > highestLossPrice) {
                    highestLossPrice = adSources.get(0).bidfloor;
                }

                adViewAdapter = c2sSuccessAds.get(c2sResultAds.get(0));
                onAdFilled(c2sResultAds.get(0));
            } else {
                maxAdSource = adSources.get(0);
                adViewAdapter = successAds.get(maxAdSource);
                onAdFilled(maxAdSource);
            }

        } else if (adSources.size() > 1) {
            AdSource success_ad = null;
            // Starting at 10000 means only a source with sequence below 10000 can be chosen.
            int sequence = 10000;
            for (AdSource adSource : adSources) {
                if (sequence > adSource.sequence) {
                    sequence = adSource.sequence;
                    success_ad = adSource;
                }
            }

            if (success_ad != null) {

                if (success_ad.bidfloor < c2sResult) {
                    if (success_ad.bidfloor > highestLossPrice) {
                        highestLossPrice = success_ad.bidfloor;
                    }
                    adViewAdapter = c2sSuccessAds.get(c2sResultAds.get(0));
                    onAdFilled(c2sResultAds.get(0));
                } else {
                    adViewAdapter = successAds.get(success_ad);
                    onAdFilled(success_ad);
                }
            } else {
                adViewAdInterface.onAdFailed(new YdError("No available ads found"));
            }
        } else {

            // With no waterfall result, a C2S winner is used only if its price is above 0.
            if (c2sResult > 0) {
                adViewAdapter = c2sSuccessAds.get(c2sResultAds.get(0));
                onAdFilled(c2sResultAds.get(0));
                return;
            }

            // If no advertisement is available, attempt to display the bottom advertisement
            if (has_bottom_ad) {
                isShowBottomAd = true;
                showBottomAdIfReady();
                return;
            } else {
                // If no advertisement is available, report the failure
                if (adViewAdInterface == null) {
                    return;
                }
                adViewAdInterface.onAdFailed(new YdError("load ad list is null"));
                adViewAdInterface = null;
                isFailedCallBack = true;
            }
        }

        // The clear happens after onAdFilled has read successAds for API-bid results; the early
        // returns above leave the map intact.
        successAds.clear();
    }

    /**
     * c2s bidding result determination
     */
    public int c2sBidResult() {
        // A source with no positive price takes its bidfloor as price. Visiting 400, 700 and 700
        // in that order leaves both 700 sources in c2sResultAds, sets highestLossPrice to 400 and
        // returns 700. ConcurrentHashMap iteration order is unspecified, so which tied source sits
        // at index 0 is arbitrary.
        if (has_c2s_bid) {
            if (c2sSuccessAds.size() > 0) {
                int highestBid = -1;
                for (AdSource adSource : c2sSuccessAds.keySet()) {
                    if (adSource.price <= 0) {
                        adSource.price = adSource.bidfloor;
                    }
                    if (highestBid == -1) {
                        highestBid = adSource.price;
                        c2sResultAds.add(adSource);
                        continue;
                    }

                    if (highestBid == adSource.price) {
                        c2sResultAds.add(adSource);
                    } else {
                        if (adSource.price > highestBid) {
                            highestLossPrice = highestBid;
                            highestBid = adSource.price;
                            c2sResultAds.clear();
                            c2sResultAds.add(adSource);
                        }
                    }
                }
                if (c2sResultAds.size() > 0) {
                    return c2sResultAds.get(0).price;
                }
            }
        }

        return -1;
    }

    /**
     * Check that bottom ad values have all been returned
     */
    public void returnBottomResult() {
        // Only the exact moment when failures plus successes equal the bottom source count marks
        // the bottom round done.
        if (adSaasPlace != null && has_bottom_ad) {
            if (bottomFailNum + bottomFinishNum == adSaasPlace.bottom_ad_sources.size()) {
                // All bottom ads have returned
                Timber.d("\u515c\u5e95\u5e7f\u544a\u5168\u90e8\u8fd4\u56de\u7ed3\u679c,%s", isShowBottomAd);
                isBottomAdDone = true;
                if (isShowBottomAd) {
                    showBottomAdIfReady();
                }
            }
        }
    }

    /**
     * 检查并显示 bottom ad
     */

    private void showBottomAdIfReady() {
        // Once all bottom sources are in, it shows the best one or fails. While some are still
        // pending, it shows as soon as any has succeeded, without waiting for the rest.
        if (isBottomAdDone) {
            if (bottomSuccessAds.size() > 0) {
                showBottomAd();
            } else {
                if (adViewAdInterface != null) {
                    adViewAdInterface.onAdFailed(new YdError("bottom ad list is null"));
                    adViewAdInterface = null;
                    isFailedCallBack = true;
                }
            }
        } else {
            if (bottomSuccessAds.size() > 0) {
                showBottomAd();
            }
        }
    }


    /**
     * Show bottom ad
     */
    private void showBottomAd() {
        // Runs its body once per manager and ranks bottom ads like selectAdShow does, by highest
        // bidfloor and then lowest sequence, without any C2S comparison.
        if (!isBottomAdCallback) {
            isBottomAdCallback = true;
            if (msgHandler != null) {
                msgHandler.removeMessages(bottomTimeoutWhat);
                msgHandler.removeMessages(requestTimeoutWhat);
            }
            AdSource maxAdSource = null;
            ArrayList<AdSource> adSources = new ArrayList<>();
            int highestBid = -1;
            for (AdSource adSource : bottomSuccessAds.keySet()) {
                if (highestBid == -1) {
                    highestBid = adSource.bidfloor;
                    adSources.add(adSource);
                    continue;
                }

                if (highestBid == adSource.bidfloor) {
                    adSources.add(adSource);
                } else {
                    if (adSource.bidfloor > highestBid) {
                        highestBid = adSource.bidfloor;
                        adSources.clear();
                        adSources.add(adSource);
                    }
                }

            }

            Timber.d("Bottom Ads\u5e7f\u544a\u6570\u91cf:%s", adSources.size());

            if (adSources.size() == 1) {
                maxAdSource = adSources.get(0);
                adViewAdapter = bottomSuccessAds.get(maxAdSource);
                onAdFilled(maxAdSource);

            } else if (adSources.size() > 1) {
                AdSource success_ad = null;
                int sequence = 10000;
                for (AdSource adSource : adSources) {
                    if (sequence > adSource.sequence) {
                        sequence = adSource.sequence;
                        success_ad = adSource;
                    }
                }

                if (success_ad != null) {
                    adViewAdapter = bottomSuccessAds.get(success_ad);
                    onAdFilled(success_ad);

                } else {
                    adViewAdInterface.onAdFailed(new YdError("No available ads found in bottom ad"));
                }
            } else {
                if (adViewAdInterface == null) {
                    return;
                }
                adViewAdInterface.onAdFailed(new YdError("bottom ad list is null"));
                adViewAdInterface = null;
                isFailedCallBack = true;
            }

        } else {
            Timber.d("showBottomAd 2");
        }
    }


    /**
     * Callback displays ad operations and reports
     */
    private void onAdFilled(AdSource adSource) {
        // For a normal manager, this notifies the adapter's listener and narrows highestLossPrice
        // toward the winning price. It then sends win/loss results to API and C2S bidders and
        // reports the fill and SDK-bid outcome. A cache manager only stores the adapter.
        if (isCacheManager) {
            // 保存缓存广告
            Timber.d("\u4fdd\u5b58\u7f13\u5b58\u5e7f\u544a,type: %s", adSource.adv_id);
            AdAdapterCache.getInstance().setCacheAd(adSource.place_id, adViewAdapter);
        } else {
            Timber.d("\u586b\u5145\u56de\u8c03\u6267\u884c:%s", adSource.adv_id);
            if (isFailedCallBack) {
                // The failure callback has already been delivered, so do not fill
                Timber.d("\u5df2\u7ecf\u6267\u884c\u8fc7\u5931\u8d25\u56de\u8c03,\u4e0d\u8fdb\u884c\u586b\u5145");
                return;
            }
            adViewAdapter.mListener.AdViewShow();

            // radom ends up between 86 and 95 inclusive.
            int radom = new Random().nextInt(10);
            radom = radom + 86;

            // Moves the loss price a random 86 to 95 percent of the way to the winning price when
            // the gap exceeds 100. For example, price 1000, loss 400 and radom 90 give 400 +
            // 90*600/100 = 940, while a gap of 50 leaves the loss price unchanged.
            if (adSource.price > 0 && adSource.price > highestLossPrice) {
                if ((adSource.price - highestLossPrice) > 100) {
                    highestLossPrice = highestLossPrice + (radom * (adSource.price - highestLossPrice)) / 100;
                }
            } else if (adSource.bidfloor > 0 && adSource.bidfloor > highestLossPrice) {
                if ((adSource.bidfloor - highestLossPrice) > 100) {
                    highestLossPrice = highestLossPrice + (radom * (adSource.bidfloor - highestLossPrice)) / 100;
                }
            }

            // API竞价结果回传
            if (has_api_bid) {
                // API-bid entries are matched to the winner by hashCode; each learns whether it
                // won, the winner's bidfloor and the loss price.
                for (AdSource source : successAds.keySet()) {
                    if (source.isApiBidAd) {
                        // 是API竞价项
                        if (adSource.hashCode() == source.hashCode()) {
                            // fill winning ad item
                            successAds.get(source).biddingResult(true, adSource.bidfloor, highestLossPrice, adSource.adv_id);
                        } else {
                            // Losing ad item
                            successAds.get(source).biddingResult(false, adSource.bidfloor, highestLossPrice, adSource.adv_id);
                        }
                    }
                }
            }

            // C2S竞价结果回传
            if (has_c2s_bid) {
                if (c2sSuccessAds.size() > 0) {
                    for (AdSource source : c2sSuccessAds.keySet()) {
                        if (adSource.hashCode() == source.hashCode()) {
                            // fill winning ad item
                            c2sSuccessAds.get(source).biddingResult(true, adSource.price, highestLossPrice, adSource.adv_id);
                        } else {
                            // Losing ad item
                            c2sSuccessAds.get(source).biddingResult(false, adSource.bidfloor, highestLossPrice, adSource.adv_id);
                        }
                    }

                    // Every C2S bidder that failed is told it lost to the winner.
                    for (AdSource source : c2sFailAds.keySet()) {
                        // Losing ad item
                        c2sFailAds.get(source).biddingResult(false, adSource.bidfloor, highestLossPrice, adSource.adv_id);
                    }

                }
            }


            // Report fill
            ReportHelper.getInstance().reportFullAd(adSource);

            // Report bidding result
            reportSdkBidding(adSource);
        }
    }


    /**
     * If the winner came from SDK bidding, a win is reported with its nurl and lurl. Otherwise a
     * loss is reported for an SDK-bid source still in successAds, the last one seen if there are
     * several. The auction price is the winner's price, or its bidfloor when price is 0.
     */
    private void reportSdkBidding(AdSource adSource) {
        if (has_sdk_bid) {
            String auctionPrice;
            if (adSource.price > 0) {
                auctionPrice = "" + adSource.price;
            } else {
                auctionPrice = "" + adSource.bidfloor;
            }
            if (adSource.isSDKBidAd) {
                ReportHelper.getInstance().reportSDKBidding(buildBiddingResultJson(adSource.adv_id, 1, auctionPrice, "" + highestLossPrice, "" + adSource.adv_id, adSource.nurl, adSource.lurl, adSource.tagid));
            } else {
                // Determine if there is an SDK bidding ad
                AdSource s2sAdSource = null;

                if (successAds.size() > 0) {
                    for (AdSource source : successAds.keySet()) {
                        if (source.isSDKBidAd) {
                            s2sAdSource = source;
                        }
                    }
                }

                if (s2sAdSource != null) {
                    // Report default loss results
                    ReportHelper.getInstance().reportSDKBidding(buildBiddingResultJson(s2sAdSource.adv_id, 0, auctionPrice, "" + highestLossPrice, "" + adSource.adv_id, s2sAdSource.nurl, s2sAdSource.lurl, s2sAdSource.tagid));
                }
            }
        }
    }


    /**
     * putOpt leaves out any key whose value is null, so a missing nurl, lurl or tagid is simply
     * absent from the JSON.
     */
    private JSONObject buildBiddingResultJson(int adv_id, int is_win, String auction_price, String highest_loss_price, String win_adv_id, String nurl, String lurl, String tagid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("adv_id", adv_id);
            jsonObject.putOpt("is_win", is_win);
            jsonObject.putOpt("auction_price", auction_price);
            jsonObject.putOpt("highest_loss_price", highest_loss_price);
            jsonObject.putOpt("win_adv_id", win_adv_id);
            jsonObject.putOpt("nurl", nurl);
            jsonObject.putOpt("lurl", lurl);
            jsonObject.putOpt("tagid", tagid);
        } catch (Throwable e) {
            Timber.e(e);
        }
        return jsonObject;
    }

    /**
     * Loading fast requests
     */
    public synchronized List<AdSource> getQuickRation(AdPlace adSaasPlace) {
        // Takes at most one source, the head of ad_sources, removing it from the shared list so
        // the next call moves on.
        List<AdSource> quickAdSource = new ArrayList<>();
        if (adSaasPlace == null) {
            return quickAdSource;
        }
        if (adSaasPlace.ad_sources == null || adSaasPlace.ad_sources.size() == 0) {
            return quickAdSource;
        }
        // 按顺序选取广告项
        quickAdSource.add(adSaasPlace.ad_sources.get(0));
        adSaasPlace.ad_sources.remove(0);

        this.adSaasPlace = adSaasPlace;
        return quickAdSource;
    }

    /**
     * Load ad source
     */
    public synchronized List<AdSource> getRation(AdPlace adSaasPlace) {
        // Takes request_num sources from the front, or all remaining ones when they fit. For
        // example, five sources with request_num 2 yield batches of 2, 2 and 1, with sumNum 2, 2
        // and 1, and allSourcesRequested set on the last batch. A request_num of 0 with sources
        // left yields an empty batch.
        if (adSaasPlace == null) {
            return new ArrayList<>();
        }
        // 直接全部广告项发送请求
        if (adSaasPlace.ad_sources.size() <= adSaasPlace.request_num) {
            allSourcesRequested = true;
            ArrayList<AdSource> arrayList = new ArrayList<>();
            for (int i = 0; i < adSaasPlace.ad_sources.size(); i++) {
                adSaasPlace.ad_sources.get(i).sumNum = adSaasPlace.ad_sources.size();
                arrayList.add(adSaasPlace.ad_sources.get(i));
            }

            adSaasPlace.ad_sources.clear();

            this.adSaasPlace = adSaasPlace;

            return arrayList;
        } else {
            ArrayList<AdSource> arrayList = new ArrayList<>();
            for (int i = 0; i < adSaasPlace.request_num; i++) {
                adSaasPlace.ad_sources.get(0).sumNum = adSaasPlace.request_num;
                arrayList.add(adSaasPlace.ad_sources.get(0));
                adSaasPlace.ad_sources.remove(0);
            }
            this.adSaasPlace = adSaasPlace;
            return arrayList;
        }
    }

    /*****************************各端广告请求公用方法********************************/

    /**
     * Destroy
     */
    public void destroy() {
        // Clears every listener map, destroys the current adapter, cancels the layer, request and
        // C2S timers, then drops msgHandler. Null checks on msgHandler elsewhere skip their timers
        // after this.
        try {
            if (bannerListenerMap != null) {
                bannerListenerMap.clear();
            }

            if (spreadInnerListenerMap != null) {
                spreadInnerListenerMap.clear();
            }

            if (screenListenerMap != null) {
                screenListenerMap.clear();
            }

            if (iconListenerMap != null) {
                iconListenerMap.clear();
            }

            if (nativeListenerMap != null) {
                nativeListenerMap.clear();
            }

            if (interstitialListenerMap != null) {
                interstitialListenerMap.clear();
            }

            if (templateListenerMap != null) {
                templateListenerMap.clear();
            }

            if (videoListenerMap != null) {
                videoListenerMap.clear();
            }

            if (fullVideoListenerMap != null) {
                fullVideoListenerMap.clear();
            }

            if (drawVideoListenerMap != null) {
                drawVideoListenerMap.clear();
            }

            if (videoContentListenerMap != null) {
                videoContentListenerMap.clear();
            }

            if (adViewAdapter != null) {
                adViewAdapter.destroy();
                adViewAdapter = null;
            }

            if (msgHandler != null) {
                msgHandler.removeMessages(layerTimeoutWhat);
                msgHandler.removeMessages(requestTimeoutWhat);
                msgHandler.removeMessages(c2sTimeoutWhat);
                msgHandler = null;
            }

            AdAdapterCache.getInstance().removeCacheListener(key);
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Resume
     */
    public void resume() {
        // Passes resume through to the current adapter, which after a fill is the winning one.
        if (adViewAdapter != null) {
            adViewAdapter.resume();
        }
    }

    /**
     * The suffix is appended unless the key already ends with a known suffix, e.g. key "abc" with
     * "_banner" becomes "abc_banner". Since "_video" also matches "_full_video" and "_draw_video",
     * such keys stay unchanged. An unknown suffix is only logged, and a listener of the wrong type
     * throws ClassCastException on the cast.
     */
    protected void setAdListener(String key, String adSuffix, Object listener) {
        if (!TextUtils.isEmpty(adSuffix) && !key.endsWith("_banner") && !key.endsWith("_spread") && !key.endsWith("_screen") && !key.endsWith("_native") && !key.endsWith("_content") && !key.endsWith("_interstitial") && !key.endsWith("_template") && !key.endsWith("_video") && !key.endsWith("_full_video") && !key.endsWith("_draw_video") && !key.endsWith("_icon") && !key.endsWith("_video_content")) {
            key += adSuffix;
        }
        if (adSuffix.equals("_banner")) {
            if (bannerListenerMap == null) {
                bannerListenerMap = new HashMap<>();
            }
            bannerListenerMap.put(key, (AdViewBannerListener) listener);
        } else if (adSuffix.equals("_spread")) {
            if (spreadInnerListenerMap == null) {
                spreadInnerListenerMap = new HashMap<>();
            }
            spreadInnerListenerMap.put(key, (AdViewSpreadInnerListener) listener);
        } else if (adSuffix.equals("_screen")) {
            if (screenListenerMap == null) {
                screenListenerMap = new HashMap<>();
            }
            screenListenerMap.put(key, (AdViewScreenListener) listener);
        } else if (adSuffix.equals("_icon")) {
            if (iconListenerMap == null) {
                iconListenerMap = new HashMap<>();
            }
            iconListenerMap.put(key, (AdViewIconListener) listener);
        } else if (adSuffix.equals("_native")) {
            if (nativeListenerMap == null) {
                nativeListenerMap = new HashMap<>();
            }
            nativeListenerMap.put(key, (AdViewNativeListener) listener);
        } else if (adSuffix.equals("_template")) {
            if (templateListenerMap == null) {
                templateListenerMap = new HashMap<>();
            }
            templateListenerMap.put(key, (AdViewTemplateListener) listener);
        } else if (adSuffix.equals("_interstitial")) {
            if (interstitialListenerMap == null) {
                interstitialListenerMap = new HashMap<>();
            }
            interstitialListenerMap.put(key, (AdViewInterstitialListener) listener);
        } else if (adSuffix.equals("_video")) {
            if (videoListenerMap == null) {
                videoListenerMap = new HashMap<>();
            }
            videoListenerMap.put(key, (AdViewVideoListener) listener);
        } else if (adSuffix.equals("_full_video")) {
            if (fullVideoListenerMap == null) {
                fullVideoListenerMap = new HashMap<>();
            }
            fullVideoListenerMap.put(key, (AdViewFullVideoListener) listener);
        } else if (adSuffix.equals("_draw_video")) {
            if (drawVideoListenerMap == null) {
                drawVideoListenerMap = new HashMap<>();
            }
            drawVideoListenerMap.put(key, (AdViewDrawVideoListener) listener);
        } else if (adSuffix.equals("_video_content")) {
            if (videoContentListenerMap == null) {
                videoContentListenerMap = new HashMap<>();
            }
            videoContentListenerMap.put(key, (VideoContentListener) listener);
        } else {
            Timber.d("error suffix");
        }
    }

    /**
     * Builds the key with the same suffix rule as setAdListener so lookups match registrations,
     * and returns null for an unknown suffix.
     */
    public Object getAdInterface(String key, String adSuffix) {
        if (!TextUtils.isEmpty(adSuffix)&& !key.endsWith("_banner") && !key.endsWith("_spread") && !key.endsWith("_screen") && !key.endsWith("_native") && !key.endsWith("_content") && !key.endsWith("_interstitial") && !key.endsWith("_template") && !key.endsWith("_video") && !key.endsWith("_draw_video") && !key.endsWith("_icon") && !key.endsWith("_video_content")) {
            key += adSuffix;
        }
        if (adSuffix.equals("_banner")) {
            return bannerListenerMap.get(key);
        }
        if (adSuffix.equals("_spread")) {
            return spreadInnerListenerMap.get(key);
        }
        if (adSuffix.equals("_screen")) {
            return screenListenerMap.get(key);
        }
        if (adSuffix.equals("_icon")) {
            return iconListenerMap.get(key);
        }
        if (adSuffix.equals("_native")) {
            return nativeListenerMap.get(key);
        }
        if (adSuffix.equals("_template")) {
            return templateListenerMap.get(key);
        }
        if (adSuffix.equals("_interstitial")) {
            return interstitialListenerMap.get(key);
        }
        if (adSuffix.equals("_video")) {
            return videoListenerMap.get(key);
        }

        if (adSuffix.equals("_full_video")) {
            return fullVideoListenerMap.get(key);
        }

        if (adSuffix.equals("_draw_video")) {
            return drawVideoListenerMap.get(key);
        }

        if (adSuffix.equals("_video_content")) {
            return videoContentListenerMap.get(key);
        }
        Timber.d("error suffix");
        return null;
    }

    /**
     * Request ad
     */
    public void requestAd(final AdSource adSource, final String adSuffix) {
        // adViewAdInterface is refreshed from the listener map on every request until a failure
        // has been reported.
        try {
            if (!isFailedCallBack) {
                adViewAdInterface = (AdViewListener) getAdInterface(key, adSuffix);
            }
            // A null source fails the load through the current listener; without a listener it is
            // ignored.
            if (adSource == null) {
                if (adViewAdInterface != null) {
                    adViewAdInterface.onAdFailed(new YdError("\u672a\u80fd\u83b7\u53d6\u5230\u6e20\u9053"));
                    isFailedCallBack = true;
                }
                return;
            }

            // Every source receives the placement's locationMap before its adapter is built.
            if (adSaasPlace != null && adSaasPlace.locationMap != null) {
                adSource.locationMap = adSaasPlace.locationMap;
            }
            // Adapter creation is posted to the main thread, so it runs after this method returns.
            // adViewAdapter ends up holding whichever adapter was created last.
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    adViewAdapter = AdViewAdapter.handleAd(contextRef.get(), AdViewManager.this, adSource);
                    if (null != adViewAdapter) {
                        Timber.d("Find AdViewAdapter[%s] for AdSource: %s, handle request ad now", adViewAdapter.toString(), adSource);
                        adViewAdapter.handle();
                    } else {
                        Timber.d("Can not find AdViewAdapter for AdSource: %s, ignore this request ad", adSource);
                    }
                }
            });
        } catch (Throwable e) {
            Timber.e(e);
        }
    }
}
