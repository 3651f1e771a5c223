/*
 * Shows a two-column grid of dramas from MoviePresenter, with pull-to-refresh, a button that opens
 * the downloads screen and item clicks that open a drama's series page. onCreate binds the views
 * and builds the presenter. onPostCreate attaches the view, sets up the grid, the refresh header
 * and the listeners, and then asks for data. Every request passes a flag saying whether stored
 * dramas should be replaced. The flag is true when the current day differs from the day of the
 * last recorded update. onDestroy detaches the presenter so that later results are ignored.
 */
package com.zaldenix.module.movies.ui.movie;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.module.movies.R;
import com.zaldenix.module.movies.data.local.InfoHelper;
import com.zaldenix.module.movies.data.local.db.DBManager;
import com.zaldenix.module.movies.data.model.DramaInfo;
import com.zaldenix.module.movies.ui.download.DownloadActivity;
import com.zaldenix.module.movies.ui.series.SeriesActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Date;
import java.util.List;

public class MovieActivity extends AppCompatActivity implements MovieMvpView {

    private MoviePresenter mPresenter;
    private InfoHelper mInfoHelper;

    private MovieAdapter mAdapter;

    Toolbar mToolbar;
    SmartRefreshLayout mRefreshContainer;
    RecyclerView mRecyclerView;

    public static Intent buildIntent(Context context) {
        return new Intent(context, MovieActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imovies_activity_movie);

        mToolbar = findViewById(R.id.toolbar);
        mRefreshContainer = findViewById(R.id.refresh_layout);
        mRecyclerView = findViewById(R.id.recycler);

        // Bound through a method reference to clickDownload, which ignores the clicked view.
        findViewById(R.id.image_button_download).setOnClickListener(this::clickDownload);
        setSupportActionBar(mToolbar);

        mInfoHelper = InfoHelper.getInstance();
        // The presenter gets the shared DBManager here, but it is attached only in onPostCreate,
        // after the views exist.
        mPresenter = new MoviePresenter(DBManager.getInstance());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Attaching must come before the getData call at the end of this method, because the
        // presenter delivers results only while a view is attached.
        mPresenter.attachView(this);

        GridLayoutManager manager = new GridLayoutManager(this, 2);
        // Position 0 spans both columns, so the first drama fills the full width, matching the TOP
        // view type in MovieAdapter.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // For example, positions 1 and 2 share the second row and positions 3 and 4 the
                // third.
                if (position == 0) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new MovieAdapter();
        mRecyclerView.setAdapter(mAdapter);

        mRefreshContainer.setRefreshHeader(new ClassicsHeader(this)
                .setSpinnerStyle(SpinnerStyle.Translate));
        // Only pull-down refresh is used, because the list has no paging.
        mRefreshContainer.setEnableLoadMore(false);
        mRefreshContainer.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The replace decision is made again on every pull, so a refresh just after
                // midnight replaces the stored dramas.
                mPresenter.getData(checkNeedReplaceData());
            }
        });

        mAdapter.setOnItemClickListener(new MovieAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(DramaInfo item) {
                Intent intent = SeriesActivity.buildIntent(MovieActivity.this, item.id);
                startActivity(intent);
            }
        });

        // The initial load uses the same day check as a manual refresh.
        mPresenter.getData(checkNeedReplaceData());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching disposes any request the presenter still has running.
        mPresenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is handled here, and every item still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDataLoaded(List<DramaInfo> data) {
        // The adapter keeps this list as it is and redraws all rows.
        mAdapter.setData(data);
    }

    @Override
    public void onRefreshComplete() {
        mRefreshContainer.finishRefresh();
    }

    void clickDownload(View view) {
        startActivity(new Intent(this, DownloadActivity.class));
    }

    /**
     * 按天更新时间
     */
    private boolean checkNeedReplaceData() {
        Date currentDate = new Date();
        Date lastDate = mInfoHelper.getLastDramaUpdateTime();
        // True only when now is later than the stored time and also differs from it in year, month
        // or day of month. For example, a last update at 23:50 and a current time of 00:05 the
        // next day gives true. A last update at 08:00 and a current time of 20:00 on the same day
        // gives false, and so does a stored time that lies in the future.
        return currentDate.after(lastDate) && (currentDate.getYear() != lastDate.getYear()
                || currentDate.getMonth() != lastDate.getMonth() || currentDate.getDate() != lastDate.getDate());
    }
}
