/*
 * Hosts a title bar with a dropdown for picking a headline type, a row of category tabs, and one
 * child TitleFragment that shows the content. The caller builds the arguments with buildArguments
 * and passes them to newInstance. onCreate then chooses the starting type, and onViewCreated
 * builds the dropdown header and loads that type through onTypeSelected. Picking a type in the
 * dropdown takes the same path: the choice is stored in HeadlineInfoHelper, the title is refreshed
 * and switchType rebuilds the tabs. The child fragment is created once and afterwards only
 * retargeted. Tab selections and refreshTitleContent calls are forwarded to that child when it is
 * a TitleFragment.
 */
package com.zaldenix.headlinelibrary.ui.title;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import com.anthonyfdev.dropdownview.DropDownView;
import com.google.android.material.tabs.TabLayout;
import com.zaldenix.headlinelibrary.HeadlineType;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.local.HeadlineInfoHelper;
import com.zaldenix.headlinelibrary.data.mem.CategoryHelper;
import com.zaldenix.headlinelibrary.data.model.TitleType;
import com.zaldenix.module.dl.DLActivity;

import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public class DropdownTitleFragment extends Fragment implements ITitleRefresh {
    TextView mTitleTv;
    ImageView mDownIv;
    TabLayout mTabs;
    ImageView mBackIv;
    ImageView mChevronIv;
    DropDownView mDropDownView;
    RecyclerView mDropDownRecyclerView;

    private int pageCount;
    private boolean showBack;
    private boolean showTitleBar;
    private List<String> types;
    private HeadlineInfoHelper mInfoHelper;
    private String currentType;
    private Fragment currentFragment;
    private Handler mHandler;

    DropDownAdapter mDropDownAdapter;
    /**
     * Drops empty types and the type already shown, so tapping the current entry does not rebuild
     * tabs or reset the child fragment.
     */
    private DropDownAdapter.OnItemClickListener mViewActions = new DropDownAdapter.OnItemClickListener() {
        @Override
        public void collapseDropDown() {
            mDropDownView.collapseDropDown();
        }

        @Override
        public void onTypeSelected(String type) {
            if (!TextUtils.isEmpty(type) &&
                    !type.equals(currentType)) {
                DropdownTitleFragment.this.onTypeSelected(type);
            }
        }
    };
    /**
     * Turns the chevron to 180 degrees on expand. On collapse it animates from -180, which looks
     * the same as 180, back to 0, so the chevron keeps turning rather than reversing.
     */
    private final DropDownView.DropDownListener mDropDownListener = new DropDownView.DropDownListener() {
        @Override
        public void onExpandDropDown() {
            ObjectAnimator.ofFloat(mChevronIv, View.ROTATION.getName(), 180f).start();
        }

        @Override
        public void onCollapseDropDown() {
            ObjectAnimator.ofFloat(mChevronIv, View.ROTATION.getName(), -180f, 0f).start();
        }
    };
    /**
     * Delay passed unchanged into every TitleFragment argument bundle; it is read from the "delay"
     * key and defaults to 0.
     */
    private long checkContentStrategyDelay;
    private int holderType;

    /**
     * Shortest overload. It fills holderType from IHeadlineManager.titleHolderType, an empty
     * homeType, a visible title bar and a zero delay by chaining to the overloads below.
     */
    public static Bundle buildArguments(int pageCount, String[] types, boolean showBack) {
        return buildArguments(pageCount, types, showBack, IHeadlineManager.titleHolderType);
    }

    public static Bundle buildArguments(int pageCount, String[] types, boolean showBack, int holderType) {
        return buildArguments(pageCount, types, holderType, showBack, "", true, 0);
    }

    /**
     * Takes topStyleId but never stores it in the bundle; every other value goes through to the
     * seven-argument overload.
     */
    public static Bundle buildArguments(int pageCount, String[] types, int holderType, boolean showBack, String homeType, boolean showTitleBar, @Deprecated String topStyleId, long checkStrategyDelay) {
        return buildArguments(pageCount, types, holderType, showBack, homeType, showTitleBar, checkStrategyDelay);
    }

    /**
     * Builds the bundle that onCreate reads. The keys here and the keys read in onCreate must stay
     * in step, because a renamed key falls back to the reader's default without any error.
     */
    public static Bundle buildArguments(int pageCount, String[] types, int holderType, boolean showBack, String homeType, boolean showTitleBar, long checkStrategyDelay) {
        Bundle args = new Bundle();
        args.putInt("page_count", pageCount);
        args.putStringArray("type", types);
        args.putBoolean("show_back", showBack);
        args.putInt("holder_type", holderType);
        args.putString("init_type", homeType);
        args.putBoolean("title", showTitleBar);
        args.putLong("delay", checkStrategyDelay);
        return args;
    }

    public static DropdownTitleFragment newInstance(Bundle args) {
        DropdownTitleFragment f = new DropdownTitleFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * Resolves currentType before any view exists. An initType that is non-empty and in the list
     * wins outright. Otherwise the helper is asked with the first type, and its answer is used
     * only if the list contains it. Example: with types {"smallvideo","song"} and no initType, a
     * stored "song" selects "song", while a stored value outside the list falls back to
     * "smallvideo".
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInfoHelper = HeadlineInfoHelper.getInstance();

        Bundle args = getArguments();
        if (args != null) {
            pageCount = args.getInt("page_count");
            showBack = args.getBoolean("show_back", false);
            showTitleBar = args.getBoolean("title", true);
            // The "type" array must be present, because Arrays.asList needs a non-null array. An
            // empty array is rejected just below.
            types = Arrays.asList(args.getStringArray("type"));
            holderType = args.getInt("holder_type", IHeadlineManager.titleHolderType);
            checkContentStrategyDelay = args.getLong("delay", 0);

            String initType = args.getString("init_type", "");
            if (types.size() == 0) {
                throw new IllegalArgumentException("types must contain at least one type!");
            }
            if (TextUtils.isEmpty(initType) || !types.contains(initType)) {
                String preferenceType = mInfoHelper.getArticleType(types.get(0));
                if (types.contains(preferenceType)) {
                    currentType = preferenceType;
                } else {
                    currentType = types.get(0);
                }
            } else {
                currentType = initType;
            }
        }
        // The handler runs on the main looper so that any posted runnable may touch views and
        // fragment transactions.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.headline_fragment_dropdown_title, container, false);
        mDropDownView = root.findViewById(R.id.drop_down_view);
        mTabs = root.findViewById(R.id.tabs);
        return root;
    }

    /**
     * The tab listener is attached before the first onTypeSelected call, so tab selections made
     * while resetTabs adds tabs reach it. On this first pass currentFragment is still null, so
     * nothing is forwarded.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setUpDropDown();

        mTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tag is the TitleType set in resetTabs, so the cast holds for every tab this
                // class creates.
                if (currentFragment instanceof TitleFragment) {
                    TitleType type = (TitleType) tab.getTag();
                    ((TitleFragment) currentFragment).setCategoryCode(type.getCategoryCode());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Loads the starting type directly. This skips the mViewActions filter, which would reject
        // currentType because it equals itself.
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

    /**
     * Clears every runnable or message still pending on mHandler so that none of them runs against
     * a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Needs setUpDropDown to have run first, because mTitleTv and mDownIv come from the header it
     * inflates.
     */
    private void setupTitle() {
        mTitleTv.setText(HeadlineType.getHeadlineTypeNameId(currentType));
        mDownIv.setVisibility(HeadlineType.couldDownload(currentType) ? View.VISIBLE : View.GONE);
    }

    /**
     * Pairs names and codes by index, so categoryCodes must be at least as long as categoryNames.
     * Passing true to addTab for the tab whose code equals currentCategoryCode selects it, which
     * fires onTabSelected.
     */
    private void resetTabs(String[] categoryNames, int[] categoryCodes, int currentCategoryCode) {
        mTabs.removeAllTabs();
        for (int i = 0; i < categoryNames.length; i++) {
            TitleType categoryType = new TitleType(categoryCodes[i], categoryNames[i]);
            TabLayout.Tab newTab = mTabs.newTab();
            newTab.setText(categoryType.getCategoryName());
            newTab.setTag(categoryType);
            mTabs.addTab(newTab, categoryType.getCategoryCode() == currentCategoryCode);
        }
    }

    /**
     * The header and expanded views are inflated without a parent and then handed to the
     * DropDownView. The expanded list is attached only when there is more than one type, and the
     * chevron is hidden otherwise, so a single type shows a plain header.
     */
    private void setUpDropDown() {
        View header = LayoutInflater.from(getContext()).inflate(R.layout.headline_partial_drop_down_header, null, false);
        View expanded = LayoutInflater.from(getContext()).inflate(R.layout.headline_partial_drop_down_expanded, null, false);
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
        mTitleTv = header.findViewById(R.id.text_title);
        mChevronIv = header.findViewById(R.id.image_chevron);
        mChevronIv.setVisibility(types.size() > 1 ? View.VISIBLE : View.GONE);
        mDownIv = header.findViewById(R.id.image_down);
        mDownIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download icon opens DLActivity. setupTitle shows this icon only for types
                // where HeadlineType.couldDownload is true.
                startActivity(DLActivity.buildIntent(getContext()));
            }
        });
        mDropDownRecyclerView = expanded.findViewById(R.id.recycler);
        mDropDownRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mDropDownAdapter = new DropDownAdapter();
        mDropDownAdapter.setDelegate(mViewActions);
        mDropDownRecyclerView.setAdapter(mDropDownAdapter);
        mDropDownAdapter.setData(types);
        mDropDownView.setHeaderView(header);
        if (types.size() > 1) mDropDownView.setExpandedView(expanded);
        mDropDownView.setDropDownListener(mDropDownListener);
        // When showTitleBar is false the whole dropdown, header included, is hidden, but types are
        // still loaded into the tabs and the child fragment.
        mDropDownView.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
    }


    /**
     * Sets currentType first because setupTitle and switchType both read the field. putArticleType
     * stores the choice, which onCreate reads back later when no valid initType is given.
     */
    private void onTypeSelected(String type) {
        currentType = type;
        mInfoHelper.putArticleType(type);
        setupTitle();
        switchType();
    }

    /**
     * Every branch except "song" shows the tabs and looks up a pair of resource array ids from
     * CategoryHelper. It takes the category at IHeadlineManager.defaultCategoryIndex as the
     * starting one. If no child fragment exists yet, a TitleFragment is built for that category
     * and put into content_container. Otherwise the existing child is cast and retargeted through
     * resetType.
     */
    private void switchType() {
        if ("smallvideojp".equals(currentType)) {
            mTabs.setVisibility(View.VISIBLE);
            Pair<Integer, Integer> pair = CategoryHelper.getInstance().getCategoryArrayId(currentType);
            String[] categoryNames = getResources().getStringArray(pair.first);
            int[] categoryCodes = getResources().getIntArray(pair.second);
            // The default index must be valid for both resource arrays, or this read throws.
            final int currentCategoryCode = categoryCodes[IHeadlineManager.defaultCategoryIndex];
            final String currentCategoryName = categoryNames[IHeadlineManager.defaultCategoryIndex];
            resetTabs(categoryNames, categoryCodes, currentCategoryCode);
            if (currentFragment == null) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        currentFragment = TitleFragment.newInstance(
                                TitleFragment.buildArguments(pageCount, currentType, currentCategoryName, currentCategoryCode, checkContentStrategyDelay, "", holderType, false, false, "")
                        );
                        getChildFragmentManager().beginTransaction()
                                .replace(R.id.content_container, currentFragment)
                                .commit();
                    }
                };
                if (currentFragment == null) {
                    runnable.run();
                } else {
                    mHandler.postDelayed(runnable, 300);
                }
            } else {
                // The smallvideo branches call the three-argument resetType with the category
                // name, while the general branch below uses the two-argument form.
                Timber.i("reset current fragment to type: %s", currentType);
                ((TitleFragment) currentFragment).resetType(currentType, currentCategoryCode, currentCategoryName);
            }
        } else if ("smallvideo".equals(currentType)) {
            mTabs.setVisibility(View.VISIBLE);
            Pair<Integer, Integer> pair = CategoryHelper.getInstance().getCategoryArrayId(currentType);
            String[] categoryNames = getResources().getStringArray(pair.first);
            int[] categoryCodes = getResources().getIntArray(pair.second);
            final int currentCategoryCode = categoryCodes[IHeadlineManager.defaultCategoryIndex];
            final String currentCategoryName = categoryNames[IHeadlineManager.defaultCategoryIndex];
            resetTabs(categoryNames, categoryCodes, currentCategoryCode);
            if (currentFragment == null) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        currentFragment = TitleFragment.newInstance(
                                TitleFragment.buildArguments(pageCount, currentType, currentCategoryName, currentCategoryCode, checkContentStrategyDelay, "", holderType, false, false, "")
                        );
                        getChildFragmentManager().beginTransaction()
                                .replace(R.id.content_container, currentFragment)
                                .commit();
                    }
                };
                if (currentFragment == null) {
                    runnable.run();
                } else {
                    mHandler.postDelayed(runnable, 300);
                }
            } else {
                Timber.i("reset current fragment to type: %s", currentType);
                ((TitleFragment) currentFragment).resetType(currentType, currentCategoryCode, currentCategoryName);
            }
        } else {
            // "song" hides the tabs and keeps the empty name and zero code defined here, so its
            // child fragment receives no category.
            String currentCategoryName = "";
            int currentCategoryCode = 0;
            if ("song".equals(currentType)) {
                mTabs.setVisibility(View.GONE);
            } else {
                mTabs.setVisibility(View.VISIBLE);
                Pair<Integer, Integer> pair = CategoryHelper.getInstance().getCategoryArrayId(currentType);
                String[] categoryNames = getResources().getStringArray(pair.first);
                int[] categoryCodes = getResources().getIntArray(pair.second);
                currentCategoryCode = categoryCodes[IHeadlineManager.defaultCategoryIndex];
                currentCategoryName = categoryNames[IHeadlineManager.defaultCategoryIndex];
                resetTabs(categoryNames, categoryCodes, currentCategoryCode);
            }
            if (currentFragment != null) {
                ((TitleFragment) currentFragment).resetType(currentType, currentCategoryCode);
            } else {
                // Copies go into final locals because the anonymous Runnable can capture only
                // effectively final variables, and the two variables above are reassigned.
                final String cname = currentCategoryName;
                final int ccode = currentCategoryCode;
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        currentFragment = TitleFragment.newInstance(
                                TitleFragment.buildArguments(pageCount, currentType, cname, ccode, checkContentStrategyDelay, "", holderType, false, false, "")
                        );
                        getChildFragmentManager().beginTransaction()
                                .replace(R.id.content_container, currentFragment)
                                .commit();
                    }
                };
                if (currentFragment == null) {
                    runnable.run();
                } else {
                    mHandler.postDelayed(runnable, 300);
                }
            }

        }
    }

    /**
     * Forwards the refresh to the child only when it exists and is a TitleFragment. Before the
     * first type loads it does nothing.
     */
    @Override
    public void refreshTitleContent() {
        if (currentFragment != null && currentFragment instanceof TitleFragment) {
            ((TitleFragment) currentFragment).refreshTitleContent();
        }
    }
}
