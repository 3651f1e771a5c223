/*
 * Shows a list of videos in a ViewPager, one VideoPlayFragment per entry, built from three
 * parallel lists carried in the intent, and opens at a given page. The activity keeps its own list
 * of page fragments and the index of the selected page. select() turns the old page's play switch
 * off and the new page's on. It runs from the pager's page-change callback and once at start-up.
 * The adapter's instantiateItem keeps that list pointing at the fragment instances the pager
 * really holds.
 */
package personal.iyuba.personalhomelibrary.ui.video.play;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.presonalhomelibrary.R;

/**
 * Plays a list of videos, one page each, starting at the given index. Only the page shown plays;
 * leaving a page pauses it.
 */
public class VideoViewPagerActivity extends BasicActivity {
    private static final String PLAY_LIST = "play_list";
    private static final String FEED_LIST = "feed_list";
    private static final String RESOURCE_LIST = "resource_list";
    private static final String INDEX = "index";

    private final List<VideoPlayFragment> mFragments = new ArrayList<>();
    private int mCurrent = -1;

    /**
     * Packs the three lists under their keys. onCreate reads them back by index, so entry i of
     * each list must describe the same video, and the feed and resource lists need at least as
     * many entries as playList.
     */
    public static Intent buildIntent(Context context, ArrayList<String> playList, ArrayList<Integer> feedIdList,
                                     ArrayList<Integer> resourceList, int index) {
        Intent intent = new Intent(context, VideoViewPagerActivity.class);
        intent.putStringArrayListExtra(PLAY_LIST, playList);
        intent.putIntegerArrayListExtra(FEED_LIST, feedIdList);
        intent.putIntegerArrayListExtra(RESOURCE_LIST, resourceList);
        intent.putExtra(INDEX, index);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_video_view_pager);
        ArrayList<String> plays = getIntent().getStringArrayListExtra(PLAY_LIST);
        ArrayList<Integer> feeds = getIntent().getIntegerArrayListExtra(FEED_LIST);
        ArrayList<Integer> resources = getIntent().getIntegerArrayListExtra(RESOURCE_LIST);
        // playList sets the page count. A missing play-list extra leaves plays null and this loop
        // throws. A shorter feed or resource list throws IndexOutOfBoundsException at its first
        // missing index.
        for (int i = 0; i < plays.size(); i++) {
            mFragments.add(VideoPlayFragment.newInstance(plays.get(i), feeds.get(i), resources.get(i)));
        }
        ViewPager pager = findViewById(R.id.vp_video);
        // With this behavior only the page on screen reaches the resumed state; the neighbouring
        // pages the pager keeps stay at started.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // After the activity is recreated, the fragment manager can hand back a restored
                // fragment for this position instead of the one getItem made. Storing it makes
                // select() reach the instance on screen. If this is already the selected position,
                // its play switch is set again, because select() in onCreate was called on the
                // instance it replaces.
                VideoPlayFragment fragment = (VideoPlayFragment) super.instantiateItem(container, position);
                if (fragment != mFragments.get(position)) {
                    mFragments.set(position, fragment);
                    if (position == mCurrent) {
                        fragment.setPlaySwitch(true);
                    }
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Defaults to 0 when the extra is absent. select() is called directly because the
        // page-change listener does not fire when the pager is already on that page, as for index
        // 0. A repeated call for the same position only turns that page on again.
        int index = getIntent().getIntExtra(INDEX, 0);
        pager.setCurrentItem(index, false);
        select(index);
    }

    private void select(int position) {
        // Example: moving from page 2 to page 3 switches page 2 off and page 3 on. On the first
        // call mCurrent is still -1, so nothing is paused.
        if (mCurrent >= 0 && mCurrent != position) {
            mFragments.get(mCurrent).setPlaySwitch(false);
        }
        mCurrent = position;
        mFragments.get(position).setPlaySwitch(true);
    }
}
