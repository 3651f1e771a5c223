/*
 * Shows a horizontal row of followed authors above a vertical, paged list of short videos, both
 * inside a NestedScrollView with pull-to-refresh. FollowTitlePresenter fetches the data and calls
 * back through FollowTitleMvpView, and the fragment then fills FollowAdapter and
 * VideoMiniTitleAdapter and shows or hides the empty hint. onCreate reads the arguments and builds
 * the presenter and StreamStrategyManager. onViewCreated attaches the view, wires both lists,
 * requests the stream types, loads data only if a user is signed in, and registers with EventBus
 * last. Paging state lives in currentPage and moreDataExist, and reaching the bottom of the scroll
 * view asks for the next page.
 */
package com.zaldenix.headlinelibrary.ui.video;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.FollowAuthorInfo;
import com.zaldenix.headlinelibrary.data.model.VideoMiniData;
import com.zaldenix.headlinelibrary.event.HeadlineRecordEvent;
import com.zaldenix.headlinelibrary.event.HeadlineStudiedEvent;
import com.zaldenix.headlinelibrary.ui.common.ss.StreamStrategyManager;
import com.zaldenix.headlinelibrary.ui.title.VideoMiniTitleAdapter;
import com.zaldenix.module.dl.DLItemChangedEvent;
import com.zaldenix.module.favor.event.FavorItemChangedEvent;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.LoginEvent;
import com.zaldenix.module.user.LogoutEvent;
import com.zaldenix.module.user.RequestLoginEvent;
import com.zaldenix.module.user.UserInfoUpdateEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class FollowTitleFragment extends Fragment implements FollowTitleMvpView {
    /**
     * Created in onCreate, attached in onViewCreated and detached in onDestroy.
     */
    FollowTitlePresenter mPresenter;
    FollowAdapter mFollowAdapter;
    /**
     * Read from the arguments, with IHeadlineManager.titleHolderType as the default, and handed to
     * both the stream strategy and the title adapter.
     */
    private int holderType;
    /**
     * Its delegate reads the fields only when called, so it can be built in onCreate before any
     * view exists.
     */
    StreamStrategyManager mStreamStrategyManager;

    ConstraintLayout mEmptyContainer;
    TextView mEmptyTv;
    NestedScrollView mContainer;
    SwipeRefreshLayout mSwipeContainer;
    RecyclerView mFollowRecyclerView;
    RecyclerView mRecyclerView;
    VideoMiniTitleAdapter mTitleAdapter;

    /**
     * Page size for every video request and the threshold that decides whether more pages exist;
     * it stays 0 when no arguments were set.
     */
    private int pageCount;
    /**
     * Only "smallvideojp" maps to the "jp" language; any other value, including null, gives "en".
     */
    private String type;
    /**
     * Number of the last page delivered to onDataLoaded; onEndless asks for the page after it.
     */
    private int currentPage = 1;
    /**
     * Stays false until a page arrives with at least pageCount items, and blocks onEndless while
     * false.
     */
    private boolean moreDataExist = false;
    private String miniType = "101";

    /**
     * The shorter overloads fill in a delay of 0 and the default holder type. The keys written
     * here must match the ones onCreate reads.
     */
    public static Bundle buildArguments(int pageCount, String type) {
        return buildArguments(pageCount, type, 0);
    }

    public static Bundle buildArguments(int pageCount, String type, long checkContentDelay) {
        return buildArguments(pageCount, type, checkContentDelay, IHeadlineManager.titleHolderType);
    }

    public static Bundle buildArguments(int pageCount, String type, long checkContentDelay, int holderType) {
        Bundle args = new Bundle();
        args.putInt("page_count", pageCount);
        args.putString("type", type);
        args.putLong("delay", checkContentDelay);
        args.putInt("holder_type", holderType);
        return args;
    }

    /**
     * The values go through setArguments, so the framework keeps them when it recreates the
     * fragment.
     */
    public static FollowTitleFragment newInstance(Bundle args) {
        FollowTitleFragment fragment = new FollowTitleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays 0 when the fragment was created without arguments.
        long checkContentDelay = 0;
        Bundle args = getArguments();
        if (null != args) {
            pageCount = args.getInt("page_count");
            type = args.getString("type");
            checkContentDelay = args.getLong("delay");
            holderType = args.getInt("holder_type", IHeadlineManager.titleHolderType);
        }
        Timber.i("FollowTitleFragment[%s] on create, pageCount: %s, type: %s, checkContentDelay: %s, holderType: %s", this, pageCount, type, checkContentDelay, holderType);
        mPresenter = new FollowTitlePresenter();

        // Each getter returns the field as it is at call time, so the recycler view and adapter
        // are null until onCreateView and onViewCreated have set them.
        mStreamStrategyManager = new StreamStrategyManager(new StreamStrategyManager.ActionDelegate() {
            @Override
            public RecyclerView getRecyclerView() {
                return mRecyclerView;
            }

            @Override
            public RecyclerView.Adapter getOriginalAdapter() {
                return mTitleAdapter;
            }

            @Override
            public Context getContext() {
                return FollowTitleFragment.this.getContext();
            }

            @Override
            public int getHolderType() {
                return holderType;
            }
        });
        mStreamStrategyManager.setCheckStrategyDelay(checkContentDelay);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.headline_fragment_follow_title, container, false);
        mEmptyContainer = root.findViewById(R.id.empty_container);
        mEmptyTv = root.findViewById(R.id.text_empty);
        mContainer = root.findViewById(R.id.container);
        mSwipeContainer = root.findViewById(R.id.swipeRefreshLayout);
        mFollowRecyclerView = root.findViewById(R.id.recycler_follow);
        mRecyclerView = root.findViewById(R.id.recycler);

        // The image and the text both lead to the same add-follow action.
        root.findViewById(R.id.image).setOnClickListener(this::clickAddFollow);
        root.findViewById(R.id.text).setOnClickListener(this::clickAddFollow);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached before any presenter request is started, because each presenter callback that
        // touches the view checks isViewAttached first.
        mPresenter.attachView(this);

        // The outer scroll view drives paging, since the inner video list has nested scrolling
        // turned off and scrolls with it.
        mContainer.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > oldScrollY) {
                    Timber.v("scroll down");
                }
                if (scrollY < oldScrollY) {
                    Timber.v("scroll up");
                }
                if (scrollY == 0) {
                    Timber.v("scroll to top");
                }
                // Bottom is reached when scrollY equals the child height minus the viewport
                // height; for example, 3000 minus 1200 gives 1800. Each time the view lands on
                // that offset, onEndless runs again.
                if (scrollY == (view.getChildAt(0).getMeasuredHeight() - view.getMeasuredHeight())) {
                    Timber.v("scroll to bottom");
                    onEndless();
                }
            }
        });

        mSwipeContainer.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mSwipeContainer.setOnRefreshListener(this::onRefresh);

        // Followed authors scroll sideways in their own list above the videos.
        mFollowRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mFollowAdapter = new FollowAdapter(new FollowAdapter.ActionDelegate() {
            @Override
            public int getPageCount() {
                return pageCount;
            }
        });
        mFollowRecyclerView.setAdapter(mFollowAdapter);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setNestedScrollingEnabled(false);
        // Category code 0 and the empty category name are fixed for this screen.
        mTitleAdapter = new VideoMiniTitleAdapter(new VideoMiniTitleAdapter.ActionDelegate() {
            @Override
            public int getOriginalPosition(int currentPosition) {
                // Adapter positions are mapped back through the stream strategy manager.
                return mStreamStrategyManager.getOriginalPosition(currentPosition);
            }

            @Override
            public String getLang() {
                return FollowTitleFragment.this.getLang();
            }

            @Override
            public String getMiniType() {
                return miniType;
            }

            @Override
            public int getCurrentPage() {
                return currentPage;
            }

            @Override
            public int getPageCount() {
                return pageCount;
            }

            @Override
            public int getHolderType() {
                return holderType;
            }

            @Override
            public int getCategoryCode() {
                return 0;
            }

            @Override
            public String getCategoryName() {
                return "";
            }
        });
        mRecyclerView.setAdapter(mTitleAdapter);

        // Stream types are requested whether or not a user is signed in.
        mPresenter.getStreamType(IyuUserManager.getInstance().getUserId());

        // Also runs again after each login, logout and user-info event.
        mStreamStrategyManager.checkContentStrategy(null);

        if (IyuUserManager.getInstance().checkUserLogin()) {
            mEmptyContainer.setVisibility(View.GONE);
            initData();
        } else {
            mEmptyTv.setText(R.string.headline_follow_no_sign_in_hint);
            mEmptyContainer.setVisibility(View.VISIBLE);
        }

        // Registered only after the views and adapters exist, because every handler below uses
        // them.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // Unregistered here to pair with registration in onViewCreated, so no event reaches views
        // that have been torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Detaching the presenter also passes its pending requests to RxUtil.dispose.
        super.onDestroy();
        mStreamStrategyManager.destroy();
        mPresenter.detachView();
    }

    private String getLang() {
        return "smallvideojp".equals(type) ? "jp" : "en";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DLItemChangedEvent event) {
        // The whole list is rebound so each row shows the current download state.
        mTitleAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FavorItemChangedEvent event) {
        mTitleAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the sign-in hint and loads both the author row and the first video page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event){
        mStreamStrategyManager.checkContentStrategy(null);
        mEmptyContainer.setVisibility(View.GONE);
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEvent event){
        mStreamStrategyManager.checkContentStrategy(null);
        // Both lists and the shared FollowDataHolder are cleared before the sign-in hint is shown.
        mFollowAdapter.clear();
        mTitleAdapter.clear();
        FollowDataHolder.getInstance().clear();
        mEmptyTv.setText(R.string.headline_follow_no_sign_in_hint);
        mEmptyContainer.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserInfoUpdateEvent event){
        mStreamStrategyManager.checkContentStrategy(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HeadlineStudiedEvent event){
        // Only the item with the matching id is refreshed, not the whole list.
        mTitleAdapter.changeItemById(event.id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HeadlineRecordEvent event){
        mTitleAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FollowAuthorChangedEvent event){
        // Reloads the author row and the first video page together.
        initData();
    }

    private void clickAddFollow(View view){
        if (IyuUserManager.getInstance().checkUserLogin()) {
            // Signed-out users are prompted instead, via a toast and a RequestLoginEvent.
            startActivity(AuthorSearchActivity.buildIntent(getContext()));
        } else {
            showToast(getString(R.string.headline_please_sign_in));
            EventBus.getDefault().post(new RequestLoginEvent());
        }
    }

    private void onEndless() {
        if (moreDataExist) {
            // Asks for the page after the last one delivered; for example, after page 2 has
            // arrived full, page 3 is requested.
            mPresenter.getVideoMiniByType(IyuUserManager.getInstance().getUserId(), currentPage + 1, pageCount, miniType, getLang());
        }
    }

    private void onRefresh() {
        if (IyuUserManager.getInstance().checkUserLogin()) {
            initData();
        } else {
            // No request is started here, so the spinner has to be stopped by hand.
            setSwipe(false);
            showToast(getString(R.string.headline_please_sign_in));
            EventBus.getDefault().post(new RequestLoginEvent());
        }
    }

    /**
     * Starts two independent requests, both from page 1, so the video reply replaces the list
     * instead of adding to it.
     */
    private void initData() {
        mPresenter.getFollowAuthor(IyuUserManager.getInstance().getUserId(), getLang());
        mPresenter.getVideoMiniByType(IyuUserManager.getInstance().getUserId(), 1, pageCount, miniType, getLang());
    }

    @Override
    public void setSwipe(boolean swipe) {
        mSwipeContainer.setRefreshing(swipe);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDataLoaded(List<VideoMiniData> data, int pageNum) {
        // Page 1 replaces the list and shows the no-data hint when it comes back empty; later
        // pages append, and an empty later page only shows a toast that everything has loaded.
        if (pageNum == 1) {
            mTitleAdapter.setData(data);
            if (data.size() == 0) {
                showToast(getString(R.string.headline_no_data));
                mEmptyTv.setText(R.string.headline_follow_no_data);
                mEmptyContainer.setVisibility(View.VISIBLE);
            } else {
                mEmptyContainer.setVisibility(View.GONE);
            }
        } else {
            mTitleAdapter.addData(data);
            if (data.size() == 0) {
                showToast(getString(R.string.headline_all_data_load));
            }
        }

        // Set even for an empty page, so a later onEndless asks for the page after it.
        this.currentPage = pageNum;
        // 正常情况一页data.size应该与pageCount相等
        // 如果data.size < pageCount 说明没有更多数据
        // 后续如果data.size为空，最后一页恰好是空白也不会有影响
        if (data.size() < pageCount) {
            moreDataExist = false;
        } else {
            moreDataExist = true;
        }
    }

    @Override
    public void onStreamTypesLoaded(int[] types) {
        // Also receives the presenter's fallback array when the stream types fail to load.
        mStreamStrategyManager.onStreamTypesLoaded(types);
    }

    @Override
    public void onFollowDataLoaded(ArrayList<FollowAuthorInfo> followAuthorInfos, ArrayList<String> uid) {
        // The id list goes into the shared FollowDataHolder before the adapter is updated; logout
        // clears that holder.
        FollowDataHolder.getInstance().setFollowAuthorIds(uid);
        mFollowAdapter.setData(followAuthorInfos);
    }
}
