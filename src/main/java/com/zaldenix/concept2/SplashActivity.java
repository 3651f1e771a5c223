package com.zaldenix.concept2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldenix.concept2.databinding.ActivitySplashBinding;

/**
 * The launcher: shows the splash for a few seconds, or until its skip button is tapped, then the
 * main screen.
 */
public class SplashActivity extends AppCompatActivity {

    static final long SPLASH_MILLIS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable toMain = this::goMain;
    private ActivitySplashBinding binding;
    private boolean left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.splashTvJump.setOnClickListener(v -> goMain());
        handler.postDelayed(toMain, SPLASH_MILLIS);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(toMain);
        super.onDestroy();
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
