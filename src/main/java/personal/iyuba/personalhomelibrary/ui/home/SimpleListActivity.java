/*
 * Shows a paged list of either a user's followers or the users they follow, chosen by the type and
 * uid extras that buildIntent sets. The first layout or a pull-to-refresh loads page 1 through
 * SimpleListPresenter, and reaching the end of the list asks for the page after currentPage. The
 * presenter answers through the SimpleListMvpView methods, which replace or extend the adapter's
 * rows and record the page now shown. The presenter is attached in onPostCreate, before the first
 * refresh, and detached in onDestroy.
 */
package personal.iyuba.personalhomelibrary.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldenix.widget.recycler.EndlessRecyclerView;

import java.util.List;

import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;
import personal.zaldenix.personalhomelibrary.ui.home.SimpleListPresenter;

public class SimpleListActivity extends BasicActivity implements SimpleListMvpView {

    /**
     * Page size sent with every request, both on refresh and on load more.
     */
    private static final int PAGE_COUNT = 20;

    SimpleListPresenter mPresenter;
    SimpleListAdapter mAdapter;

    TextView mTvTitle;
    ImageView mIvBack;
    EndlessRecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshContainer;

    /**
     * The last page shown. It is 0 until the first load, is then set by onLatestLoaded and
     * onMoreLoaded, and loadMore always asks for the page after it.
     */
    private int currentPage;
    private int mType;
    private int mUid;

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

    public SimpleListActivity() {
    }

    public static Intent buildIntent(Context context, int type, int uid) {
        Intent intent = new Intent(context, SimpleListActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("uid", uid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_list_personal);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mRecyclerView = (EndlessRecyclerView) findViewById(R.id.personalhome_doingslist);
        mSwipeRefreshContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_container);

        // Missing extras fall back to 0, which means Type.FOLLOWER and uid 0.
        mType = getIntent().getIntExtra("type", 0);
        mUid = getIntent().getIntExtra("uid", 0);
        mAdapter = new SimpleListAdapter();
        mPresenter = new SimpleListPresenter();
        currentPage = 0;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mPresenter.attachView(this);
        // Any type other than FOLLOWING gets the fans title.
        mTvTitle.setText(getString(mType == Type.FOLLOWING ? R.string.follow_title_personal : R.string.fans_title_personal));
        mSwipeRefreshContainer.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshContainer.setOnRefreshListener(mRefreshListener);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setOnEndlessListener(mEndlessListener);
        mRecyclerView.setAdapter(mAdapter);
        // The first load runs here, after attachView and after the recycler, adapter and listeners
        // are set up, so the presenter's answers have a view and a list to land in.
        refresh();
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    /**
     * refresh data.
     */
    private void refresh() {
        // A type other than the two constants matches no case, so nothing is loaded.
        switch (mType) {
            case Type.FOLLOWER:
                mPresenter.getLatestFollower(mUid, PAGE_COUNT, mRecyclerView.getEndless());
                break;
            case Type.FOLLOWING:
                mPresenter.getLatestFollowing(mUid, PAGE_COUNT, mRecyclerView.getEndless());
                break;
        }
    }

    /**
     * load more.
     */
    private void loadMore() {
        switch (mType) {
            case Type.FOLLOWER:
                // Example: after onLatestLoaded sets currentPage to 1, the next end-of-list event
                // requests page 2. onMoreLoaded(list, 2) then moves currentPage to 2, so the
                // request after that is for page 3.
                mPresenter.loadMoreFollower(mUid, currentPage + 1, PAGE_COUNT);
                break;
            case Type.FOLLOWING:
                mPresenter.loadMoreFollowing(mUid, currentPage + 1, PAGE_COUNT);
                break;
        }
    }

    @Override
    public void showToast(String message) {
        ToastFactory.showShort(this, message);
    }

    @Override
    public void setSwipeRefreshing(boolean state) {
        mSwipeRefreshContainer.setRefreshing(state);
    }

    @Override
    public void setRecyclerEndless(boolean endless) {
        mRecyclerView.setEndless(endless);
    }

    @Override
    public void onLatestLoaded(List<FollowItem> list) {
        mAdapter.setData(list);
        // The latest load is always page 1, so paging restarts from here after each refresh.
        currentPage = 1;
    }

    @Override
    public void onMoreLoaded(List<FollowItem> list, int currentPage) {
        mAdapter.addData(list);
        // The page number comes from the presenter rather than being incremented here, so a load
        // that never answers leaves currentPage unchanged and the same page is requested again on
        // the next end-of-list event.
        this.currentPage = currentPage;
    }


    /**
     * Values of the type extra; FOLLOWER is also what a missing extra gives.
     */
    public interface Type {
        int FOLLOWER = 0;
        int FOLLOWING = 1;
    }
}
