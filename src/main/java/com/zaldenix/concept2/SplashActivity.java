package com.zaldenix.concept2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.yd.saas.base.interfaces.AdViewSpreadListener;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.ydsdk.YdSpread;
import com.zaldenix.concept2.api.AiyubaAdvApi;
import com.zaldenix.concept2.api.data.AiyubaAdvResult;
import com.zaldenix.concept2.databinding.ActivitySplashBinding;
import com.zaldenix.module.privacy.PrivacyCheckUtil;
import com.zaldenix.module.user.IyuUserManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The launcher: at first start asks for consent to the privacy terms first. Shows the splash with a
 * spread ad, then the main screen when the ad closes or fails, when its skip button is tapped, or
 * when no ad has shown within a few seconds.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * This is the fallback timer. An ad that shows cancels it, so the ad is not cut short.
     */
    static final long SPLASH_MILLIS = 3000;
    static final String SPLASH_AD_KEY = "concept_splash";

    /**
     * Main-looper handler: it runs the timer and also runs the Retrofit callbacks in showOwnAd, so
     * both act on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable toMain = this::goMain;
    private ActivitySplashBinding binding;
    private YdSpread spread;
    /**
     * Set only in goMain. Once true, no path starts the main screen again.
     */
    private boolean left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The skip button leaves at once, whether or not an ad is showing.
        binding.splashTvJump.setOnClickListener(v -> goMain());
        // At first start the privacy prompt comes first: agreeing starts the splash, refusing leaves.
        PrivacyCheckUtil.checkThenDo(this, this::startSplash, this::startSplash, this::finish);
    }

    private void startSplash() {
        handler.postDelayed(toMain, SPLASH_MILLIS);
        spread = new YdSpread.Builder(this).setKey(SPLASH_AD_KEY).setContainer(binding.splashFlAd)
                .setSpreadListener(new AdViewSpreadListener() {
                    @Override
                    public void onAdDisplay() {
                        // From here on, only the ad's close or the skip button leaves the splash.
                        handler.removeCallbacks(toMain);
                    }

                    @Override
                    public void onAdClick(String expId) {
                    }

                    @Override
                    public void onAdClose() {
                        goMain();
                    }

                    @Override
                    public void onAdFailed(YdError error) {
                        // The timer is still pending here, so the own picture stays up until it
                        // fires.
                        showOwnAd();
                    }
                }).build();
        spread.requestSpread();
    }

    @Override
    protected void onDestroy() {
        // The timer is removed so goMain cannot run after destroy. spread stays null when
        // startSplash never ran.
        handler.removeCallbacks(toMain);
        if (spread != null) {
            spread.destroy();
        }
        super.onDestroy();
    }

    /**
     * When the ad SDK has no spread ad: the app's own start-up picture (AiyubaAdvApi, KPFLAG) until
     * the timer ends; with none, the main screen at once.
     */
    private void showOwnAd() {
        new Retrofit.Builder().baseUrl(AiyubaAdvApi.BASEURL).callbackExecutor(handler::post)
                .addConverterFactory(GsonConverterFactory.create()).build().create(AiyubaAdvApi.class)
                .getAdvByaiyuba(String.valueOf(IyuUserManager.getInstance().getUserId()),
                        getString(R.string.app_id), AiyubaAdvApi.KPFLAG)
                .enqueue(new Callback<List<AiyubaAdvResult>>() {
                    @Override
                    public void onResponse(Call<List<AiyubaAdvResult>> call, Response<List<AiyubaAdvResult>> response) {
                        // The answer may arrive after the splash was left or destroyed; it is
                        // ignored then.
                        if (left || isDestroyed()) {
                            return;
                        }
                        if (response.body() == null || response.body().isEmpty()) {
                            goMain();
                            return;
                        }
                        // Only the first ad is used. Its startuppic is a path joined to BASEURL.
                        Glide.with(SplashActivity.this).load(AiyubaAdvApi.BASEURL + response.body().get(0).startuppic)
                                .into(binding.splashIvAd);
                    }

                    @Override
                    public void onFailure(Call<List<AiyubaAdvResult>> call, Throwable t) {
                        // A failed request goes straight to the main screen instead of waiting for
                        // the timer.
                        goMain();
                    }
                });
    }

    /** Opens the main screen once, whichever of the timer, the skip button or the ad ends first. */
    void goMain() {
        if (left) {
            return;
        }
        left = true;
        handler.removeCallbacks(toMain);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
