/*
 * Fragment that lists one pack's course comments with pull-to-refresh and load-more paging, plus a
 * read-only star bar and a pop-up window for rating and commenting. The refresh and load-more
 * listeners check the network, then ask the presenter for page 1 or for the next page. The
 * presenter answers through the view callbacks, which fill the adapter, track the current page and
 * stop the spinners. A submit from the window sends the comment, and on success the list reloads.
 */
package com.zaldenix.imooclib.ui.content;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.model.CourseComment;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.widget.wd.WaitDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class CommentFragment extends Fragment implements CommentMvpView {

    /**
     * Number of comments requested per page, for the first load and for every later page.
     */
    private static final int PAGE_SIZE = 15;

    private MarkWindow mMarkWindow;

    /**
     * Last page shown. A fresh load resets it to 1, and it advances only when a later page
     * actually returns comments, so a failed or empty load-more retries the same page number.
     */
    private int mCurrentPage = 1;

    private WaitDialog mWaitingDialog;

    CommentPresenter mPresenter;
    private CommentAdapter mAdapter;

    RatingBar mRatingBar;
    RecyclerView mRecyclerView;
    SmartRefreshLayout mRefreshLayout;

    /**
     * Pack whose comments are listed and commented on; it stays 0 when no arguments were set.
     */
    private int PackId;

    /**
     * Stores the id under the key that onCreate reads back; use it together with newInstance.
     */
    public static Bundle buildArguments(int PackId) {
        Bundle args = new Bundle();
        args.putInt("pack_id", PackId);
        return args;
    }

    public static CommentFragment newInstance(Bundle args) {
        CommentFragment fragment = new CommentFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            PackId = args.getInt("pack_id");
        }

        mWaitingDialog = new WaitDialog(getContext())
                .setContent(getString(R.string.imooc_is_loading));
        // Rating window sized to fill the screen and shown centered by clickMark; its submit
        // listener is set in onViewCreated.
        mMarkWindow = new MarkWindow(getContext(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPresenter = new CommentPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.imooc_fragment_comment, container, false);
        mRecyclerView = rootView.findViewById(R.id.recycler);
        mRatingBar = rootView.findViewById(R.id.rating_bar);
        mRefreshLayout = rootView.findViewById(R.id.refresh_container);
        rootView.findViewById(R.id.button_mark).setOnClickListener(this::clickMark);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Attaches before the refresh started below, so the presenter's results reach this view.
        mPresenter.attachView(this);

        // The bar only displays the user's own earlier rating; rating itself is done in the mark
        // window.
        mRatingBar.setEnabled(false);
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()).setSpinnerStyle(SpinnerStyle.Translate));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()).setSpinnerStyle(SpinnerStyle.Translate));
        mRefreshLayout.setOnLoadMoreListener(mLoadMoreListener);
        mRefreshLayout.setOnRefreshListener(mRefreshListener);

        mMarkWindow.setOnSubmitListener(mSubmitListener);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mAdapter = new CommentAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // Starts a refresh with no delay, which fires mRefreshListener and loads page 1.
        mRefreshLayout.autoRefresh(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaching also cancels any pending load or send, so late results never touch destroyed
        // views.
        mPresenter.detachView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    void clickMark(View view) {
        mMarkWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setWaitDialog(boolean loading) {
        if (loading) {
            mWaitingDialog.show();
        } else {
            mWaitingDialog.dismiss();
        }
    }

    @Override
    public void onSendCommentResult(boolean success) {
        if (success) {
            showToast(getString(R.string.imooc_send_succeed));
            // Fires the refresh listener again, so the list reloads from page 1.
            mRefreshLayout.autoRefresh();
            // The screen reloads its comment count and stars.
            InfoBus.BUS.post(new RefreshContentEvent());
        } else {
            showToast(getString(R.string.imooc_send_fail));
        }
    }

    @Override
    public void setRefreshLayoutFinish(boolean refresh) {
        if (refresh) {
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void setRefreshLayoutEnable(boolean refresh, boolean enable) {
        if (refresh) {
            mRefreshLayout.setEnableRefresh(enable);
        } else {
            mRefreshLayout.setEnableLoadMore(enable);
        }
    }

    @Override
    public void onLatestLoaded(List<CourseComment> comments) {
        mAdapter.setData(comments);
        // A fresh load replaces the list, so the next load-more asks for page 2.
        mCurrentPage = 1;

        checkAndSetRatingBar(comments);
    }

    @Override
    public void onMoreLoaded(List<CourseComment> moreComments, int page) {
        mAdapter.addData(moreComments);
        // page is the number the presenter requested, so after page 3 loads the next request is
        // for page 4.
        mCurrentPage = page;

        checkAndSetRatingBar(moreComments);
    }

    /**
     * Scans a loaded page for comments by the signed-in user, comparing user ids as strings.
     */
    private void checkAndSetRatingBar(List<CourseComment> comments) {
        String uid = String.valueOf(IyuUserManager.getInstance().getUserId());
        for (CourseComment c : comments) {
            if (uid.equals(c.userId)) {
                // Halves the stars for display, so a stored 8 shows as 4 stars; the window is
                // prefilled with the same rating and the earlier text.
                mRatingBar.setRating(c.star / 2.0f);
                mMarkWindow.setRating(c.star / 2.0f, c.shuoshuo);
                // The loop has no break, so when several comments match, the last one in the page
                // wins.
                mRatingBar.setEnabled(false);
            }
        }
    }

    private MarkWindow.OnSubmitListener mSubmitListener = new MarkWindow.OnSubmitListener() {
        @Override
        public void onSubmit(String text, int star) {
            // Sends the signed-in user's id as a string, and likewise the star value the window
            // reports.
            String uid = String.valueOf(IyuUserManager.getInstance().getUserId());
            mPresenter.sendComment(uid, PackId, text, String.valueOf(star));
        }
    };

    private OnRefreshListener mRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            if (getContext() != null) {
                if (!Util.isConnectingToInternet(getContext())) {
                    showToast(getString(R.string.imooc_check_network));
                    // With no network, the spinner is stopped here, because no presenter callback
                    // will arrive to finish it.
                    refreshLayout.finishRefresh();
                } else {
                    mPresenter.getLatest(PackId, PAGE_SIZE);
                }
            }
        }
    };

    private OnLoadMoreListener mLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            if (getContext() != null) {
                if (!Util.isConnectingToInternet(getContext())) {
                    showToast(getString(R.string.imooc_check_network));
                    refreshLayout.finishLoadMore();
                } else {
                    // Requests the page after the last one loaded, for example page 2 after a
                    // fresh load.
                    mPresenter.loadMore(PackId, mCurrentPage + 1, PAGE_SIZE);
                }

            }
        }
    };


}
