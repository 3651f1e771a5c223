/*
 * Runs a paged headline search for one SearchType and shows the results in a list that loads
 * further pages on pull-up. The type and an optional starting query come in as intent extras, and
 * a non-empty query is searched at once in onPostCreate. The activity is the view for
 * SearchTypePresenter: it calls search and loadMore, and the presenter answers through the
 * SearchTypeMvpView methods to toggle the wait dialog, report results and update paging.
 * mCurrentSearchContent and mCurrentPage record which query and page are shown, so load-more can
 * ask for the next page. Download taps in the list go through
 * SearchTypeActivityPermissionsDispatcher to get storage permission.
 */
package com.zaldenix.module.headlinesearch.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.ui.base.HeadlineBaseActivity;
import com.zaldenix.module.headlinesearch.R;
import com.zaldenix.module.headlinesearch.event.HeadlineSearchItemEvent;
import com.zaldenix.module.user.IyuUserManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * 按类型分别进行搜索
 */
public class SearchTypeActivity extends HeadlineBaseActivity implements SearchTypeMvpView {
    private static final String TYPE_KEY = "type";
    private static final String CONTENT_KEY = "content";
    /**
     * Each search and load-more request asks for this many headlines per page.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * The type is read back with getParcelableExtra, so SearchType must be Parcelable. content may
     * be empty, which opens the screen without starting a search.
     */
    public static Intent buildIntent(Context context, SearchType type, String content) {
        Intent intent = new Intent(context, SearchTypeActivity.class);
        intent.putExtra(TYPE_KEY, type);
        intent.putExtra(CONTENT_KEY, content);
        return intent;
    }

    TextView search_text;
    Toolbar mToolbar;
    SearchView searchView;
    SmartRefreshLayout mRefreshLayout;
    RecyclerView mSearchRecyclerView;
    TextView mSearchResultTv;

    private SearchTypeAdapter mAdapter;
    SearchTypePresenter mPresenter;
    private SearchType mSearchType;
    private ProgressDialog mWaitDialog;

