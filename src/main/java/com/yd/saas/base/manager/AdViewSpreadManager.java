/*
 * Runs one splash-ad request: it resolves the application context, sizes the slot, arms a config
 * timeout, wraps the caller's listeners, and queues a config request on the main looper whose
 * success hands the ad place to requestSdkAd. Adapter events reach the caller's
 * AdViewSpreadListener through innerListener, which is nulled when the config fails or times out
 * so late results are dropped. When the displayed source's skip value is "A", a skip button with a
 * once-per-second countdown is added over the ad, and a skip click or a finished countdown ends in
 * onClose. The destroyed flag blocks every forward to the caller's listeners, and isResultReturn
 * stops the load callback once a result has been reported.
 */
package com.yd.saas.base.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.saas.base.adapter.AdViewSpreadAdapter;
import com.yd.saas.base.interfaces.AdViewSpreadInnerListener;
import com.yd.saas.base.interfaces.AdViewSpreadListener;
import com.yd.saas.base.interfaces.SpreadLoadListener;
import com.yd.saas.base.rest.ConfigHelper;
import com.yd.saas.base.rest.ReportHelper;
import com.yd.saas.base.widget.SplashContainer;
import com.yd.saas.common.listener.ApiSaaSListener;
import com.yd.saas.common.saas.bean.AdPlace;
import com.yd.saas.common.saas.bean.AdSource;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.utils.DeviceUtil;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

public class AdViewSpreadManager extends AdViewManager {
    /**
     * Floor for the skip countdown: the ticker closes on the first tick after countdownSeconds has
     * dropped below it.
     */
    private int minCountdown = 0;
    /**
     * Slot size returned by getAcceptedSize: width is the screen width, height is the override or,
     * when the override is zero or negative, the container's measured height.
     */
    private int acceptedWidth, acceptedHeight;
    /**
     * Seconds left on the skip countdown, set from spreadMinTime and decremented in place by each
     * tick.
     */
    public int countdownSeconds;
    /**
     * Nulled once the config fails or times out; both the config success path and the timeout
     * check it, so only one of them proceeds.
     */
    private AdViewSpreadInnerListener innerListener;
    private SpreadLoadListener spreadLoadListener = null;
    public float screenPercentage = 1f;
    public View skipView;
    private boolean skipViewVisibility = true;
    private Handler tickHandler;
    private Timer timer;
    private ViewGroup container;
    public ViewGroup viewGroup, parentADViewGroup;
    /**
     * Set by either config callback; the timeout runnable fails the request only while this is
     * still false.
     */
    private boolean configReturned;
    /**
     * Last non-null source passed to onAdDisplay; its skip value decides whether the skip button
     * is added and whether onAdClose is forwarded.
     */
    private AdSource currentAdSource;
    private Context appContext;
    private CountDownTimer countDownTimer;
    /**
     * Set first in destroy; every forward to the caller's listeners checks it.
     */
    boolean destroyed = false;

    /**
     * Returns a new array on each call. If the override was zero or negative, the height is that
     * value until the container's posted layout read has run.
     */
    public int[] getAcceptedSize() {
        return new int[]{acceptedWidth, acceptedHeight};
    }

    public SpreadLoadListener getSpreadLoadListener() {
        return spreadLoadListener;
    }

    /**
     * Splash requests keep no cached ad, so this does nothing.
     */
    @Override
    protected void loadCacheAd() {

    }

