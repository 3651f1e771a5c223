/*
 * Shows an ad view centred in a full-screen, transparent dialog that cannot be cancelled by back
 * or outside touches, sized to a portrait frame, with a small text label at its bottom-right
 * corner. When closeImmediately is true the close image is added at once. Otherwise a Timer ticks
 * once a second and a main-looper Handler redraws the seconds text. When the count passes zero,
 * the countdown view is removed and the close image takes its top-right spot. Tapping the close
 * image dismisses the dialog. onCreate starts this setup before the content view is set, and it
 * casts adContainer to ViewGroup, so the container must be one.
 */
package com.yd.saas.s2s.sdk.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yd.saas.config.utils.DeviceUtil;
import com.yd.saas.s2s.R;

import java.util.Timer;
import java.util.TimerTask;

public class AdDialog extends Dialog {

    private Context context;
    private View adContainer;
    private boolean closeImmediately;
    /**
     * Guards addCloseButton so the close image is built at most once, whether the call comes from
     * startCountdown or stopCountdown.
     */
    private boolean closeButtonAdded = false;
    private int countdownSeconds;
    public boolean isShowCallBack = false;
    /**
     * The starting value is replaced by countdownSeconds in startCountdown before the first tick.
     */
    private int remainingSeconds = 5;
    /**
     * Lowest value still shown; once remainingSeconds drops below it the countdown stops.
     */
    private int endSecond = 0;
    private Timer countdownTimer;
    private Handler countdownHandler;
    private TextView countdownView;
    private double closeScale;

