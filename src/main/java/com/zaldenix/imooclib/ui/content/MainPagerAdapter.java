/*
 * Pages a list of fragments supplied through setFragments; the page count is the list size, and
 * hasData reports whether any page exists.
 */
package com.zaldenix.imooclib.ui.content;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:       主界面ViewPager Adapter
 */
class MainPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mFragments;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
        mFragments=new ArrayList<>();
    }

    /**
     * The given list is used as is, not copied; the default getItemPosition of PagerAdapter keeps
     * pages that already exist when the adapter is notified.
     */
    public void setFragments(List<Fragment> fragments){
        this.mFragments=fragments;
        notifyDataSetChanged();
    }

    public boolean hasData(){
        return getCount()>0;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.size()>0?mFragments.get(position):null;
    }
}
