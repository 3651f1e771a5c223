/*
 * Shows a tabbed pager of feed fragments for one content type, configured entirely through an
 * argument bundle. The static buildArguments overloads fill that bundle with defaults, newInstance
 * attaches it, and onCreate reads it back into fields before any view exists. onViewCreated binds
 * the TabLayout to a ViewPager backed by a TitlePagerAdapter, then switchType builds the tab
 * labels and child fragments for the current type and hands both lists to the adapter.
 * refreshTitleContent reruns switchType, so it relies on the views and adapter set up in
 * onViewCreated.
 */
package com.zaldenix.headlinelibrary.ui.title;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zaldenix.headlinelibrary.HeadlineType;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.mem.CategoryHelper;
import com.zaldenix.headlinelibrary.data.model.TitleType;
import com.zaldenix.headlinelibrary.ui.video.FollowTitleFragment;
import com.zaldenix.headlinelibrary.ui.video.VideoMiniSearchActivity;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Implements ITitleRefresh so a host can rebuild every tab on demand; the view fields below stay
 * null until onCreateView assigns them.
 */
public class TitleCateFragment extends Fragment implements ITitleRefresh {

    RelativeLayout mTitleBarContainer;
    TextView mTitleTv;
    ImageView mSearchIv;
    TabLayout mTabs;
    ViewPager mViewPager;

    /**
     * Created in onViewCreated; switchType calls setData on it, so no tab build may run before the
     * view is created.
     */
    private TitlePagerAdapter adapter;
    private boolean showTitleBar = true;
    private boolean showSearch = false;
    private String title;
    private int pageCount;
    private int holderType;
    /**
     * Passed unchanged to every child fragment; it is 500 when the shorter builder overloads are
     * used, but 0 if the bundle lacks the key.
     */
    private long checkContentStrategyDelay;

    /**
     * Chooses the switchType branch, whether search can show, the fallback title text and the
     * search language.
     */
    private String currentType;

    /**
     * Uses the library-wide default holder type from IHeadlineManager.
     */
    public static Bundle buildArguments(int pageCount, String type) {
        return buildArguments(pageCount, type, IHeadlineManager.titleHolderType);
    }

    public static Bundle buildArguments(int pageCount, String type, int holderType) {
        return buildArguments(pageCount, type, holderType, false);
    }

    public static Bundle buildArguments(int pageCount, String type, int holderType, boolean showSearch) {
        // Fills in the remaining defaults: title bar shown, delay 500 and an empty title, which
        // makes setupTitle fall back to the type's name.
        return buildArguments(pageCount, type, holderType, showSearch, true, 500, "");
    }

    /**
     * The channel argument is dropped; everything else is forwarded to the full overload.
     */
    public static Bundle buildArguments(int pageCount, String type, int holderType, boolean showSearch, boolean showTitle, @Deprecated String channel, long delay, String title) {
        return buildArguments(pageCount, type, holderType, showSearch, showTitle, delay, title);
    }

    /**
     * These keys must match the ones read in onCreate, or the fragment silently falls back to its
     * defaults.
     */
    public static Bundle buildArguments(int pageCount, String type, int holderType, boolean showSearch, boolean showTitle, long delay, String title) {
        Bundle arguments = new Bundle();
        arguments.putInt("page_count", pageCount);
        arguments.putInt("holder_type", holderType);
        arguments.putString("type", type);
        arguments.putBoolean("search", showSearch);
        arguments.putBoolean("show_title", showTitle);
        arguments.putString("title", title);
        arguments.putLong("delay", delay);
        return arguments;
    }