    /**
     * Zero or negative timeout and minimum time both become 5 seconds. screenPercentage is kept
     * only inside (0.75, 1]; any other value leaves the field unchanged. If the context or its
     * application context is missing, onAdFailed is called and the request stops there.
     */
    public void request(WeakReference<Context> contextRef, final String key, final ViewGroup container, int spreadWidth, int override, int spreadTimeout, int spreadMinTime, int spreadMaxTime, boolean skipViewVisibility, final AdViewSpreadListener adViewSpreadListener, SpreadLoadListener spreadLoadListener, int[] viewSize, int[] templateSize, final Map<String, Object> localExtra, float screenPercentage) {
        this.contextRef = contextRef;
        if (contextRef != null) {
            Context context = contextRef.get();
            if (context != null) {
                this.appContext = context.getApplicationContext();
            }
        }
        // Only the application context is kept, so the container views and the skip button are
        // built on it rather than on an activity.
        if (appContext == null) {

            adViewSpreadListener.onAdFailed(new YdError("context is null"));
            return;
        }
        this.key = key;
        this.skipViewVisibility = skipViewVisibility;
        this.container = container;
        int phoneWidth = DeviceUtil.getMobileWidth();
        acceptedWidth = phoneWidth;
        acceptedHeight = override;
        if (screenPercentage > 0.75 && screenPercentage <= 1)
            this.screenPercentage = screenPercentage;
        this.countdownSeconds = spreadMinTime;
        this.isCallback = false;
        // Cancels any countdown and withdraws a config request still queued from an earlier call
        // on this manager before the new ones are set up.
        showBottomAdIfReady();
        // The container's height is only known after layout, so the read is posted; until it runs,
        // acceptedHeight holds the override.
        if (null != container && override <= 0) {
            //必须post一次，不然获取不到宽高数据
            container.post(new Runnable() {
                @Override
                public void run() {
                    acceptedHeight = container.getHeight();
                }
            });
        }

        spreadTimeout = spreadTimeout > 0 ? spreadTimeout : 5;
        countdownSeconds = countdownSeconds > 0 ? countdownSeconds : 5;
        // maxTimeoutMs must be set before scheduleTimeout, which posts its check with that delay;
        // a timeout of 0 becomes 5 and the check fires after 5000 ms.
        maxTimeoutMs = spreadTimeout * 1000;
        scheduleTimeout(spreadTimeout);
        bindAdListener(adViewSpreadListener);
        wrapLoadListener(spreadLoadListener);
        createContainerViews(appContext);
        mainHandler = new Handler(Looper.getMainLooper());
        mainScreenRunnable = new Runnable() {
            @Override
            public void run() {
                //开始请求配置
                ConfigHelper.getInstance().requestConfig(key, 0, 0, 1, new ApiSaaSListener() {
                    @Override
                    public void onSuccess(AdPlace adPlace) {
                        configReturned = true;
                        // When the timeout has already fired, innerListener is null, so a late
                        // config is dropped instead of starting ad requests.
                        if (innerListener == null) {
                            return;
                        }
                        adPlace.locationMap = localExtra;
                        requestSdkAd(adPlace, "_spread", 7);

                    }

                    @Override
                    public void onFailed(String error) {
                        configReturned = true;
                        if (innerListener != null) {
                            innerListener.onAdFailed(new YdError(error));
                            innerListener = null;
                            Timber.e("requestConfig, error: %s", error);
                        }
                    }
                }, 7);
            }
        };
        // The config request runs from the main looper; a failure or destroy can remove it with
        // removeCallbacks before it starts.
        mainHandler.post(mainScreenRunnable);

    }

    /**
     * Ignored unless the current adapter is an AdViewSpreadAdapter.
     */
    public void setSoundEnable(boolean isSoundEnable) {
        if (adViewAdapter != null && adViewAdapter instanceof AdViewSpreadAdapter) {
            ((AdViewSpreadAdapter) adViewAdapter).setSoundEnable(isSoundEnable);
        }
    }

    /**
     * Delivers only the first load, and only while no result has been returned and the manager is
     * not destroyed. The SpreadAd handed on reports a show for the current adapter's source before
     * showing, and gives an eCPM of 0 when the inner ad is null. With a null listener,
     * spreadLoadListener keeps its previous value.
     */
    private void wrapLoadListener(final SpreadLoadListener realLoadListener) {
        if (realLoadListener != null) {
            spreadLoadListener = new SpreadLoadListener() {
                @Override
                public void onADLoaded(SpreadAd spreadAd) {
                    Timber.d("onADLoaded:%s", realLoadListener == null || isResultReturn || destroyed);
                    if (realLoadListener == null || isResultReturn || destroyed) return;
                    isResultReturn = true;
                    realLoadListener.onADLoaded(new SpreadAd() {
                        @Override
                        public void show(ViewGroup view) {
                            if (adViewAdapter != null) {
                                ReportHelper.getInstance().reportRequestShow(adViewAdapter.adSource);
                            }
                            if (spreadAd != null) {
                                spreadAd.show(view);
                            }
                        }

                        @Override
                        public int getEcpm() {
                            return spreadAd != null ? spreadAd.getEcpm() : 0;
                        }
                    });


                }
            };
        }
    }

