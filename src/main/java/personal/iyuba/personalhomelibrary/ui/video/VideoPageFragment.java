/*
 * Hosts two video feed tabs inside a swipeable pager. Each tab is a VideoListFragment whose load
 * type comes from its tab title, and the pager, adapter and tab strip are wired once the view
 * exists.
 */
package personal.iyuba.personalhomelibrary.ui.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import personal.iyuba.personalhomelibrary.ui.my.CommonPagerAdapter;
import personal.iyuba.personalhomelibrary.ui.video.list.VideoListFragment;
import personal.iyuba.presonalhomelibrary.R;

public class VideoPageFragment extends Fragment {
    TabLayout mTabs;
    ViewPager mViewPager;
    FragmentPagerAdapter mPagerAdapter;

    public static VideoPageFragment newInstance() {
        return new VideoPageFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_page_personal, container, false);
        mTabs = (TabLayout) view.findViewById(R.id.tabs);
        mViewPager = (ViewPager) view.findViewById(R.id.view_page);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViewPage();
    }

    private void initViewPage() {
        String[] titles = {"关注","全部"};

        List<Fragment> list = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // The "关注" tab loads type "101" and every other title loads "102", so the list order
            // must stay aligned with the titles array.
            list.add(VideoListFragment.newInstance(titles[i].equals("关注")?"101":"102"));
        }
        // Child fragment manager ties the tab fragments' lifecycle to this fragment rather than to
        // the activity.
        mPagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), list, titles);
        mViewPager.setAdapter(mPagerAdapter);
        // Builds the tab strip from the adapter's page titles, so the adapter must be set on the
        // pager first.
        mTabs.setupWithViewPager(mViewPager);

        // 设置默认显示第一页
        mViewPager.setCurrentItem(0);
        // 预加载缓冲的界面数量
        mViewPager.setOffscreenPageLimit(3);
    }
}
