package com.zaldenix.core;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.zaldenix.core.discover.activity.MovieActivity;
import com.zaldenix.core.teacher.activity.TeacherActivity;
import com.zaldenix.core.teacher.fragment.TeacherFragment;
import com.zaldenix.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabScreensTest {

    @Test
    public void teacherTabHostsTheTeacherFragment() {
        TeacherActivity activity = Robolectric.buildActivity(TeacherActivity.class).setup().get();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        assertTrue(shown instanceof TeacherFragment);
    }

    @Test
    public void movieScreenOpens() {
        MovieActivity activity = Robolectric.buildActivity(MovieActivity.class).setup().get();
        assertTrue(activity.getWindow().getDecorView().isAttachedToWindow());
    }
}