    /**
     * Builds innerListener, which turns adapter events into calls on the caller's
     * AdViewSpreadListener, and registers it through setAdListener under key and "_spread".
     */
    private void bindAdListener(final AdViewSpreadListener adViewSpreadListener) {
        innerListener = new AdViewSpreadInnerListener() {

            @Override
            public void onAdDisplay(AdSource adSource) {
                isResultReturn = true;
                if (adSource != null) {
                    currentAdSource = adSource;
                }
                // With a skip value of "A" the manager adds its own skip button, and onAdClose
                // below is then not forwarded; the close reaches the caller through onClose
                // instead.
                if (currentAdSource != null && currentAdSource.skip.equals("A") && !destroyed) {
                    addSkipView(AdViewSpreadManager.this.appContext);
                }
                if (adViewSpreadListener != null && !destroyed) {
                    adViewSpreadListener.onAdDisplay();
                }
            }

            @Override
            public void onAdClose() {


                if (adViewSpreadListener != null && !destroyed) {
                    // For "A" sources the adapter's close is swallowed, so the caller hears the
                    // close from the skip click or the finished countdown.
                    if (currentAdSource == null || !currentAdSource.skip.equals("A")) {
                        Timber.d("adViewAdInterface onAdClose");
                        adViewSpreadListener.onAdClose();
                    }
                } else {
                    Timber.d("adViewAdInterface is null");
                }
            }

            // Called by the skip button and the countdown; it forwards even for "A" sources.
            @Override
            public void onClose() {
                if (adViewSpreadListener != null && !destroyed) {
                    adViewSpreadListener.onAdClose();
                } else {
                    Timber.d("adViewAdInterface is null");
                }
            }

            @Override
            public void onAdClick(String type) {
                Timber.d("adViewAdInterface onAdClick");
                if (adViewSpreadListener != null && !destroyed) {
                    adViewSpreadListener.onAdClick(type);
                }
            }

            @Override
            public void onAdFailed(YdError error) {
                isResultReturn = true;
                if (adViewSpreadListener != null && !destroyed) {
                    adViewSpreadListener.onAdFailed(error);
                    // Stops the countdown and drops any still-queued config request after a
                    // failure.
                    showBottomAdIfReady();
                }
            }
        };
        setAdListener(key, "_spread", innerListener);
    }

    /**
     * A SplashContainer filling its parent holds a full-size RelativeLayout, viewGroup; the skip
     * button is later added to the SplashContainer, not to viewGroup.
     */
    private void createContainerViews(Context context) {
        this.parentADViewGroup = new SplashContainer(context);
        this.parentADViewGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.viewGroup = new RelativeLayout(context);
        this.viewGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.parentADViewGroup.addView(this.viewGroup);
    }


    /**
     * Attaches the built views to the caller's container; does nothing after destroy, which nulls
     * both.
     */
    public void loadSplashAd() {
        if (null != container && null != parentADViewGroup) {
            container.addView(parentADViewGroup);
        }
    }