    public static TitleCateFragment newInstance(Bundle arguments) {
        TitleCateFragment singleTypeFragment = new TitleCateFragment();
        singleTypeFragment.setArguments(arguments);
        return singleTypeFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a bundle the field initialisers stand: title bar shown, search hidden, pageCount
        // 0 and currentType null, which lands in the last branch of switchType.
        Bundle arguments = getArguments();
        if (arguments != null) {
            pageCount = arguments.getInt("page_count");
            holderType = arguments.getInt("holder_type");
            showTitleBar = arguments.getBoolean("show_title", true);
            title = arguments.getString("title");
            showSearch = arguments.getBoolean("search", false);
            checkContentStrategyDelay = arguments.getLong("delay", 0);
            currentType = arguments.getString("type");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.headline_fragment_title_cate, container, false);
        mTitleBarContainer = rootView.findViewById(R.id.title_bar_container);
        mTitleTv = rootView.findViewById(R.id.text_title);
        mTabs = rootView.findViewById(R.id.tabs);
        mViewPager = rootView.findViewById(R.id.view_pager);
        mSearchIv = rootView.findViewById(R.id.image_search);
        // The listener is always attached; setupSearch decides whether the icon can be seen and
        // tapped.
        mSearchIv.setOnClickListener(this::clickSearch);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTitleBarContainer.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
        setupSearch();
        // Keeps one page on each side of the current one alive, so neighbouring tabs are not
        // rebuilt on every swipe.
        mViewPager.setOffscreenPageLimit(1);
        adapter = new TitlePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        // TabLayout creates its tabs from the adapter's pages and stays in sync when setData later
        // changes them.
        mTabs.setupWithViewPager(mViewPager);

        setupTitle();
        setupSearch();

        // Runs last because it fills the adapter created above.
        switchType();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setupSearch() {
        // Search shows only when the bundle asked for it and the type is one of the two
        // short-video types; for example showSearch true with type "song" still hides the icon.
        if (!showSearch || (!"smallvideo".equals(currentType) && !"smallvideojp".equals(currentType))) {
            mSearchIv.setVisibility(View.GONE);
        } else {
            mSearchIv.setVisibility(View.VISIBLE);
        }
    }

    private void setupTitle() {
        if (TextUtils.isEmpty(title)) {
            // An empty or null title falls back to the name that HeadlineType looks up for the
            // current type.
            mTitleTv.setText(HeadlineType.getHeadlineTypeNameId(currentType));
        } else {
            mTitleTv.setText(title);
        }
    }

    /**
     * Builds two parallel lists where index i of titleTypes labels the fragment at index i of
     * titleFragments; every call makes new fragment instances and replaces the adapter's data.
     */
    private void switchType() {
        Timber.i("switchType currentType: %s", currentType);
        List<TitleType> titleTypes = new ArrayList<>();
        List<Fragment> titleFragments = new ArrayList<>();

        if ("smallvideojp".equals(currentType)) {

            mTabs.setVisibility(View.VISIBLE);

            // The pair holds two array resources, names first and codes second, read together by
            // index, so the code array must be at least as long as the name array.
            Pair<Integer, Integer> categoryArray = CategoryHelper.getInstance().getCategoryArrayId(currentType);
            String[] categoryNames = getResources().getStringArray(categoryArray.first);
            int[] cateCodes = getResources().getIntArray(categoryArray.second);
            for (int i = 0; i < categoryNames.length; i++) {
                TitleType titleType = new TitleType();
                titleType.setCategoryCode(cateCodes[i]);
                titleType.setCategoryName(categoryNames[i]);
                titleTypes.add(titleType);
                titleFragments.add(TitleFragment.newInstance(TitleFragment.buildArguments(
                        pageCount, currentType, categoryNames[i],
                        cateCodes[i], checkContentStrategyDelay, "",
                        holderType, false, false, "")));
            }

            TitleType followType = new TitleType();
            followType.setCategoryCode(0);
            followType.setCategoryName(getString(R.string.headline_follow));
            Fragment followFragment = FollowTitleFragment.newInstance(
                    FollowTitleFragment.buildArguments(pageCount, currentType, checkContentStrategyDelay,
                            holderType));

            // the follow tab goes second when there are categories
            if (titleFragments.size() > 0) {
                // With categories A, B, C the tabs become A, Follow, B, C; with no categories
                // Follow is the only tab.
                titleTypes.add(1, followType);
                titleFragments.add(1, followFragment);
            } else {
                titleTypes.add(followType);
                titleFragments.add(followFragment);
            }

            adapter.setData(titleFragments, titleTypes);
            // Jumps back to the first tab without animation so a rebuild never leaves the pager on
            // a stale position.
            mViewPager.setCurrentItem(0, false);

        } else if ("smallvideo".equals(currentType)) {

            mTabs.setVisibility(View.VISIBLE);

            Pair<Integer, Integer> categoryArray = CategoryHelper.getInstance().getCategoryArrayId(currentType);
            String[] categoryNames = getResources().getStringArray(categoryArray.first);
            int[] cateCodes = getResources().getIntArray(categoryArray.second);
            for (int i = 0; i < categoryNames.length; i++) {
                TitleType titleType = new TitleType();
                titleType.setCategoryCode(cateCodes[i]);
                titleType.setCategoryName(categoryNames[i]);
                titleTypes.add(titleType);
                titleFragments.add(TitleFragment.newInstance(TitleFragment.buildArguments(
                        pageCount, currentType, categoryNames[i],
                        cateCodes[i], checkContentStrategyDelay, "",
                        holderType, false, false, "")));
            }

            TitleType followType = new TitleType();
            followType.setCategoryCode(0);
            followType.setCategoryName(getString(R.string.headline_follow));
            Fragment followFragment = FollowTitleFragment.newInstance(
                    FollowTitleFragment.buildArguments(pageCount, currentType, checkContentStrategyDelay,
                            holderType));

            // Same Follow placement as the Japanese short-video branch.
            if (titleFragments.size() > 0) {
                titleTypes.add(1, followType);
                titleFragments.add(1, followFragment);
            } else {
                titleTypes.add(followType);
                titleFragments.add(followFragment);
            }

            // Appended after the Follow insertion, so it is always the last tab; categories A, B
            // give A, Follow, B, then this one. It uses a different TitleFragment builder
            // overload.
            TitleType eliteType = new TitleType();
            eliteType.setCategoryCode(0);
            eliteType.setCategoryName(getString(R.string.headline_famous_teacher));
            titleTypes.add(eliteType);
            titleFragments.add(TitleFragment.newInstance(TitleFragment.buildArguments(
                    pageCount, checkContentStrategyDelay, "104", currentType, holderType)));

            adapter.setData(titleFragments, titleTypes);
            mViewPager.setCurrentItem(0, false);

        } else if ("song".equals(currentType)) {
            // A single fixed tab, so the tab strip is hidden; this branch does not reset the
            // current item.
            mTabs.setVisibility(View.GONE);

            TitleType titleType = new TitleType();
            titleType.setCategoryCode(0);
            titleType.setCategoryName(getString(R.string.headline_type_song));
            titleTypes.add(titleType);
            titleFragments.add(TitleFragment.newInstance(TitleFragment.buildArguments(
                    pageCount, currentType, "", 0, checkContentStrategyDelay, "", holderType, false, false, "")));
            adapter.setData(titleFragments, titleTypes);
        } else {
            // Every other type gets only its category tabs, with no Follow tab.
            mTabs.setVisibility(View.VISIBLE);

            Pair<Integer, Integer> categoryArray = CategoryHelper.getInstance().getCategoryArrayId(currentType);
            String[] categoryNames = getResources().getStringArray(categoryArray.first);
            int[] cateCodes = getResources().getIntArray(categoryArray.second);
            for (int i = 0; i < categoryNames.length; i++) {
                TitleType titleType = new TitleType();
                titleType.setCategoryCode(cateCodes[i]);
                titleType.setCategoryName(categoryNames[i]);
                titleTypes.add(titleType);
                titleFragments.add(TitleFragment.newInstance(TitleFragment.buildArguments(
                        pageCount, currentType, categoryNames[i],
                        cateCodes[i], checkContentStrategyDelay, "",
                        holderType, false, false, "")));
            }

            adapter.setData(titleFragments, titleTypes);
            mViewPager.setCurrentItem(0, false);
        }
    }

    private void clickSearch(View view) {
        String voaType;
        // Only the Japanese short-video type searches with "jp"; every other type, including
        // smallvideo, uses "en".
        if ("smallvideojp".equals(currentType)) {
            voaType = "jp";
        } else {
            voaType = "en";
        }
        startActivity(VideoMiniSearchActivity.buildIntent(getContext(), "", voaType, holderType));
    }

    @Override
    public void refreshTitleContent() {
        // currentType is never changed after onCreate, so a refresh rebuilds the same tab layout
        // with fresh child fragments and returns to the first tab, except for the song type, whose
        // branch leaves the position unchanged.
        switchType();
    }
}
