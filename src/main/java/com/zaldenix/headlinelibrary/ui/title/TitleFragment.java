/*
 * Shows one column of titles as a paged list, either headlines, news and songs through
 * TitleAdapter or short videos through VideoMiniTitleAdapter, chosen from the type argument.
 * Arguments packed by buildArguments are read in onCreate. onViewCreated then builds the adapter,
 * asks TitlePresenter for stream types and the first page, and registers for EventBus events. The
 * presenter answers through the TitleMvpView callbacks, which fill the adapter and keep
 * mCurrentPage and the load-more flag up to date. Pull-to-refresh reloads the first page and the
 * endless listener asks for the next page or the rows after the last id, while resetType and
 * setCategoryCode let a host switch the column and reload.
 */
package com.zaldenix.headlinelibrary.ui.title;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.local.db.HLDBManager;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.IdPojo;
import com.zaldenix.headlinelibrary.data.model.VideoMiniData;
import com.zaldenix.headlinelibrary.event.HeadlineRecordEvent;
import com.zaldenix.headlinelibrary.event.HeadlineStudiedEvent;
import com.zaldenix.headlinelibrary.ui.common.ss.StreamStrategyManager;
import com.zaldenix.headlinelibrary.util.HeadlineNetWorkState;
import com.zaldenix.module.dl.DLItemChangedEvent;
import com.zaldenix.module.favor.event.FavorItemChangedEvent;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.LoginEvent;
import com.zaldenix.module.user.LogoutEvent;
import com.zaldenix.module.user.UserInfoUpdateEvent;
import com.zaldenix.widget.recycler.EndlessListRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * 单类型栏目，新闻娱乐片段（包含视频）
 */
public class TitleFragment extends Fragment implements TitleMvpView, ITitleRefresh {

    Toolbar mToolbar;

    TextView mTitleTv;

    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Its endless flag is switched by the load callbacks and is also passed to the presenter with
     * each first-page headline request.
     */
    EndlessListRecyclerView recyclerView;

    /**
     * Either a TitleAdapter or a VideoMiniTitleAdapter, fixed in onViewCreated by isVideoMini;
     * each load callback casts it to the kind its data fits.
     */
    TitleBaseAdapter<?, ?> mAdapter;
    TitlePresenter mPresenter;
    /**
     * Created in onCreate; both adapters use it to map displayed positions back to their own, and
     * it re-checks the content strategy on login, logout, user info changes and
     * refreshTitleContent.
     */
    StreamStrategyManager mStreamStrategyManager;

    /**
     * Page size read from page_count: sent with every request and, for short videos, compared with
     * the size of each returned page.
     */
    private int pageCount;
    /**
     * Column id, 0 when built by the five-argument overload; a change through setCategoryCode
     * clears the list and reloads.
     */
    private int categoryCode;
    /**
     * Drives all routing below: smallvideo and smallvideojp pick the short-video path, while news,
     * headline, song or any other value pick a headline request.
     */
    private String type;

    // 分页列表
    private int mCurrentPage = 1;

    /**
     * Non-empty means a custom short-video column: requests go by miniType instead of
     * categoryCode, and resetTypeVideoMini and setCategoryCodeVideoMini then do nothing.
     */
    private String miniType;
    private String categoryName;
    private int holderType;
    private boolean showTitleBar, showBack;
    private String title;

    /**
     * 定制类标题列表，由miniType区分
     * todo 这里设计了miniType和type两个属性来区分栏目，两个属性应该可以合并
     *
     * @param miniType     栏目miniType
     * @param type         类型
     * @param holderType   标题样式
     */
    public static Bundle buildArguments(int pagesize, long checkStrategyDelay, String miniType, String type, int holderType) {
        // The type argument lands in the type slot and miniType in mini_type, with an empty
        // category name and category code 0.
        return buildArguments(pagesize, type, "", 0, checkStrategyDelay, miniType, holderType, false, false, "");
    }