    /**
     * Works only when skipViewVisibility is set. The button is 75x30 dp at the top right, with a
     * 25 dp top margin and an 18 dp right margin (10 dp times 2.5 and 1.8); its 15 dp corner
     * radius, half the height, rounds the ends fully.
     */
    private void addSkipView(Context context) {
        if ((skipViewVisibility)) {
            final TextView skipView = new TextView(context);
            final int width = DeviceUtil.dip2px(75);
            final int height = DeviceUtil.dip2px(30);
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            double base = DeviceUtil.dip2px(10);
            layoutParams.setMargins(0, (int) (base * 2.5d), (int) (base * 1.8), 0);
            skipView.setLayoutParams(layoutParams);
            skipView.setTextSize(13);
            skipView.setGravity(Gravity.CENTER);
            float radius = DeviceUtil.dip2px(15);
            float[] outerRadii = new float[8];
            float[] innerRadii = new float[8];
            for (int index = 0; index < 8; index++) {
                outerRadii[index] = radius;
                innerRadii[index] = radius;
            }
            ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(outerRadii, new RectF(0, 0, 0, 0), innerRadii));
            drawable.getPaint().setColor(Color.parseColor("#80000000"));
            skipView.setBackground(drawable);
            skipView.setVisibility(View.VISIBLE);
            skipView.setTextColor(Color.parseColor("#ffffff"));

            // A click stops the countdown first, so no later tick can call onClose again.
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cancelTickTimer();
                    if (innerListener != null) {
                        innerListener.onClose();
                    }
                }
            });
            this.skipView = skipView;
            // Shows the starting value before the first tick, then starts the countdown.
            updateSkipText(countdownSeconds);
            if (parentADViewGroup != null)
                parentADViewGroup.addView(skipView);
            handleNoAdFill();
        }
    }


    /**
     * For 5 seconds the text is "5s | Skip", or "5s | 跳过" when the system language is zh-CN; the
     * red span runs from 0 to the index of " |", covering "5s".
     */
    private void updateSkipText(int countdownSeconds) {
        if ((destroyed || !skipViewVisibility) || skipView == null) {
            return;
        }

        if (!(skipView instanceof TextView)) {
            return;
        }
        boolean chinese = TextUtils.equals("zh-CN", DeviceUtil.getSysLanguage());
        String tickText = countdownSeconds + "s" + (chinese ? " | 跳过" : " | Skip");
        SpannableString skipTips = new SpannableString(tickText);
        int mosaicsTextIndex = tickText.indexOf(" |");
        skipTips.setSpan(new ForegroundColorSpan(Color.RED), 0, mosaicsTextIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ((TextView) skipView).setText(skipTips);
    }

    /**
     * The Timer fires on its own thread every 1000 ms, starting at once, and only sends message 0,
     * so the countdown logic runs on the main looper. With countdownSeconds 5 and minCountdown 0,
     * ticks at 0 to 5 s show 5 down to 0; the tick at 6 s finds -1, skips the text update, calls
     * onClose and cancels.
     */
    private void handleNoAdFill() {
        if ((skipViewVisibility)) {
            tickHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (countdownSeconds >= minCountdown)
                        updateSkipText(countdownSeconds);
                    // Post-decrement: the comparison uses the value from before this tick's
                    // decrement.
                    if (countdownSeconds-- < minCountdown) {
                        if (null != innerListener) {
                            innerListener.onClose();
                        }
                        cancelTickTimer();
                    }
                }
            };
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (tickHandler != null)
                        tickHandler.sendEmptyMessage(0);
                }
            }, 0, 1000);
        }
    }

    /**
     * Fails the request with code 7423 if no config callback has arrived after maxTimeoutMs, and
     * nulls innerListener so a late config success or failure is ignored.
     */
    private void scheduleTimeout(final int actualTimeout) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!configReturned) {
                    if (innerListener != null) {
                        innerListener.onAdFailed(new YdError(7423, "拉取开屏广告配置超时"));
                        innerListener = null;
                    }
                    Timber.d("已经超时：" + actualTimeout + "s");
                }
            }
        }, maxTimeoutMs);
    }

    @Override
    public void destroy() {
        // Set before teardown so callbacks that arrive during or after it are not forwarded.
        destroyed = true;
        super.destroy();
        // Stops the countdown and removes the queued config request.
        showBottomAdIfReady();
        viewGroup = null;
        container = null;
        spreadLoadListener = null;
        parentADViewGroup = null;
        if (successAds != null)
            successAds.clear();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Stops the Timer thread and removes ticks already queued on the handler; calling it again
     * does nothing.
     */
    public void cancelTickTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (tickHandler != null) {
            tickHandler.removeMessages(0);
            tickHandler = null;
        }
    }

    /**
     * Stops the skip countdown, removes the config request runnable if it has not run yet, then
     * drops mainHandler.
     */
    private void showBottomAdIfReady() {
        cancelTickTimer();//定时器取消
        if (mainScreenRunnable != null) {
            if (mainHandler != null) {
                mainHandler.removeCallbacks(mainScreenRunnable);
                mainHandler = null;
            }
            mainScreenRunnable = null;
        }
    }

}
