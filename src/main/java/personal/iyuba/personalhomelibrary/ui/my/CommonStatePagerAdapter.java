/*
 * Backs a ViewPager with a fixed list of fragment instances, answering each position and the count
 * from that list; titles come from a parallel array that may be null.
 */
package personal.iyuba.personalhomelibrary.ui.my;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of fixed fragments, whose state only is kept off screen, with their titles (titles may be null).
 */
public class CommonStatePagerAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> mFragments;
    private final String[] mTitles;

    public CommonStatePagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        // Only the page on screen is resumed; pages the state adapter drops are removed from the
        // manager and keep just their saved state.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments = fragments;
        mTitles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Called again when a dropped page comes back, and hands back the same instance from the
        // list rather than a new one.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When titles are given, the array needs an entry for every page.
        return mTitles == null ? null : mTitles[position];
    }
}
