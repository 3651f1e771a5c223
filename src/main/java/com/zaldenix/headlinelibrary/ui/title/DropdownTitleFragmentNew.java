/*
 * Hosts a title bar whose dropdown lists the content types, above a tab strip and ViewPager of
 * feed pages for the chosen type. onCreate reads the Bundle made by buildArguments and picks
 * currentType: the init type if listed, else the saved type if listed, else the first one.
 * onViewCreated builds the dropdown header and list, attaches TitlePagerAdapter to the pager and
 * tabs, then selects currentType. Each selection saves the type through HeadlineInfoHelper,
 * updates the header, and lets switchType rebuild the pager's parallel tab and fragment lists. The
 * views must exist before any selection or refreshTitleContent call.
 */
package com.zaldenix.headlinelibrary.ui.title;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.anthonyfdev.dropdownview.DropDownView;
import com.google.android.material.tabs.TabLayout;
import com.zaldenix.headlinelibrary.HeadlineType;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.local.HeadlineInfoHelper;
import com.zaldenix.headlinelibrary.data.mem.CategoryHelper;
import com.zaldenix.headlinelibrary.data.model.TitleType;
import com.zaldenix.headlinelibrary.ui.video.FollowTitleFragment;
import com.zaldenix.module.dl.DLActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DropdownTitleFragmentNew extends Fragment implements ITitleRefresh {
    private int pageCount;
    private boolean showBack;
    private int holderType;
    private boolean showTitleBar;
    private long checkContentStrategyDelay;

    private HeadlineInfoHelper mInfoHelper;

    private String currentType;
    private List<String> types;

    private TitlePagerAdapter adapter;

    private DropDownAdapter.OnItemClickListener mViewActions = new DropDownAdapter.OnItemClickListener() {
        @Override
        public void onTypeSelected(String type) {
            // Skips empty types and a reselection of the current type, so the pages are not
            // rebuilt for nothing.
            if (!TextUtils.isEmpty(type) && !currentType.equals(type)) {
                DropdownTitleFragmentNew.this.onTypeSelected(type);
            }
        }

        @Override
        public void collapseDropDown() {
            mDropDownView.collapseDropDown();
        }
    };

    private final DropDownView.DropDownListener mDropDownListener = new DropDownView.DropDownListener() {
        @Override
        public void onExpandDropDown() {
            // Turns the chevron to 180 degrees while the list is open.
            ObjectAnimator.ofFloat(mChevronIv, View.ROTATION.getName(), 180f).start();
        }

        @Override
        public void onCollapseDropDown() {
            // Starts at -180, which looks the same as 180, and ends at 0, so the chevron keeps
            // turning the same way instead of spinning back.
            ObjectAnimator.ofFloat(mChevronIv, View.ROTATION.getName(), -180f, 0f).start();
        }
    };

    /**
     * Uses an empty init type, a visible title bar and no delay.
     */
    public static Bundle buildArguments(int pageCount, int holderType, String types[],
                                        boolean showBack) {
        return buildArguments(pageCount, types, holderType, showBack, "", true, 0L);
    }

    public static Bundle buildArguments(int pageCount, String types[],
                                        boolean showBack) {
        // Like the overload above, but takes the holder type from
        // IHeadlineManager.titleHolderType.
        return buildArguments(pageCount, types, IHeadlineManager.titleHolderType, showBack, "", true, 0L);
    }

    /**
     * The _type argument is dropped; the other values are forwarded unchanged.
     */
    public static Bundle buildArguments(int pageCount, String types[],
                                        int holderType, boolean showBack,
                                        String initType, boolean showTitle, @Deprecated String _type, long delay) {
        return buildArguments(pageCount, types, holderType, showBack, initType, showTitle, delay);
    }

    /**
     * These keys must match the ones onCreate reads back.
     */
    public static Bundle buildArguments(int pageCount, String types[],
                                        int holderType, boolean showBack,
                                        String initType, boolean showTitle, long delay) {
        Bundle out = new Bundle();
        out.putInt("page_count", pageCount);
        out.putStringArray("type", types);
        out.putInt("holder_type", holderType);
        out.putBoolean("show_back", showBack);
        out.putString("init_type", initType);
        out.putBoolean("title", showTitle);
        out.putLong("delay", delay);
        return out;
    }

    public static DropdownTitleFragmentNew newInstance(Bundle bundle) {
        DropdownTitleFragmentNew fragment = new DropdownTitleFragmentNew();
        fragment.setArguments(bundle);
        return fragment;
    }

    // Views
    DropDownView mDropDownView;
    RecyclerView mDropDownRecyclerView;
    DropDownAdapter mDropDownAdapter;
    ImageView mBackIv;
    ImageView mChevronIv;
    TextView mTitleTv;
    ImageView mDownIv;
    TabLayout tabs;
    ViewPager viewPager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInfoHelper = HeadlineInfoHelper.getInstance();
        Bundle bundle = getArguments();

        if (bundle != null) {
            // A missing "page_count" reads as 0, since no default is given.
            pageCount = bundle.getInt("page_count");
            showBack = bundle.getBoolean("show_back", false);
            showTitleBar = bundle.getBoolean("title", true);
            String[] typeArray = bundle.getStringArray("type");
            types = Arrays.asList(typeArray);
            holderType = bundle.getInt("holder_type", IHeadlineManager.titleHolderType);
            checkContentStrategyDelay = bundle.getLong("delay", 0);

            String initType = bundle.getString("init_type", "");
            // An empty type list is rejected here, because the fallback below reads types.get(0).
            if (types.size() == 0) {
                throw new IllegalArgumentException("types must contain at least one type!");
            } else if (!TextUtils.isEmpty(initType) && types.contains(initType)) {
                currentType = initType;
            } else {
                // fall back to the last saved type, or the first one
                String articleType = mInfoHelper.getArticleType(types.get(0));
                // A saved type that is not in the current list is ignored. For example, with types
                // [a, b] and a saved "c", currentType becomes "a".
                if (types.contains(articleType)) {
                    currentType = articleType;
                } else {
                    currentType = types.get(0);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.headline_fragment_dropdown_title_new, container, false);
        mDropDownView = view.findViewById(R.id.drop_down_view);

        tabs = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.view_pager);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpDropDown();
        // Keeps one page on each side of the visible one alive.
        viewPager.setOffscreenPageLimit(1);
        adapter = new TitlePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        tabs.setupWithViewPager(viewPager);

        // Runs last because switchType needs the adapter, the tabs and the header views set up
        // above.
        onTypeSelected(currentType);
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

    private void setupTitle() {
        // Depends on mTitleTv and mDownIv, which setUpDropDown assigns, so it only works after
        // onViewCreated.
        mTitleTv.setText(HeadlineType.getHeadlineTypeNameId(currentType));
        mDownIv.setVisibility(HeadlineType.couldDownload(currentType) ? View.VISIBLE : View.GONE);
    }

    private void setUpDropDown() {
        // The header and list are inflated without a parent and then handed to mDropDownView
        // below.
        View header = LayoutInflater.from(getContext())
                .inflate(R.layout.headline_partial_drop_down_header, null, false);

        View expandedView = LayoutInflater.from(getContext())
                .inflate(R.layout.headline_partial_drop_down_expanded, null, false);

        mBackIv = header.findViewById(R.id.image_back);
        if (showBack) {
            mBackIv.setVisibility(View.VISIBLE);
            mBackIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        } else {
            mBackIv.setVisibility(View.GONE);
        }

        mChevronIv = header.findViewById(R.id.image_chevron);
        // The chevron shows only when there is more than one type to choose from.
        mChevronIv.setVisibility(types.size() > 1 ? View.VISIBLE : View.GONE);

        mTitleTv = header.findViewById(R.id.text_title);
        mDownIv = header.findViewById(R.id.image_down);
        mDownIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download icon opens DLActivity.
                startActivity(DLActivity.buildIntent(getContext()));
            }
        });

        mDropDownRecyclerView = expandedView.findViewById(R.id.recycler);
        mDropDownRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mDropDownAdapter = new DropDownAdapter();
        mDropDownAdapter.setDelegate(mViewActions);
        mDropDownRecyclerView.setAdapter(mDropDownAdapter);
        // The list shows every type, including the current one. The listener above ignores a tap
        // on the current type.
        mDropDownAdapter.setData(types);

        mDropDownView.setHeaderView(header);
        if (types.size() > 1) {
            // With a single type no expanded view is attached, so the dropdown has nothing to
            // open.
            mDropDownView.setExpandedView(expandedView);
        }
        mDropDownView.setDropDownListener(mDropDownListener);
        // Hiding the title bar still leaves the tabs and pager working.
        mDropDownView.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
    }

    private void onTypeSelected(String type) {
        this.currentType = type;
        // Saving the type lets the next onCreate fall back to it when no valid init type is given.
        mInfoHelper.putArticleType(type);

        setupTitle();
        switchType();
    }

    /**
     * Each branch fills titles and fragments in step, so index i of one matches index i of the
     * other before adapter.setData replaces the pages.
     */
    private void switchType() {
        List<TitleType> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();

        // Shows one tab per category, with a follow tab placed second.
        if ("smallvideojp".equals(currentType)) {
            tabs.setVisibility(View.VISIBLE);

            // pair.first is a string-array resource of names and pair.second an int-array of
            // codes. The codes are read by the same index, so that array needs at least as many
            // entries as the names array.
            Pair<Integer, Integer> pair = CategoryHelper.getInstance().getCategoryArrayId(currentType);
            String[] categoryName = getResources().getStringArray(pair.first);
            int[] categoryCode = getResources().getIntArray(pair.second);

            for (int i = 0; i < categoryName.length; i++) {
                TitleType type = new TitleType();
                type.setCategoryCode(categoryCode[i]);
                type.setCategoryName(categoryName[i]);

                titles.add(type);

                fragments.add(TitleFragment.newInstance(TitleFragment.buildArguments(pageCount,
                        currentType, categoryName[i], categoryCode[i],
                        checkContentStrategyDelay, "", holderType,
                        false, false, "")));
            }

            // the follow tab goes second
            TitleType type = new TitleType();
            type.setCategoryCode(0);
            type.setCategoryName(getString(R.string.headline_follow));

            FollowTitleFragment fragment = FollowTitleFragment.newInstance(FollowTitleFragment.buildArguments(
                    pageCount, currentType, checkContentStrategyDelay, holderType));
            // Inserts at index 1. Categories [A, B, C] become [A, Follow, B, C]; with no
            // categories, Follow is the only page.
            if (fragments.size() > 0) {
                titles.add(1, type);
                fragments.add(1, fragment);
            } else {
                titles.add(type);
                fragments.add(fragment);
            }

            adapter.setData(fragments, titles);
            // Returns to the first tab without animation, so a new type never opens on a stale
            // index.
            viewPager.setCurrentItem(0, false);
        } else if ("smallvideo".equals(currentType)) {
            tabs.setVisibility(View.VISIBLE);

            Pair<Integer, Integer> pair = CategoryHelper.getInstance().getCategoryArrayId(currentType);
            String[] categoryName = getResources().getStringArray(pair.first);
            int[] categoryCode = getResources().getIntArray(pair.second);
            for (int i = 0; i < categoryName.length; i++) {
                TitleType type = new TitleType();
                type.setCategoryCode(categoryCode[i]);
                type.setCategoryName(categoryName[i]);

                titles.add(type);

                fragments.add(TitleFragment.newInstance(TitleFragment.buildArguments(pageCount,
                        currentType, categoryName[i], categoryCode[i],
                        checkContentStrategyDelay, "", holderType,
                        false, false, "")));
            }

            // the follow tab goes second
            TitleType type = new TitleType();
            type.setCategoryCode(0);
            type.setCategoryName(getString(R.string.headline_follow));

            FollowTitleFragment fragment = FollowTitleFragment.newInstance(FollowTitleFragment.buildArguments(
                    pageCount, currentType, checkContentStrategyDelay, holderType));
            if (fragments.size() > 0) {
                titles.add(1, type);
                fragments.add(1, fragment);
            } else {
                titles.add(type);
                fragments.add(fragment);
            }

            // Appended after the loop and the follow insert, so [A, B] becomes [A, Follow, B,
            // teacher tab]. It uses the other TitleFragment.buildArguments overload with "104".
            TitleType type1 = new TitleType();
            type1.setCategoryCode(0);
            type1.setCategoryName(getString(R.string.headline_famous_teacher));
            titles.add(type1);
            fragments.add(TitleFragment.newInstance(TitleFragment.buildArguments(pageCount,
                    checkContentStrategyDelay, "104", currentType, holderType)));

            adapter.setData(fragments, titles);
            viewPager.setCurrentItem(0, false);
        } else if ("song".equals(currentType)) {
            // A single page needs no tab strip. setCurrentItem is not called because there is only
            // one item.
            tabs.setVisibility(View.GONE);

            TitleType type = new TitleType();
            type.setCategoryCode(0);
            type.setCategoryName(getString(R.string.headline_type_song));

            titles.add(type);
            fragments.add(TitleFragment.newInstance(TitleFragment.buildArguments(pageCount,
                    currentType, "", 0, checkContentStrategyDelay, "",
                    holderType, false, false, "")));

            adapter.setData(fragments, titles);
        } else {
            // Any other type gets one tab per category, with no follow tab.
            tabs.setVisibility(View.VISIBLE);

            Pair<Integer, Integer> pair = CategoryHelper.getInstance().getCategoryArrayId(currentType);
            String[] categoryName = getResources().getStringArray(pair.first);
            int[] categoryCode = getResources().getIntArray(pair.second);
            for (int i = 0; i < categoryName.length; i++) {
                TitleType type = new TitleType();
                type.setCategoryCode(categoryCode[i]);
                type.setCategoryName(categoryName[i]);

                titles.add(type);

                fragments.add(TitleFragment.newInstance(TitleFragment.buildArguments(pageCount,
                        currentType, categoryName[i], categoryCode[i],
                        checkContentStrategyDelay, "", holderType,
                        false, false, "")));
            }
            adapter.setData(fragments, titles);
            viewPager.setCurrentItem(0, false);
        }
    }

    @Override
    public void refreshTitleContent() {
        // Rebuilds the pages for currentType without saving it again or touching the header.
        switchType();
    }
}
