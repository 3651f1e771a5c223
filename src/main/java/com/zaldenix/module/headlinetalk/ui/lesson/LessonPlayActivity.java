/*
 * Opens a lesson from a Headline and its list passed as intent extras. The video URL is built from
 * the headline's type and id, and playback starts as soon as the source is prepared. Below it, a
 * tabbed ViewPager shows the ranking page and the recommendation page for the same headline. The
 * video pauses whenever the screen leaves the foreground, and the player is released when the
 * screen is destroyed.
 */
package com.zaldenix.module.headlinetalk.ui.lesson;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.material.tabs.TabLayout;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.module.headlinetalk.R;
import com.zaldenix.module.headlinetalk.ui.widget.CommonPagerAdapter;
import com.zaldenix.module.headlinetalk.util.TalkMediaUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A lesson's screen: plays the lesson's video, with the lesson's dubbing ranking (RankFragment)
 * and the other lessons of the list (RecommendFragment) on two pages below it.
 */
public class LessonPlayActivity extends AppCompatActivity {
    /**
     * buildIntent and onCreate share these extra keys, so changing the key on one side alone loses
     * the extra.
     */
    private static final String KEY_HEADLINE = "headline";
    private static final String KEY_HEADLINES = "headlines";

    private VideoView mVideoView;

    /**
     * headlines may be null, and onCreate then passes an empty list to RecommendFragment instead.
     */
    public static Intent buildIntent(Context context, Headline headline, ArrayList<Headline> headlines) {
        return new Intent(context, LessonPlayActivity.class)
                .putExtra(KEY_HEADLINE, headline)
                .putParcelableArrayListExtra(KEY_HEADLINES, headlines);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headlinetalk_activity_lesson_play);
        Headline headline = getIntent().getParcelableExtra(KEY_HEADLINE);
        ArrayList<Headline> headlines = getIntent().getParcelableArrayListExtra(KEY_HEADLINES);

        mVideoView = findViewById(R.id.video_view);
        NormalVideoControl control = new NormalVideoControl(this);
        control.setBackCallback(this::finish);
        mVideoView.setControls(control);
        // Starting from the prepared listener lets playback begin automatically once setVideoURI
        // has loaded the source.
        mVideoView.setOnPreparedListener(() -> mVideoView.start());
        mVideoView.setVideoURI(Uri.parse(TalkMediaUtil.getVideoUrl(headline.type, headline.id)));

        // The page order must match the order of the titles given to the adapter, rank first and
        // then recommend. RecommendFragment receives the current headline's id alongside the list.
        List<Fragment> pages = Arrays.asList(
                RankFragment.newInstance(RankFragment.buildArguments(headline)),
                RecommendFragment.newInstance(RecommendFragment.buildArguments(
                        headlines != null ? headlines : new ArrayList<>(), headline.id)));
        ViewPager pager = findViewById(R.id.view_pager);
        // setupWithViewPager takes the tab labels from the titles held by this adapter.
        pager.setAdapter(new CommonPagerAdapter(getSupportFragmentManager(), pages,
                new String[]{getString(R.string.headlinetalk_rank), getString(R.string.headlinetalk_recommend)}));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(pager);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here keeps the video from playing behind another screen or while the app is in
        // the background.
        stopPlaying();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's resources, so mVideoView must not be used after this.
        mVideoView.release();
    }

    /** Called before another screen opens: the lesson's video pauses. */
    public void stopPlaying() {
        // The guard sends pause only to a playing video and leaves a paused or unprepared one as
        // it is.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }
}