    public AdDialog(Context context, View adContainer, boolean closeImmediately, double closeScale, int formatCountdownSeconds) {
        super(context);
        this.context = context;
        this.adContainer = adContainer;
        this.closeImmediately = closeImmediately;
        // Stored divided by 50 and used as the multiplier on the 21-unit close image size passed
        // to dip2px: an argument of 50 gives 21, 100 gives 42, and 25 gives 10.5.
        this.closeScale = closeScale / 50;
        this.countdownSeconds = formatCountdownSeconds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView at the end of onCreate, because Android rejects a feature
        // request once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);//点击外部不可dismiss
        setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
        View decor = window.getDecorView();
        decor.setPadding(0, 0, 0, 0);

        // 设置窗口大小全屏
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        // Runs before adContainer is placed in the layout; the countdown view or close image goes
        // into adContainer itself, so it moves with it when adContainer is added below.
        startCountdown();
        //计算广告位宽高
        int actualWidth;
        int actualHeight;
        //如果处于横屏
        if (DeviceUtil.getMobileWidth() > DeviceUtil.getMobileHeight()) {
            // Landscape case: 90% of the screen height, and width = height/16*8 with integer
            // division first. A height of 1000 gives 900, and 900/16*8 = 448.
            actualHeight = (int) (DeviceUtil.getMobileHeight() * 0.9);
            actualWidth = actualHeight / 16 * 8;
        } else {
            // Portrait case: 80% of the width, and height = width/9*16. A width of 1080 gives 864,
            // and 864/9*16 = 1536.
            actualWidth = (int) (DeviceUtil.getMobileWidth() * 0.8);
            actualHeight = actualWidth / 9 * 16;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(actualWidth, actualHeight);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setBackgroundColor(Color.parseColor("#00000000"));
        relativeLayout.removeAllViews();
        // adContainer must not already have a parent, since addView throws IllegalStateException
        // for a view attached elsewhere.
        relativeLayout.addView(adContainer, params);

        ((ViewGroup) adContainer).addView(createAdLabel(context));
        setContentView(relativeLayout);
    }


    public void startCountdown() {
        isShowCallBack = true;
        if (closeImmediately) {
            addCloseButton();
        } else {
            countdownView = createCountdownView(getContext());
            // Seeds the text with the full count; the first timer tick, fired immediately, writes
            // the same value again.
            setCountdownText(countdownSeconds);
            countdownView.setVisibility(View.INVISIBLE);
            if (adContainer != null && adContainer instanceof ViewGroup) {
                ((ViewGroup) adContainer).addView(countdownView);
            }
            if (countdownView != null) {
                countdownView.setVisibility(View.VISIBLE);
            }
            remainingSeconds = countdownSeconds;
            // Views may only be touched on the main thread, so the Timer thread sends messages
            // here. With countdownSeconds 3, the ticks show 3, 2, 1 and 0. The fifth tick, about
            // four seconds in, finds -1 and stops.
            countdownHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (remainingSeconds >= endSecond) {
                        setCountdownText(remainingSeconds);
                    }
                    // Post-decrement compares the value before it drops, so stopping happens one
                    // tick after 0 is shown.
                    if (remainingSeconds-- < endSecond) {
                        stopCountdown();
                    }
                }
            };
            countdownTimer = new Timer();
            // Fires at once and then every 1000 ms on the Timer's own thread. It only forwards a
            // message, and the null check ends forwarding once stopCountdown has cleared the
            // handler.
            countdownTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (countdownHandler != null)
                        countdownHandler.sendEmptyMessage(0);
                }
            }, 0, 1000);
        }
    }

    /**
     * Cancels the timer, drops pending tick messages and nulls both, so stray ticks do nothing. It
     * then swaps the countdown view for the close image; if adContainer is not a ViewGroup, no
     * close image is added from here.
     */
    private final void stopCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownHandler != null) {
            countdownHandler.removeMessages(0);
            countdownHandler = null;
        }
        if (countdownView != null) {
            if (adContainer != null && adContainer instanceof ViewGroup) {
                ((ViewGroup) adContainer).removeView(countdownView);
                addCloseButton();
            }
        }
    }


    private void setCountdownText(int remainingSeconds) {
        if (countdownView != null && countdownView instanceof TextView) {
            String countdownText = null;
            countdownText = remainingSeconds + "s";
            countdownView.setTextColor(Color.WHITE);
            countdownView.setText(countdownText);
        }
    }


    private View createAdLabel(Context context) {
        TextView adLabel = new TextView(context);
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The margin is dip2px(3) times 1.8, truncated: if dip2px returns 9, the margin is 16.
        int margin = (int) (DeviceUtil.dip2px(3) * 1.8);
        layoutParams.setMargins(0, 0, margin, margin);

        adLabel.setLayoutParams(layoutParams);
        adLabel.setTextSize(10);
        adLabel.setGravity(Gravity.CENTER);
        adLabel.setBackgroundColor(Color.parseColor("#30000000"));
        adLabel.setVisibility(View.VISIBLE);
        adLabel.setTextColor(Color.parseColor("#ffffff"));
        adLabel.setText("广告");
        int ptdp = DeviceUtil.dip2px(1);
        // Padding is 6 units horizontally and 2 vertically, each unit being the value dip2px
        // returns for 1.
        adLabel.setPadding(6 * ptdp, 2 * ptdp, 6 * ptdp, 2 * ptdp);
        return adLabel;
    }


    // 添加关闭按钮
    private void addCloseButton() {
        // The flag is set even when adContainer is null or not a RelativeLayout. In those cases no
        // close image ever appears, and later calls do nothing.
        if (!closeButtonAdded) {
            ImageView closeButton = new ImageView(getContext());
            closeButton.setImageResource(R.mipmap.yd_sdk_ad_dialog_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    DeviceUtil.dip2px((float) (21 * closeScale)),
                    DeviceUtil.dip2px((float) (21 * closeScale)));
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.topMargin = DeviceUtil.dip2px(6);
            layoutParams.rightMargin = DeviceUtil.dip2px(6);
            closeButton.setLayoutParams(layoutParams);
            if (adContainer != null) {
                // Posting queues the add on adContainer's UI message queue, so it runs after the
                // current call returns. ALIGN_PARENT_RIGHT only applies inside a RelativeLayout,
                // and other container types are skipped.
                adContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        //保障ui安全把View添加到业务容器
                        if (adContainer instanceof RelativeLayout) {
                            ((RelativeLayout) adContainer).addView(closeButton);
                        }
                    }
                });
            }
            closeButtonAdded = true;
        }
    }

    /**
     * Builds the 40 by 20 top-right seconds bubble that occupies the same spot the close image
     * later takes.
     */
    private TextView createCountdownView(Context context) {
        TextView countdownView = new TextView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                DeviceUtil.dip2px(40),
                DeviceUtil.dip2px(20)
        );
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        int dp = DeviceUtil.dip2px(6);
        layoutParams.setMargins(0, dp, dp, 0);
        countdownView.setLayoutParams(layoutParams);
        countdownView.setTextSize(11);
        countdownView.setGravity(Gravity.CENTER);

        // 设置圆角
        float cornerRadius = DeviceUtil.dip2px(20);
        // RoundRectShape takes eight values, an x and a y radius for each of the four corners, so
        // every corner gets the same radius.
        float[] outerRadii = new float[8];
        float[] innerRadii = new float[8];

        for (int i = 0; i < 8; i++) {
            outerRadii[i] = cornerRadius + 0;
            innerRadii[i] = cornerRadius;
        }
        ShapeDrawable rectShapeDrawable = new ShapeDrawable(new RoundRectShape(outerRadii, new RectF(0, 0, 0, 0), innerRadii));
        rectShapeDrawable.getPaint().setColor(Color.parseColor("#60000000"));
        countdownView.setBackground(rectShapeDrawable);

        countdownView.setVisibility(View.VISIBLE);
        countdownView.setTextColor(Color.parseColor("#ffffff"));
        return countdownView;
    }
}
