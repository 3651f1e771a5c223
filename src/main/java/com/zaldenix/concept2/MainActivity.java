/*
 * Builds the main screen's tab bar and the pager behind it. addPage records each page tab and its
 * fragment at matching indexes and wires the tab to that pager position. addScreen wires a tab to
 * launch an activity and keeps it out of both lists. The pager adapter, the page-change listener
 * and markSelected all read those lists. While the activity exists it listens on EventBus and
 * opens sign-in whenever a RequestLoginEvent arrives.
 */
package com.zaldenix.concept2;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zaldenix.concept2.databinding.LayoutMainBinding;
import com.zaldenix.concept2.fragment.MeFragment;
import com.zaldenix.concept2.fragment.Video2Fragment;
import com.zaldenix.core.discover.activity.MyclassActivity;
import com.zaldenix.core.teacher.activity.TeacherActivity;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.ui.title.PopMenuTitleFragment;
import com.zaldenix.imooclib.ui.mobclass.MobClassFragment;
import com.zaldenix.module.user.RequestLoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: a bottom row of tabs. A tab whose part is a fragment shows it as a page of the
 * view pager; a tab whose part is a screen of its own opens that screen.
 */
public class MainActivity extends AppCompatActivity {

    private LayoutMainBinding binding;
    private final List<TextView> pageTabs = new ArrayList<>();
    private final List<Fragment> pages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LayoutMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // With this behaviour only the visible page's fragment is resumed; the others are held at
        // started.
        binding.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // The lists are filled below, after the adapter is set, so a position maps
                // straight onto the order of the addPage calls.
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // pageTabs shares the pages' indexes, so the selected page's tab is the one
                // highlighted, whether the page was reached by a tap or a swipe.
                markSelected(pageTabs.get(position));
            }
        });
        // Page positions follow the calls: home 0, headline 1, microclass 2, me 3. The teacher,
        // discover and set tabs take no position.
        addPage(binding.home, new Video2Fragment());
        // News first; its type menu switches to the small videos, whose bar offers their search.
        addPage(binding.headline, PopMenuTitleFragment.newInstance(PopMenuTitleFragment.buildArguments(10,
                new String[] {"news", "smallvideo"}, IHeadlineManager.titleHolderType, true, "news", true, 500)));
        addPage(binding.microclass, MobClassFragment.newInstance(MobClassFragment.buildArguments(-2, false, null)));
        addScreen(binding.teacher, TeacherActivity.class);
        addScreen(binding.discover, MyclassActivity.class);
        addPage(binding.me, new MeFragment());
        addScreen(binding.set, SettingActivity.class);
        // The adapter was attached while the list was empty, so it is told the pages are now
        // there.
        binding.viewPager.getAdapter().notifyDataSetChanged();
        // Every page stays built.
        binding.viewPager.setOffscreenPageLimit(pages.size() - 1);
        // The first page's tab is marked by hand because no page-selected event fires for the
        // initial page.
        if (!pageTabs.isEmpty()) {
            markSelected(pageTabs.get(0));
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering pairs the register in onCreate, so the bus keeps no reference to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** A screen that needs a user, while nobody is signed in, asks for the sign-in. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RequestLoginEvent event) {
        startActivity(new Intent(this, SignInActivity.class));
    }

    private void addPage(TextView tab, Fragment page) {
        // The position is read before adding, so it is the new page's own index, which the click
        // listener captures.
        int position = pages.size();
        pageTabs.add(tab);
        pages.add(page);
        tab.setOnClickListener(v -> binding.viewPager.setCurrentItem(position));
    }

    private void addScreen(TextView tab, Class<?> screen) {
        // Screen tabs never change the pager or the highlighted tab.
        tab.setOnClickListener(v -> startActivity(new Intent(this, screen)));
    }

    private void markSelected(TextView selected) {
        for (TextView tab : pageTabs) {
            tab.setTextColor(ContextCompat.getColor(this,
                    tab == selected ? R.color.tab_text_selected : R.color.tab_text));
        }
    }
}
