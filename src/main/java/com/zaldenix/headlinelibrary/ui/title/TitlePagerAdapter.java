/*
 * Feeds a ViewPager from two parallel lists: the fragments shown and the TitleType whose category
 * name titles each tab. Because getItemPosition reports POSITION_NONE for every page, each setData
 * call discards the existing pages and rebuilds them from the new lists.
 */
package com.zaldenix.headlinelibrary.ui.title;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zaldenix.headlinelibrary.data.model.TitleType;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题viewpager的adapter，fragment和types一一对应
 */
public class TitlePagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> list = new ArrayList<>();
    private List<TitleType> mTypes = new ArrayList<>();

    public TitlePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Both lists are kept by reference and must share length and order, since getCount counts the
     * fragments while getPageTitle indexes the types at the same position.
     */
    public void setData(List<Fragment> list, List<TitleType> data) {
        this.list = list;
        this.mTypes = data;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mTypes.get(position).getCategoryName();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * @return 始终为POSITION_NONE，notify时重建所有页面
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
