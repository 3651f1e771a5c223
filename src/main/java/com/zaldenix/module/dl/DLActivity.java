/*
 * Lists downloaded items through DLPresenter and DLAdapter and forwards taps to the app. The
 * presenter loads once on create and again on each swipe, and replies through setSwipeRefreshing
 * and onDataLoad. The adapter reports deletions, which only set a flag. A DLItemEvent is answered
 * by posting the chosen BasicDLPart on the default EventBus, and onDestroy posts
 * DLItemChangedEvent when the flag is set.
 */
package com.zaldenix.module.dl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The downloaded items. A tap hands the item on (as a BasicDLPart event) to the app, which opens
 * it; deleting items makes this screen post DLItemChangedEvent when it closes.
 */
public class DLActivity extends AppCompatActivity implements DLMvpView {
    private SwipeRefreshLayout mRefreshLayout;
    private DLAdapter mAdapter;
    private DLPresenter mPresenter;
    /**
     * Set by any delete and never cleared, so a single deletion is enough to trigger the change
     * event.
     */
    private boolean isDataChanged;

    public static Intent buildIntent(Context context) {
        return new Intent(context, DLActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basic_activity_dl);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Not null, because the toolbar was just installed as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mRefreshLayout = findViewById(R.id.refresh_container);
        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new DLAdapter();
        mAdapter.setOnItemDeleteListener(part -> isDataChanged = true);
        recyclerView.setAdapter(mAdapter);
        mPresenter = new DLPresenter();
        mPresenter.attachView(this);
        // A swipe runs the same load as the first one below.
        mRefreshLayout.setOnRefreshListener(mPresenter::load);
        EventBus.getDefault().register(this);
        mPresenter.load();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        mPresenter.detachView();
        if (isDataChanged) {
            // Posted only when something was deleted, after this screen has left the bus.
            EventBus.getDefault().post(new DLItemChangedEvent());
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DLItemEvent event) {
        // The event's position must index its items list; the BasicDLPart itself is posted for the
        // app to open.
        EventBus.getDefault().post(event.items.get(event.position));
    }

    @Override
    public void setSwipeRefreshing(boolean refreshing) {
        mRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void onDataLoad(List<BasicDLPart> parts) {
        mAdapter.setItems(parts);
    }
}