    public static Bundle buildArguments(int pagesize, String miniType, int categoryCode) {
        // The string given as miniType is forwarded through the overloads below into the type
        // slot, so it is stored under "type" while "mini_type" stays empty.
        return buildArguments(pagesize, miniType, "", categoryCode);
    }

    public static Bundle buildArguments(int pagesize, String miniType, int categoryCode, long checkStrategyDelay) {
        return buildArguments(pagesize, miniType, "", categoryCode, checkStrategyDelay);
    }

    public static Bundle buildArguments(int pagesize, String miniType, String categoryName, int categoryCode) {
        // Forwards a check delay of 0.
        return buildArguments(pagesize, miniType, categoryName, categoryCode, 0);
    }

    public static Bundle buildArguments(int pagesize, String miniType, String categoryName, int categoryCode, long checkStrategyDelay) {
        // Ten arguments select the overload that writes the bundle: the leading string goes to
        // type, mini_type is empty, and the default holder type is used with no toolbar, no back
        // button and no title.
        return buildArguments(pagesize, miniType, categoryName, categoryCode, checkStrategyDelay, "", IHeadlineManager.titleHolderType, false, false, "");
    }

    public static Bundle buildArguments(int pagesize, String type, String categoryName, int categoryCode, long checkStrategyDelay, @Deprecated String miniType) {
        // The deprecated last argument is not forwarded; mini_type is stored empty here.
        return buildArguments(pagesize, type, categoryName, categoryCode, checkStrategyDelay, "", IHeadlineManager.titleHolderType, false, false, "");
    }

    public static Bundle buildArguments(int pagesize, String type, String categoryName, int categoryCode,
                                        long checkStrategyDelay, @Deprecated String unused, String miniType, int holderType) {
        // Drops the unused string and forwards miniType and holderType, with toolbar and back
        // button hidden and no title.
        return buildArguments(pagesize, type, categoryName, categoryCode, checkStrategyDelay, miniType, holderType, false, false, "");
    }

    /**
     * @param pageSize            分页大小
     * @param type                类型
     * @param categoryName        栏目名称
     * @param categoryCode        栏目id
     * @param checkStrategyDelay  延迟检测
     * @param unused              已废弃，不使用
     * @param miniType            新闻定制栏目id
     * @param holderType          holder type
     * @param showBack            是否显示返回按钮
     * @param showTitleBar        是否显示标题栏
     * @param title               标题名称
     */
    public static Bundle buildArguments(int pageSize, String type, String categoryName, int categoryCode,
                                        long checkStrategyDelay, @Deprecated String unused, String miniType, int holderType, boolean showBack, boolean showTitleBar, String title) {
        // Discards the unused string and calls the ten-argument overload; overloads are told apart
        // by argument count, so this call does not recurse.
        return buildArguments(pageSize, type, categoryName, categoryCode, checkStrategyDelay, miniType, holderType, showBack, showTitleBar, title);
    }


    public static Bundle buildArguments(int pageSize, String type, String categoryName, int categoryCode,
                                        long checkStrategyDelay, String miniType, int holderType, boolean showBack, boolean showTitleBar, String title) {
        // Each key written here must match the one read in onCreate; renaming it on one side only
        // loses the value.
        Bundle args = new Bundle();
        args.putInt("page_count", pageSize);
        args.putInt("category_code", categoryCode);
        args.putString("category_name", categoryName);
        args.putString("type", type);
        args.putLong("delay", checkStrategyDelay);
        args.putString("mini_type", miniType);
        args.putInt("holder_type", holderType);
        args.putBoolean("show_back", showBack);
        args.putBoolean("show_title", showTitleBar);
        args.putString("title", title);
        return args;
    }

