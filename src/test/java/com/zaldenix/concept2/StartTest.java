package com.zaldenix.concept2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void skipOnTheSplashOpensTheMainScreenWithItsTabs() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().findViewById(R.id.splash_tv_jump).performClick();

        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        for (int tab : new int[] {R.id.home, R.id.headline, R.id.microclass, R.id.teacher,
                R.id.discover, R.id.me, R.id.set}) {
            assertEquals(View.VISIBLE, main.findViewById(tab).getVisibility());
        }
    }

    @Test
    public void theHomeTabsDownloadIconOpensTheDownloads() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.home).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The home tab opens on video headlines, which download.
        View down = main.findViewById(com.zaldenix.headlinelibrary.R.id.image_down);
        assertEquals(View.VISIBLE, down.getVisibility());
        down.performClick();
        assertEquals(com.zaldenix.module.dl.DLActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