    /**
     * The query whose results are shown. It stays empty until the first result arrives, and
     * load-more does nothing while it is empty.
     */
    private String mCurrentSearchContent = "";
    /**
     * The last page loaded. 0 means nothing is shown, 1 follows a fresh search, and each load-more
     * sets it to the page the presenter reports.
     */
    private int mCurrentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headlinesearch_activity_search_type);
        mToolbar = findViewById(R.id.toolbar);
        searchView = findViewById(R.id.search_input);
        mRefreshLayout = findViewById(R.id.refresh_container);
        mSearchRecyclerView = findViewById(R.id.recycler);
        mSearchResultTv = findViewById(R.id.text_search_result);
        findViewById(R.id.text_cancel).setOnClickListener(this::clickCancel);
        mWaitDialog = new ProgressDialog(this);
        mWaitDialog.setMessage("获取中...");
        mWaitDialog.setIndeterminate(true);
        // The user cannot dismiss this dialog; only setWaitingDialog(false) closes it.
        mWaitDialog.setCancelable(false);
        mAdapter = new SearchTypeAdapter();
        mPresenter = new SearchTypePresenter();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setSupportActionBar(mToolbar);
        // The presenter is attached before any search below is issued, so its callbacks have a
        // view to reach.
        mPresenter.attachView(this);
        String searchContent = getIntent().getStringExtra(CONTENT_KEY);
        mSearchType = getIntent().getParcelableExtra(TYPE_KEY);

        // Pull-down refresh starts off and only load-more paging is wired. The presenter can
        // toggle either gesture through setRefreshLayoutEnable.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setOnLoadMoreListener(mLoadMoreListener);
        mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.headline_thick_divider));
        mSearchRecyclerView.addItemDecoration(decoration);
        mAdapter.setOnItemClickListener(mItemClickListener);
        mAdapter.setPermissionRequester(mPermissionRequester);
        mSearchRecyclerView.setAdapter(mAdapter);

        // the text field inside the SearchView
        int searchSrcTextId = getResources().getIdentifier("android:id/search_src_text", null, null);
        // The id is resolved by name at run time from the android package, since the framework
        // SearchView's inner text field has no public accessor.
        search_text = searchView.findViewById(searchSrcTextId);
        search_text.setTextColor(Color.BLACK);
        search_text.setHintTextColor(Color.parseColor("#cccccc"));

        searchView.setOnQueryTextListener(mQueryTextListener);
        // The hint shows the type's display name.
        searchView.setQueryHint(mSearchType.name);
        if (!TextUtils.isEmpty(searchContent)) {
            // Passing false sets the text without submitting it, so the search starts on the next
            // line rather than through mQueryTextListener. Setting the text still fires
            // onQueryTextChange, which clears the list first.
            searchView.setQuery(searchContent, false);
            searchView.clearFocus();
            mPresenter.search(IyuUserManager.getInstance().getUserId(), searchContent, PAGE_SIZE, mSearchType.value);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onPostCreate.
        mPresenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    void clickCancel(View view) {
        finish();
    }

    @Override
    public void setWaitingDialog(boolean enabled) {
        if (enabled) {
            mWaitDialog.show();
        } else {
            mWaitDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setRefreshLayoutEnable(boolean refresh, boolean enabled) {
        // The refresh flag picks which gesture is affected: true means pull-down refresh and false
        // means pull-up load-more.
        if (refresh) {
            mRefreshLayout.setEnableRefresh(enabled);
        } else {
            mRefreshLayout.setEnableLoadMore(enabled);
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
    public void setSearchResult(boolean hasResult, String word) {
        // Both templates take the searched word as their format argument.
        int templateId = hasResult ? R.string.headline_search_result_info : R.string.headline_search_no_result_info;
        mSearchResultTv.setText(getString(templateId, word));
    }

    @Override
    public void onSearchResultLoaded(String searchContent, List<Headline> result) {
        // A fresh search replaces the list and resets paging to page 1 for that query.
        mAdapter.setData(result);
        mCurrentPage = 1;
        mCurrentSearchContent = searchContent;
    }

    @Override
    public void onMoreDataLoaded(int pageNumber, List<Headline> result) {
        mAdapter.addData(result);
        // Appends to the list instead of replacing it, and records the page the presenter reports
        // as loaded.
        mCurrentPage = pageNumber;
    }

    @Override
    public Context getContext() {
        return this;
    }

    private OnLoadMoreListener mLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // With no current query there is nothing to page, so the spinner is stopped at once.
            // Otherwise the next page is requested; after a first search mCurrentPage is 1, so
            // page 2 is asked for.
            if (!TextUtils.isEmpty(mCurrentSearchContent)) {
                mPresenter.loadMore(IyuUserManager.getInstance().getUserId(), mCurrentSearchContent,
                        mCurrentPage + 1, PAGE_SIZE, mSearchType.value);
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    };

    private SearchTypeAdapter.OnItemClickListener mItemClickListener = new SearchTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(Headline headline) {
            // Taps are posted on the default EventBus instead of being handled here, so
            // subscribers decide what opening a headline does.
            EventBus.getDefault().post(new HeadlineSearchItemEvent(headline));
        }
    };

    private SearchTypeAdapter.PermissionRequester mPermissionRequester = new SearchTypeAdapter.PermissionRequester() {
        @Override
        public void requestDownloadPermission(SearchTypeAdapter.SearchHolder holder) {
            // The dispatcher runs requestDownload at once if storage permission is held. Otherwise
            // it asks for the permission and resumes once it is granted.
            SearchTypeActivityPermissionsDispatcher.requestDownloadWithPermissionCheck(SearchTypeActivity.this, holder);
        }
    };

    private SearchView.OnQueryTextListener mQueryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            String content = query.trim();
            // Word searches accept only text with no CJK ideograph. "apple" is searched, but a
            // query containing any character from U+4E00 to U+9FA5 clears the field and shows a
            // toast instead.
            if ("word".equals(mSearchType.value)) {
                if (!isContainChinese(content)) {
                    mPresenter.search(IyuUserManager.getInstance().getUserId(), content, PAGE_SIZE, mSearchType.value);
                } else {
                    search_text.setText("");
                    Toast.makeText(SearchTypeActivity.this, "请输入英文", Toast.LENGTH_SHORT).show();
                }
            } else {
                mPresenter.search(IyuUserManager.getInstance().getUserId(), content, PAGE_SIZE, mSearchType.value);
            }
            // Focus is cleared in every branch. Returning false leaves SearchView's default submit
            // handling in place.
            searchView.clearFocus();
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Any edit that differs from the query now shown clears the list, the page counter and
            // the result line. Returning true marks the change as handled.
            if (!mCurrentSearchContent.equals(newText)) {
                mAdapter.clear();
                mCurrentPage = 0;
                mSearchResultTv.setText("");
            }
            return true;
        }
    };

    /**
     * The dispatcher calls this once storage permission is held, and control goes back to the
     * holder that asked.
     */
    void requestDownload(SearchTypeAdapter.SearchHolder holder) {
        holder.onDownloadPermissionGranted();
    }

    void onDownloadDenied() {
        showMessage("请授予权限再进行下载!");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded so the dispatcher can grant or deny a pending download request.
        SearchTypeActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Returns true when at least one character falls in U+4E00 to U+9FA5, because find scans for
     * any match rather than matching the whole string. The pattern is compiled again on each call.
     */
    private boolean isContainChinese(String str) {
        String regex = "[\u4E00-\u9FA5]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(str);
        return matcher.find();
    }
}