    /**
     * Arguments go through setArguments so they survive fragment recreation and are read again in
     * onCreate.
     */
    public static TitleFragment newInstance(Bundle arguments) {
        TitleFragment titleFragment = new TitleFragment();
        titleFragment.setArguments(arguments);
        return titleFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept local because it is only handed to the strategy manager below.
        long delay = 0;
        Bundle args = getArguments();
        // Without arguments every field keeps its Java default, so type stays null and pageCount
        // 0.
        if (args != null) {
            pageCount = args.getInt("page_count");
            categoryCode = args.getInt("category_code");
            categoryName = args.getString("category_name", "");
            type = args.getString("type");
            delay = args.getLong("delay");
            miniType = args.getString("mini_type", "");
            // Falls back to the library default holder type when the key is absent.
            holderType = args.getInt("holder_type", IHeadlineManager.titleHolderType);
            showTitleBar = args.getBoolean("show_title");
            showBack = args.getBoolean("show_back");
            title = args.getString("title", "");
        }
        Timber.i("TitleFragment[%s] on create, pageCount: %s, categoryCode: %s, categoryName: %s, type: %s, check content delay: %s, miniType: %s, holderType: %s",
                this, pageCount, categoryCode, categoryName, type, delay, miniType, holderType);
        // One presenter per fragment: attached to the view in onViewCreated and detached in
        // onDestroy.
        mPresenter = new TitlePresenter();
        // The delegate reads recyclerView, mAdapter and holderType when it is called, not now, so
        // it sees the view and adapter that only exist after onCreateView and onViewCreated.
        mStreamStrategyManager = new StreamStrategyManager(new StreamStrategyManager.ActionDelegate() {
            @Override
            public RecyclerView getRecyclerView() {
                return recyclerView;
            }

            @Override
            public RecyclerView.Adapter getOriginalAdapter() {
                return mAdapter;
            }

            @Override
            public Context getContext() {
                return TitleFragment.this.getContext();
            }

            @Override
            public int getHolderType() {
                return holderType;
            }
        });
        mStreamStrategyManager.setCheckStrategyDelay(delay);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.headline_fragment_title, container, false);
        mToolbar = view.findViewById(R.id.toolbar);
        mTitleTv = view.findViewById(R.id.text_title);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached before any request below so the presenter's callbacks reach this fragment.
        mPresenter.attachView(this);
        mToolbar.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(title)) {
            mTitleTv.setText(title);
        }
        if (showBack) {
            mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.headline_nav_back));
            mToolbar.setNavigationOnClickListener(this::clickBack);
        }
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // Refresh and load-more both branch on the type current when they fire.
        swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
        recyclerView.setOnEndlessListener(this::onEndless);
        // Load-more starts off; onDataLoaded or the presenter's setRecyclerEndless turns it on
        // once data arrives.
        recyclerView.setEndless(false);
        // The adapter kind is fixed here from the current type; later changes through resetType
        // reuse this adapter.
        if (isVideoMini()) {
            // The delegate exposes live fields, so the adapter sees the current page, column and
            // language each time it asks.
            mAdapter = new VideoMiniTitleAdapter(new VideoMiniTitleAdapter.ActionDelegate() {
                @Override
                public int getOriginalPosition(int formattedPosition) {
                    return mStreamStrategyManager.getOriginalPosition(formattedPosition);
                }

                @Override
                public String getCategoryName() {
                    return categoryName;
                }

                @Override
                public String getLang() {
                    return TitleFragment.this.getLang();
                }

                @Override
                public String getMiniType() {
                    return miniType;
                }

                @Override
                public int getCategoryCode() {
                    return categoryCode;
                }

                @Override
                public int getCurrentPage() {
                    return mCurrentPage;
                }

                @Override
                public int getPageCount() {
                    return pageCount;
                }

                @Override
                public int getHolderType() {
                    return holderType;
                }
            });
        } else {
            mAdapter = new TitleAdapter(new TitleAdapter.ActionDelegate() {
                @Override
                public int getOriginalPosition(int formattedPosition) {
                    return mStreamStrategyManager.getOriginalPosition(formattedPosition);
                }

                @Override
                public int getHolderType() {
                    return holderType;
                }

                // Returns false, so the adapter is never told to hide downloads.
                @Override
                public boolean needHideDownload() {
                    return false;
                }


            });
        }
        // Stream types come back through onStreamTypesLoaded and are handed to the strategy
        // manager.
        mPresenter.getStreamType(IyuUserManager.getInstance().getUserId());
        // No callback is passed, so this first check is not followed by a redraw, unlike
        // refreshTitleContent.
        mStreamStrategyManager.checkContentStrategy(null);

        initData();

        // onViewCreated runs again whenever the view is recreated while this instance lives, and
        // greenrobot EventBus throws on a second register, hence the check; unregistering happens
        // only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onViewCreated.
        EventBus.getDefault().unregister(this);
        mStreamStrategyManager.destroy();
        mPresenter.detachView();
    }

    private void clickBack(View view) {
        // Null when the fragment is detached, in which case the click does nothing.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    private boolean isVideoMini() {
        // Only these two types; any other value, null included, selects the headline path.
        return "smallvideo".equals(type) || "smallvideojp".equals(type);
    }

    private boolean isMiniType() {
        return !TextUtils.isEmpty(miniType);
    }

    private String getLang() {
        // japanvideos and smallvideojp give jp, every other type gives en, so smallvideo requests
        // English.
        return "smallvideojp".equals(type) || "japanvideos".equals(type) ? "jp" : "en";
    }

    public void resetType(String type, int categoryCode) {
        resetType(type, categoryCode, "");
    }

    /**
     * The branch follows the type in effect before the call, so switching from a headline type to
     * a short-video type goes through resetTypeHeadline and keeps the TitleAdapter.
     */
    public void resetType(String type, int categoryCode, String categoryName) {
        if (isVideoMini()) {
            resetTypeVideoMini(type, categoryCode, categoryName);
        } else {
            resetTypeHeadline(type, categoryCode, categoryName);
        }
    }

    private void resetTypeHeadline(String type, int categoryCode, String categoryName) {
        // A new type replaces type, code and name, empties the list and loads from scratch; the
        // same type keeps the list and reloads only if the category code differs.
        if (!this.type.equals(type)) {
            this.type = type;
            this.categoryCode = categoryCode;
            this.categoryName = categoryName;
            mAdapter.clear();
            initDataHeadline();
        } else {
            this.categoryName = categoryName;
            setCategoryCodeHeadline(categoryCode);
        }
    }

    /**
     * 重设换题类型，如果是全局显示，跟随全局，定制不变
     */
    public void resetTypeVideoMini(String type, int categoryCode, String categoryName) {
        // Custom columns with a non-empty miniType ignore type changes from outside.
        if (isMiniType()) {
            return;
        }
        if (!this.type.equals(type)) {
            this.type = type;
            this.categoryCode = categoryCode;
            this.categoryName = categoryName;
            mAdapter.clear();
            initDataVideoMini();
        } else {
            this.categoryName = categoryName;
            setCategoryCodeVideoMini(categoryCode);
        }
    }

    /**
     * Dispatches on the current type, like resetType.
     */
    public void setCategoryCode(int categoryCode) {
        if (isVideoMini()) {
            setCategoryCodeVideoMini(categoryCode);
        } else {
            setCategoryCodeHeadline(categoryCode);
        }
    }

    private void setCategoryCodeHeadline(int categoryCode) {
        // An equal code does nothing; otherwise the list is cleared before the request, so old
        // rows vanish at once rather than when the response arrives.
        if (this.categoryCode != categoryCode) {
            mAdapter.clear();
            this.categoryCode = categoryCode;
            initDataHeadline();
        }
    }

    private void setCategoryCodeVideoMini(int categoryCode) {
        if (isMiniType()) {
            return;
        }
        if (this.categoryCode != categoryCode) {
            mAdapter.clear();
            this.categoryCode = categoryCode;
            initDataVideoMini();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DLItemChangedEvent event) {
        // The event's content is not used; every visible row is redrawn.
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FavorItemChangedEvent event) {
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        // Login state changes re-run the content strategy check without a redraw callback.
        mStreamStrategyManager.checkContentStrategy(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent event) {
        mStreamStrategyManager.checkContentStrategy(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserInfoUpdateEvent event) {
        mStreamStrategyManager.checkContentStrategy(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HeadlineStudiedEvent event) {
        // Only the row with the studied id is updated, through the adapter's lookup.
        mAdapter.changeItemById(event.id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HeadlineRecordEvent event) {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setSwipe(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void setRecyclerEndless(boolean endless) {
        recyclerView.setEndless(endless);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The cast holds only while mAdapter is a TitleAdapter; resetting to 1 makes the next
     * page-numbered load ask for page 2.
     */
    @Override
    public void onLatestLoaded(List<Headline> headlines) {
        ((TitleAdapter) mAdapter).setData(headlines);
        mCurrentPage = 1;
    }

    /**
     * The page comes from the presenter and becomes the base for the next mCurrentPage + 1
     * request.
     */
    @Override
    public void onMoreLoaded(List<Headline> headlines, int page) {
        ((TitleAdapter) mAdapter).addData(headlines);
        mCurrentPage = page;
    }

    @Override
    public void onDataLoaded(List<VideoMiniData> datas, int page) {
        // Page 1 replaces the list, so a first load or refresh drops old rows; later pages append.
        if (page == 1) {
            ((VideoMiniTitleAdapter) mAdapter).setData(datas);
        } else {
            ((VideoMiniTitleAdapter) mAdapter).addData(datas);
        }
        mCurrentPage = page;
        // A short page ends paging: with pageCount 20, a page of 12 turns load-more off and a full
        // page of 20 keeps it on.
        if (datas.size() < pageCount) {
            recyclerView.setEndless(false);
        } else {
            recyclerView.setEndless(true);
        }
    }

    @Override
    public void onStreamTypesLoaded(int[] types) {
        mStreamStrategyManager.onStreamTypesLoaded(types);
    }

    private void initData() {
        if (isVideoMini()) {
            initDataVideoMini();
        } else {
            initDataHeadline();
        }
    }

    private void initDataHeadline() {
        // Connectivity is checked only here; refresh and load-more send their requests without it.
        if (HeadlineNetWorkState.isConnectingToInternet(getContext())) {
            int uid = IyuUserManager.getInstance().getUserId();
            if ("news".equals(type)) {
                mPresenter.getLatestNews(uid, pageCount, categoryCode, recyclerView.getEndless());
            } else if ("headline".equals(type)) {
                mPresenter.getLatestNewsVideo(uid, pageCount, categoryCode, recyclerView.getEndless());
            } else if ("song".equals(type)) {
                mPresenter.getLatestSong(uid, type, pageCount, recyclerView.getEndless());
            } else {
                // Any type other than news, headline or song goes to the generic title request,
                // which takes no user id.
                mPresenter.getLatestTitle(type, pageCount, categoryCode, recyclerView.getEndless());
            }
        } else {
            Toast.makeText(getContext(), R.string.headline_no_internet, Toast.LENGTH_SHORT).show();
            // Offline, up to offlineTitleMaxCount stored rows for this type and category are shown
            // instead.
            List<Headline> headlines = loadDbDataHeadline();
            if (headlines.size() > 0) {
                ((TitleAdapter) mAdapter).setData(headlines);
            } else {
                Toast.makeText(getContext(), R.string.headline_no_data, Toast.LENGTH_SHORT).show();
            }
            // Offline data has no next page, so load-more is turned off.
            recyclerView.setEndless(false);
        }
    }

    private void initDataVideoMini() {
        if (HeadlineNetWorkState.isConnectingToInternet(getContext())) {
            int uid = IyuUserManager.getInstance().getUserId();
            // Always asks for page 1, which onDataLoaded treats as a replacement.
            if (isMiniType()) {
                mPresenter.getVideoMiniByType(uid, 1, pageCount, miniType, getLang());
            } else {
                mPresenter.getVideoMini(uid, categoryCode, 1, pageCount, getLang());
            }
        } else {
            Toast.makeText(getContext(), R.string.headline_no_internet, Toast.LENGTH_SHORT).show();
            List<VideoMiniData> miniData = loadDbDataVideoMini();
            if (miniData.size() > 0) {
                ((VideoMiniTitleAdapter) mAdapter).setData(miniData);
            } else {
                Toast.makeText(getContext(), R.string.headline_no_data, Toast.LENGTH_SHORT).show();
            }
            recyclerView.setEndless(false);
        }
    }

    private List<Headline> loadDbDataHeadline() {
        return HLDBManager.getInstance().queryHeadlineByTypeAndCategory(type,
                IHeadlineManager.offlineTitleMaxCount, categoryCode);
    }


    private List<VideoMiniData> loadDbDataVideoMini() {
        return new ArrayList<>();
    }

    private void onRefresh() {
        if (isVideoMini()) {
            onRefreshVideoMini();
        } else {
            onRefreshHeadline();
        }
    }

    private void onRefreshHeadline() {
        int uid = IyuUserManager.getInstance().getUserId();
        // Same routing as the online branch of initDataHeadline.
        if ("news".equals(type)) {
            mPresenter.getLatestNews(uid, pageCount, categoryCode, recyclerView.getEndless());
        } else if ("headline".equals(type)) {
            mPresenter.getLatestNewsVideo(uid, pageCount, categoryCode, recyclerView.getEndless());
        } else if ("song".equals(type)) {
            mPresenter.getLatestSong(uid, type, pageCount, recyclerView.getEndless());
        } else {
            mPresenter.getLatestTitle(type, pageCount, categoryCode, recyclerView.getEndless());
        }
    }

    private void onRefreshVideoMini() {
        int uid = IyuUserManager.getInstance().getUserId();
        // Page 1 again, so the list is replaced when the response arrives.
        if (isMiniType()) {
            mPresenter.getVideoMiniByType(uid, 1, pageCount, miniType, getLang());
        } else {
            mPresenter.getVideoMini(uid, categoryCode, 1, pageCount, getLang());
        }
    }

    private void onEndless() {
        if (isVideoMini()) {
            onEndlessVideoMini();
        } else {
            onEndlessHeadline();
        }
    }

    private void onEndlessHeadline() {
        int uid = IyuUserManager.getInstance().getUserId();
        if ("news".equals(type)) {
            // News and headline page by the id of the last row; this reads the last element, so at
            // least one row must already be loaded.
            String bottomId = ((IdPojo) mAdapter.getData().get(mAdapter.getData().size() - 1)).getId();
            mPresenter.loadMoreNews(uid, pageCount, bottomId, categoryCode);
        } else if ("headline".equals(type)) {
            String bottomId = ((IdPojo) mAdapter.getData().get(mAdapter.getData().size() - 1)).getId();
            mPresenter.loadMoreNewsVideo(uid, pageCount, bottomId, categoryCode);
        } else if ("song".equals(type)) {
            // Song and generic titles page by number: with mCurrentPage 2 this asks for page 3.
            mPresenter.loadMoreSong(uid, type, mCurrentPage + 1, pageCount);
        } else {
            mPresenter.loadMoreTitle(type, pageCount, mCurrentPage + 1, categoryCode);
        }
    }

    private void onEndlessVideoMini() {
        int uid = IyuUserManager.getInstance().getUserId();
        if (isMiniType()) {
            // mCurrentPage only moves in onDataLoaded, so triggers before the answer arrives ask
            // for the same page again.
            mPresenter.getVideoMiniByType(uid, mCurrentPage + 1, pageCount, miniType, getLang());
        } else {
            mPresenter.getVideoMini(uid, categoryCode, mCurrentPage + 1, pageCount, getLang());
        }
    }

    @Override
    public void refreshTitleContent() {
        // Unlike the other checks, this passes a redraw of the adapter to run after the strategy
        // check.
        mStreamStrategyManager.checkContentStrategy(mAdapter::notifyDataSetChanged);
    }
}
