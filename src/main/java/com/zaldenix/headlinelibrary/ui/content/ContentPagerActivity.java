/*
 * Hosts a content screen as three swipeable tabs under a tab strip. A subclass supplies only the
 * first page, built from the launch intent's extras. The read-and-evaluate and rank pages are the
 * same for every subclass. Page order and title order live in two parallel arrays indexed by pager
 * position, so both must change together.
 */
package com.zaldenix.headlinelibrary.ui.content;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.ui.content.eval.ReadEvaluateFragment;
import com.zaldenix.headlinelibrary.ui.content.rank.RankFragment;

/**
 * A content screen in three tabs: the content page, read-and-evaluate and the rank. The content
 * page posts the shown headline on ContentBus, which the other two follow.
 */
abstract class ContentPagerActivity extends AppCompatActivity {

    protected abstract Fragment createContentFragment(Bundle extras);

    /**
     * Builds a Headline from loose fields for callers that have no Headline object; every other
     * field keeps its default.
     */
    static Headline headlineOf(String categoryName, String title, String pic, String type,
                               String id, String titleCn, String sound) {
        Headline headline = new Headline();
        headline.categoryName = categoryName;
        headline.title = title;
        headline.pic = pic;
        headline.type = type;
        headline.id = id;
        headline.titleCn = titleCn;
        headline.sound = sound;
        return headline;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headline_activity_content);
        final Fragment[] pages = {createContentFragment(getIntent().getExtras()),
                ReadEvaluateFragment.newInstance(), RankFragment.newInstance()};
        final int[] titles = {R.string.headline_tab_content, R.string.headline_tab_evaluate,
                R.string.headline_tab_rank};
        ViewPager viewPager = findViewById(R.id.view_pager);
        // With three pages, a limit of 2 keeps every page alive from any position, so switching
        // tabs does not rebuild the others.
        viewPager.setOffscreenPageLimit(2);
        // Only the shown page is resumed and the rest stay started. getItem is called only for a
        // position that has no fragment in the fragment manager yet. After a recreation, the
        // restored pages are used and the ones built above are not.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);
    }
}
