/*
 * Shows a paged, pull-to-refresh list of Rank entries for one Headline taken from the arguments.
 * Loading and up-votes go to a RankPresenter, which calls back through RankMvpView. A refresh asks
 * for page 1, and reaching the list end asks for currentPage + 1. onRankDataLoaded replaces the
 * list for page 1 and appends for any other page. Endless loading is switched off before each
 * next-page request and back on only when a non-empty page has at least PAGE_SIZE items. Voting
 * needs a logged-in user; otherwise a login request event is posted.
 */
package com.zaldenix.module.headlinetalk.ui.lesson;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.module.headlinetalk.R;
import com.zaldenix.module.headlinetalk.data.model.Rank;
import com.zaldenix.module.headlinetalk.ui.watch.WatchDubbingActivity;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.RequestLoginEvent;
import com.zaldenix.widget.recycler.EndlessListRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RankFragment extends Fragment implements RankMvpView {

    private static final String KEY_HEADLINE = "headline";
    /**
     * Page size sent with every request. A page that returns fewer items than this is treated as
     * the last one.
     */
    private static final int PAGE_SIZE = 20;

    RankAdapter mAdapter;
    SwipeRefreshLayout mRefreshContainer;
    EndlessListRecyclerView mRecyclerView;
    View mLoadingView;
    View mEmptyView;
    TextView mEmptyTv;
    ImageView mEmptyIv;

    private Headline mHeadline;

    /**
     * Number of the last page that returned data; the next endless load asks for this plus one. It
     * stays 0 until a first non-empty page arrives.
     */
    private int currentPage;

    RankPresenter mPresenter;

    /**
     * Stores the Headline under KEY_HEADLINE, where onCreate reads it back, so instances are built
     * as newInstance(buildArguments(...)).
     */
    public static Bundle buildArguments(Headline headline) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_HEADLINE, headline);
        return args;
    }

    public static RankFragment newInstance(Bundle args) {
        RankFragment fragment = new RankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Only a missing bundle is rejected here; the headline itself is read without a check.
        if (args == null) {
            throw new IllegalArgumentException("Headline must be set!");
        }
        mHeadline = args.getParcelable(KEY_HEADLINE);
        mPresenter = new RankPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.headlinetalk_fragment_rank, container, false);
        mRefreshContainer =  view.findViewById(R.id.refresh_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        mLoadingView = view.findViewById(R.id.loading_layout);
        mEmptyView = view.findViewById(R.id.empty_view);
        mEmptyTv = view.findViewById(R.id.empty_text);
        mEmptyIv = view.findViewById(R.id.empty_image);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attaching before the onRefresh call below lets the presenter's callbacks reach this view
        // for the first load.
        mPresenter.attachView(this);

        mEmptyIv.setImageResource(R.drawable.headlinetalk_empty_comment_data);
        mEmptyTv.setText("暂无排名~");

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A pull gesture runs the same onRefresh, which restarts from page 1.
        mRefreshContainer.setOnRefreshListener(this::onRefresh);
        mAdapter = new RankAdapter(new RankAdapter.ActionDelegate() {
            @Override
            public void onRankingUpVote(int id) {
                // Only a logged-in user can vote; the current user id is sent along with the
                // ranking id.
                if (IyuUserManager.getInstance().checkUserLogin()) {
                    mPresenter.upVote(id, IyuUserManager.getInstance().getUserId());
                } else {
                    // Otherwise the user is asked to sign in, and a RequestLoginEvent is posted on
                    // the default EventBus for its subscribers.
                    showToast(getString(R.string.headline_please_sign_in));
                    EventBus.getDefault().post(new RequestLoginEvent());
                }
            }

            @Override
            public void onRankingItemClicked(Rank item) {
                ((LessonPlayActivity) getActivity()).stopPlaying();
                // Opens the tapped Rank together with this fragment's Headline; playback in the
                // host LessonPlayActivity is stopped before the new activity starts.
                Intent intent = WatchDubbingActivity.buildIntent(getContext(), item, mHeadline);
                startActivity(intent);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnEndlessListener(this::onEndless);
        // Endless loading stays off until the first page shows whether more data may exist.
        mRecyclerView.setEndless(false);
        // Starts the first load as soon as the views are wired.
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching disposes both pending presenter requests, so no callback reaches this fragment
        // afterwards.
        mPresenter.detachView();
    }

    @Override
    public void setSwipeRefresh(boolean isRefresh) {
        mRefreshContainer.setRefreshing(isRefresh);
    }

    @Override
    public void setLoadingView(boolean isLoading) {
        mLoadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRankDataLoaded(List<Rank> rankings, int currentPage) {
        // Page 1 marks a refresh, which replaces the list; any other page is appended. Example
        // with PAGE_SIZE 20: page 1 with 20 items turns endless loading on, and page 1 with 12
        // items leaves it off.
        boolean isRefresh = currentPage == 1;
        if (isRefresh) {
            if (rankings.size() > 0) {
                this.currentPage = currentPage;
                mAdapter.setData(rankings);
                mRecyclerView.setEndless(rankings.size() >= PAGE_SIZE);
            } else {
                // An empty refresh hides the list area and shows the empty view in its place.
                mEmptyView.setVisibility(View.VISIBLE);
                mRefreshContainer.setVisibility(View.GONE);
            }
        } else {
            // An empty later page leaves currentPage unchanged and endless loading off, because
            // onEndless switched it off before requesting.
            if (rankings.size() > 0) {
                this.currentPage = currentPage;
                mAdapter.addData(rankings);
                mRecyclerView.setEndless(rankings.size() >= PAGE_SIZE);
            }
        }
    }

    @Override
    public void showToast(String s) {
        Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
    }

    private void onRefresh() {
        mPresenter.getRanking(mHeadline.getIdInt(), 1, PAGE_SIZE, mHeadline.type);
    }

    private void onEndless() {
        // Switching endless off first means further end-of-list events do not request again until
        // onRankDataLoaded decides whether more pages exist.
        mRecyclerView.setEndless(false);
        mPresenter.getRanking(mHeadline.getIdInt(), currentPage + 1, PAGE_SIZE, mHeadline.type);
    }
}
