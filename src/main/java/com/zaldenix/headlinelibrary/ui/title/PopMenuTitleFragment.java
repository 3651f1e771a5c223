/*
 * Hosts a pager of category tabs for one selected headline type, with a title bar whose popup menu
 * switches between the types given in the arguments. buildArguments packs the bundle, and onCreate
 * reads it back and picks the starting type. onViewCreated wires the views and the
 * TitlePagerAdapter, then calls onTypeSelected. That call stores the type through
 * HeadlineInfoHelper, refreshes the title and search icon, and has switchType rebuild every page.
 * The adapter must be attached before any switchType call, and refreshTitleContent repeats the
 * rebuild for the type already shown.
 */
package com.zaldenix.headlinelibrary.ui.title;

import android.content.Context;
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
import com.zaldenix.headlinelibrary.data.local.HeadlineInfoHelper;
import com.zaldenix.headlinelibrary.data.mem.CategoryHelper;
import com.zaldenix.headlinelibrary.data.model.TitleType;
import com.zaldenix.headlinelibrary.ui.video.FollowTitleFragment;
import com.zaldenix.headlinelibrary.ui.video.VideoMiniSearchActivity;
import com.zaldenix.widget.popmenu.ActionItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class PopMenuTitleFragment extends Fragment implements ITitleRefresh {

    /**
     * Passed unchanged into every page fragment's arguments; read with default 0 when the key is
     * absent, while the short buildArguments overloads supply 500.
     */
    private long checkContentStrategyDelay;
    ImageView mPopMenuIv;
    TabLayout mTabs;
    ViewPager mViewPager;
    RelativeLayout mTitleBarContainer;
    PopMenuTitleWindow titlePopup;
    TextView mTitleTv;
    ImageView mSearchIv;
    private HeadlineInfoHelper mInfoHelper;
    /**
     * After onCreate with arguments this is always an element of types; switchType branches on it
     * and setupSearch and clickSearch test it.
     */
    private String currentType;
    private TitlePagerAdapter adapter;
    private int holderType;
    private List<String> types;

    private int pageCount;

    private boolean showTitleBar = true;
    private boolean showSearch = false;


    /**
     * Shortest entry point: the holder type comes from IHeadlineManager.titleHolderType, and the
     * chain below fills in the remaining defaults.
     */
    public static Bundle buildArguments(int pageCount, String[] types) {
        return buildArguments(pageCount, types, IHeadlineManager.titleHolderType);
    }

    public static Bundle buildArguments(int pageCount, String[] types, int holderType) {
        return buildArguments(pageCount, types, holderType, false);
    }

    /**
     * Defaults are an empty initial type (so onCreate falls back to the stored or first type),
     * title bar shown and delay 500.
     */
    public static Bundle buildArguments(int pageCount, String[] types, int holderType, boolean showSearch) {
        return buildArguments(pageCount, types, holderType, showSearch, "", true, 500);
    }

    /**
     * The deprecated backupType argument is dropped; every other value is forwarded to the
     * seven-argument overload.
     */
    public static Bundle buildArguments(int pageCount, String[] types, int holderType, boolean showSearch,
                                        String initialBackupType, boolean showTitleBar, @Deprecated String backupType, long checkContentStrategyDelay) {
        return buildArguments(pageCount, types, holderType, showSearch, initialBackupType, showTitleBar, checkContentStrategyDelay);
    }


    /**
     * The keys written here are the ones onCreate reads, so renaming one requires changing both
     * places. types must hold at least one element or onCreate throws.
     */
    public static Bundle buildArguments(int pageCount, String[] types, int holderType, boolean showSearch,
                                        String initialBackupType, boolean showTitleBar, long checkContentStrategyDelay) {
        Bundle bundle = new Bundle();
        bundle.putInt("page_count", pageCount);
        bundle.putInt("holder_type", holderType);
        bundle.putStringArray("type", types);
        bundle.putBoolean("search", showSearch);
        bundle.putString("init_type", initialBackupType);
        bundle.putBoolean("title", showTitleBar);
        bundle.putLong("delay", checkContentStrategyDelay);
        return bundle;
    }

    public PopMenuTitleFragment() {
    }

    public static PopMenuTitleFragment newInstance(Bundle arguments) {
        PopMenuTitleFragment fragment = new PopMenuTitleFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInfoHelper = HeadlineInfoHelper.getInstance();

        Bundle bundle = getArguments();
        if (bundle != null) {
            pageCount = bundle.getInt("page_count");
            holderType = bundle.getInt("holder_type");
            String[] array = bundle.getStringArray("type");
            // Arrays.asList gives a fixed-size view of the array, which is enough because types is
            // only read afterwards.
            types = Arrays.asList(array);
            showTitleBar = bundle.getBoolean("title", true);
            showSearch = bundle.getBoolean("search", false);
            checkContentStrategyDelay = bundle.getLong("delay", 0);

            String initType = bundle.getString("init_type", "");

            if (types.size() == 0) {
                throw new IllegalArgumentException("types must contain at least one type!");
            }

            // Choice order: a non-empty init type that is in types, then the helper's stored type
            // if it is in types, else the first type. Example: types ["news","smallvideo"], init
            // "" and stored "smallvideo" gives "smallvideo"; a stored "music" gives "news".
            if (!TextUtils.isEmpty(initType) && types.contains(initType)) {
                currentType = initType;
            } else {
                // The first type is the argument to the lookup; whatever comes back is used only
                // if types contains it.
                String lastType = mInfoHelper.getArticleType(types.get(0));
                if (types.contains(lastType)) {
                    currentType = lastType;
                } else {
                    currentType = types.get(0);
                }
            }

            Timber.d("onCreate currentType: %s ", currentType);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.headline_fragment_pop_menu_title, container, false);

        //title
        mTitleBarContainer = view.findViewById(R.id.title_bar_container);
        mTitleTv = view.findViewById(R.id.text_title);
        mPopMenuIv = view.findViewById(R.id.image_pop_menu);

        //content
        mTabs = view.findViewById(R.id.tabs);
        mViewPager = view.findViewById(R.id.view_pager);
        mSearchIv = view.findViewById(R.id.image_search);
        mSearchIv.setOnClickListener(this::clickSearch);

        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // GONE removes the whole bar, including the title text, menu icon and search icon, from
        // layout.
        mTitleBarContainer.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
        setupSearch();

        // The menu icon is offered only when there is something to switch to; INVISIBLE keeps its
        // space so the title does not shift.
        if (types.size() > 1) {
            mPopMenuIv.setVisibility(View.VISIBLE);
            mPopMenuIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setUpPopMenu(mPopMenuIv);
                }
            });
        } else {
            mPopMenuIv.setVisibility(View.INVISIBLE);
        }

        //content
        mViewPager.setOffscreenPageLimit(1);

        // Child fragment manager is used because the pages are nested fragments owned by this
        // fragment.
        adapter = new TitlePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);

        // Tabs take their labels from the adapter, so they follow each adapter.setData call in
        // switchType.
        mTabs.setupWithViewPager(mViewPager);


        // Must run after the adapter is attached, since switchType hands the new pages to
        // adapter.setData.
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

    private void setupSearch() {
        // Search is shown only when the arguments enabled it and the current type is one of the
        // two small-video types.
        if (showSearch && ("smallvideo".equals(currentType)
                || "smallvideojp".equals(currentType))) {
            mSearchIv.setVisibility(View.VISIBLE);
        } else {
            mSearchIv.setVisibility(View.GONE);
        }
    }

    private void setupTitle() {
        mTitleTv.setText(HeadlineType.getHeadlineTypeNameId(currentType));
    }

    private void setUpPopMenu(View view) {
        // A fresh window is built on every click, so its items always mirror the current types
        // list; empty type strings get no entry.
        titlePopup = new PopMenuTitleWindow(getContext(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // 给标题栏弹窗添加子类
        for (String type : types) {
            if (!TextUtils.isEmpty(type)) {
                PMTFAction item = new PMTFAction(getContext(),
                        HeadlineType.getHeadlineTypeNameId(type),
                        HeadlineType.getHeadlineTypeIconId(type),
                        type);
                titlePopup.addAction(item);
            }
        }

        titlePopup.setItemOnClickListener(new PopMenuTitleWindow.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, final int position) {
                Timber.i("onItemClick mTitle: %s", item.mTitle);

                if (item instanceof PMTFAction) {
                    PMTFAction action = (PMTFAction) item;

                    // The clicked action is matched back to its type string; choosing the type
                    // already shown does nothing, so pages are not rebuilt needlessly.
                    for (String type : types) {
                        if (!TextUtils.isEmpty(type)) {
                            if (action.type.equals(type)) {
                                if (!type.equals(currentType)) {
                                    onTypeSelected(type);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        });
        titlePopup.show(view);
    }


    /**
     * Stores the choice through HeadlineInfoHelper, which is where onCreate later looks up the
     * last type. It touches the title, search icon, tabs and pager, so it needs the views from
     * onCreateView.
     */
    public void onTypeSelected(String type) {
        currentType = type;
        mInfoHelper.putArticleType(type);

        setupTitle();
        setupSearch();

        switchType();
    }

    private void switchType() {
        Timber.i("switchType currentType: %s", currentType);

        // Parallel lists: the title at index i labels the fragment at index i, so every insert
        // goes into both at the same index.
        List<TitleType> pagerTitle = new ArrayList<>();
        List<Fragment> pagerList = new ArrayList<>();

        String[] headlineTitles;
        int[] headlineTitleIds;
        // Small-video (jp) branch: resource categories plus a Follow page placed second.
        if ("smallvideojp".equals(currentType)) {
            mTabs.setVisibility(View.VISIBLE);

            // first is a string array of category names and second an int array of codes; the loop
            // runs over the names, so the code array must be at least as long.
            Pair<Integer, Integer> idPair = CategoryHelper.getInstance().getCategoryArrayId(currentType);
            headlineTitles = getResources().getStringArray(idPair.first);
            headlineTitleIds = getResources().getIntArray(idPair.second);

            for (int i = 0; i < headlineTitles.length; i++) {
                TitleType titleType = new TitleType();
                titleType.setCategoryCode(headlineTitleIds[i]);
                titleType.setCategoryName(headlineTitles[i]);

                pagerTitle.add(titleType);

                pagerList.add(TitleFragment.newInstance(TitleFragment.buildArguments(
                        pageCount, currentType, headlineTitles[i], headlineTitleIds[i],
                        checkContentStrategyDelay, "", holderType, false, false, "")));
            }

            TitleType titleType = new TitleType();
            titleType.setCategoryCode(0);
            titleType.setCategoryName(getString(R.string.headline_follow));
            FollowTitleFragment followTitleFragment = FollowTitleFragment.newInstance(FollowTitleFragment.buildArguments(pageCount,
                    currentType, checkContentStrategyDelay, holderType));
            // Follow goes to index 1: categories [A, B, C] become [A, Follow, B, C]; with no
            // categories Follow is the only page.
            if (pagerList.size() > 0) {
                pagerTitle.add(1, titleType);
                pagerList.add(1, followTitleFragment);
            } else {
                pagerTitle.add(titleType);
                pagerList.add(followTitleFragment);
            }


            adapter.setData(pagerList, pagerTitle);
            // Jumps to the first page without animation, since the previous position may not exist
            // in the new page set.
            mViewPager.setCurrentItem(0, false);

        } else if ("smallvideo".equals(currentType)) {
            mTabs.setVisibility(View.VISIBLE);

            Pair<Integer, Integer> idPair = CategoryHelper.getInstance().getCategoryArrayId(currentType);
            headlineTitles = getResources().getStringArray(idPair.first);
            headlineTitleIds = getResources().getIntArray(idPair.second);

            for (int i = 0; i < headlineTitles.length; i++) {
                TitleType titleType = new TitleType();
                titleType.setCategoryCode(headlineTitleIds[i]);
                titleType.setCategoryName(headlineTitles[i]);

                pagerTitle.add(titleType);

                pagerList.add(TitleFragment.newInstance(TitleFragment.buildArguments(
                        pageCount, currentType, headlineTitles[i], headlineTitleIds[i],
                        checkContentStrategyDelay, "", holderType, false, false, "")));
            }


            TitleType titleType = new TitleType();
            titleType.setCategoryCode(0);
            titleType.setCategoryName(getString(R.string.headline_follow));
            FollowTitleFragment followTitleFragment = FollowTitleFragment.newInstance(
                    FollowTitleFragment.buildArguments(pageCount,
                            currentType, checkContentStrategyDelay, holderType));
            if (pagerList.size() > 0) {
                pagerTitle.add(1, titleType);
                pagerList.add(1, followTitleFragment);
            } else {
                pagerTitle.add(titleType);
                pagerList.add(followTitleFragment);
            }


            // Appended after the loop and the Follow insert, so [A, B] ends as [A, Follow, B,
            // Teacher]; it uses a different buildArguments overload from the category pages.
            titleType = new TitleType();
            titleType.setCategoryCode(0);
            titleType.setCategoryName(getString(R.string.headline_famous_teacher));
            pagerTitle.add(titleType);
            pagerList.add(TitleFragment.newInstance(TitleFragment.buildArguments(
                    pageCount, checkContentStrategyDelay, "104", currentType, holderType)
            ));

            adapter.setData(pagerList, pagerTitle);
            mViewPager.setCurrentItem(0, false);

        } else if ("song".equals(currentType)) {
            // Song type shows one page, so the tab strip is hidden and no page reset is needed.
            mTabs.setVisibility(View.GONE);

            TitleType titleType = new TitleType();
            titleType.setCategoryCode(0);
            titleType.setCategoryName(getString(R.string.headline_type_song));
            pagerTitle.add(titleType);

            pagerList.add(TitleFragment.newInstance(TitleFragment.buildArguments(
                    pageCount, currentType, "", 0, checkContentStrategyDelay, "", holderType, false, false, "")));

            adapter.setData(pagerList, pagerTitle);

        } else {
            // Any other type gets exactly the category pages from its resource arrays, in resource
            // order.
            mTabs.setVisibility(View.VISIBLE);
            Pair<Integer, Integer> idPair = CategoryHelper.getInstance().getCategoryArrayId(currentType);

            headlineTitles = getResources().getStringArray(idPair.first);
            headlineTitleIds = getResources().getIntArray(idPair.second);


            for (int i = 0; i < headlineTitles.length; i++) {
                TitleType titleType = new TitleType();
                titleType.setCategoryCode(headlineTitleIds[i]);
                titleType.setCategoryName(headlineTitles[i]);

                pagerTitle.add(titleType);

                pagerList.add(TitleFragment.newInstance(TitleFragment.buildArguments(
                        pageCount, currentType, headlineTitles[i], headlineTitleIds[i],
                        checkContentStrategyDelay, "", holderType, false, false, "")));
            }

            adapter.setData(pagerList, pagerTitle);
            mViewPager.setCurrentItem(0, false);
        }
    }

    /**
     * Opens the mini search screen with "jp" as its backup type for the jp small-video type and
     * "en" for the other small-video type, the only types that show the search icon.
     */
    private void clickSearch(View view) {
        final String backupType;
        if ("smallvideojp".equals(currentType)) {
            backupType = "jp";
        } else {
            backupType = "en";
        }

        startActivity(VideoMiniSearchActivity.buildIntent(
                getContext(),
                "",
                backupType,
                holderType));
    }

    /**
     * Rebuilds the pages for the type already selected, without storing it again or touching the
     * title.
     */
    @Override
    public void refreshTitleContent() {
        switchType();
    }

    /**
     * A menu item that also carries its type string, which the click handler compares against
     * types.
     */
    private static class PMTFAction extends ActionItem {
        public String type;

        public PMTFAction(Context context, int titleId, int iconId, String type) {
            super(context, titleId, iconId);
            this.type = type;
        }
    }
}
