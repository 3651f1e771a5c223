/*
 * Shows a two-column, paged list of videos for the user id passed in through newInstance, with
 * pull-to-refresh and scroll-to-end loading. The fragment asks VideoHomePresenter for pages, and
 * the presenter calls back through the VideoHomeMvpView methods implemented here. refresh always
 * requests page 1 and loadMore requests the next page. currentPage is set before each request so
 * that getVideoList can tell, when results arrive, whether to replace the adapter's data or append
 * to it.
 */
package personal.iyuba.personalhomelibrary.ui.video.videoHome;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldenix.widget.recycler.EndlessRecyclerView;

import java.util.List;

import personal.zaldenix.personalhomelibrary.data.model.VideoData;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

public class VideoHomeListFragment extends Fragment implements VideoHomeMvpView {
    /**
     * Bundle key under which newInstance stores the user id that onCreate reads back.
     */
    public static final String CHOOSE_UID = "choose_uid_home";
    /**
     * Page size sent with each request; a returned page smaller than this turns off further
     * loading.
     */
    private static final int PAGE_COUNT = 20;

    EndlessRecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshContainer;

    VideoHomePresenter mPresenter;
    VideoHomeAdapter mAdapter;
    Context mContext;

    /**
     * Page last requested, not last received: 0 before the first refresh, 1 after refresh, then
     * incremented by each loadMore.
     */
    private int currentPage;
    /**
     * Stays 0 when the fragment was created without arguments.
     */
    private int mChooseUid;

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refresh();
        }
    };

    private EndlessRecyclerView.OnEndlessListener mEndlessListener = new EndlessRecyclerView.OnEndlessListener() {
        @Override
        public void onEndless() {
            loadMore();
        }
    };

    /**
     * Use this instead of the constructor so the user id travels in the arguments bundle, which
     * Android restores when it re-creates the fragment.
     */
    public static VideoHomeListFragment newInstance(int chooseUid) {
        VideoHomeListFragment fragment = new VideoHomeListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(CHOOSE_UID, chooseUid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mChooseUid = bundle.getInt(CHOOSE_UID);
        }
        mAdapter = new VideoHomeAdapter();
        mPresenter = new VideoHomePresenter();
        currentPage = 0;
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_home_list_personal, container, false);
        mRecyclerView = view.findViewById(R.id.rv_video);
        mSwipeRefreshContainer = view.findViewById(R.id.swipe_refresh_container);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attaching here, before refresh, lets the presenter's callbacks reach this view;
        // detaching waits until onDestroy.
        mPresenter.attachView(this);
        mSwipeRefreshContainer.setColorSchemeResources(R.color.blue_personal, R.color.purple_personal,
                R.color.orange_personal, R.color.red_personal);
        mSwipeRefreshContainer.setOnRefreshListener(mRefreshListener);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRecyclerView.setOnEndlessListener(mEndlessListener);
        mRecyclerView.setAdapter(mAdapter);
        // Loads the first page as soon as the views are set up.
        refresh();
    }

    private void refresh() {
        currentPage = 1;
        // getList disposes any earlier in-flight request, so a refresh during a load-more replaces
        // it.
        mPresenter.getList(mChooseUid, "103", 1, PAGE_COUNT);
    }

    private void loadMore() {
        // Incremented before the request is sent, so a failed or empty page still advances the
        // counter, and the next loadMore asks for the page after it.
        currentPage++;
        mPresenter.getList(mChooseUid, "103", currentPage, PAGE_COUNT);
    }

    @Override
    public void getVideoList(List<VideoData> datas) {
        // Page 1 means a refresh, so the list is replaced; any later page is appended. Example: a
        // refresh followed by two loadMore calls leaves currentPage at 3 and the adapter holding
        // three pages.
        if (currentPage == 1) {
            mAdapter.setData(datas);
        } else {
            mAdapter.addData(datas);
        }
        // With PAGE_COUNT at 20, a page of 13 items marks the end and stops onEndless from firing;
        // a full page of 20 keeps loading enabled.
        if (datas.size() < PAGE_COUNT) {
            mRecyclerView.setEndless(false);
        } else {
            mRecyclerView.setEndless(true);
        }
    }

    @Override
    public void showMessage(String message) {
        ToastFactory.showShort(mContext, message);
    }

    @Override
    public void showMessage(int messageId) {
        ToastFactory.showShort(mContext, messageId);
    }

    @Override
    public void setSwipeRefreshing(boolean isRefreshing) {
        mSwipeRefreshContainer.setRefreshing(isRefreshing);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    /**
     * Empty, so follow results from the presenter have no effect on this list.
     */
    @Override
    public void onFollowSuccess(int followId, int userid, int followid) {

    }

    @Override
    public void onUnFollowSuccess(int userid, int followid) {

    }
}
