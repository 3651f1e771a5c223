/*
 * Supplies a ViewPager with fragments from a list the caller owns, page titles from a parallel
 * array, and no saved state. getItem, getCount and getPageTitle all index by the same position, so
 * the titles array must be at least as long as the fragment list.
 */
package com.zaldenix.module.headlinetalk.ui.widget;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class CommonPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;
    private String[] mTitles;

    public CommonPagerAdapter(FragmentManager fm, List<Fragment> fragments,
                              String[] titles) {
        super(fm);
        this.mFragments = fragments;
        // With null titles, mTitles stays null and any getPageTitle call throws.
        if (titles != null) {
            this.mTitles = titles;
        }
    }
    /**
     * Nothing here notifies the pager of the new list; getCount reports the new size the next time
     * it is asked.
     */
    public void setFragments(List<Fragment> fragments) {
        this.mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }

    @Override
    public Parcelable saveState() {
        // Returning null leaves nothing from the adapter in the pager's saved instance state.
        return null;
    }
}
