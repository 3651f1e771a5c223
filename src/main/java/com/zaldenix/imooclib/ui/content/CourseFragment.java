/*
 * Shows one pack's course groups in a pull-to-refresh list and talks to the rest of the app only
 * through the shared InfoBus.BUS. Arguments from buildArguments are read in onCreate.
 * onViewCreated builds the list and registers with the bus, and onDestroyView unregisters, so
 * events are handled only while a view exists. Pulling down posts a RefreshContentEvent. A sticky
 * CourseGroupLoadedEvent for the matching pack fills the adapter and may scroll once to a
 * requested group.
 */
package com.zaldenix.imooclib.ui.content;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.local.IMoocDBManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Course fragment
 * pull to refresh content
 * the content including the course information and course detail list
 */

public class CourseFragment extends Fragment {
    /**
     * Only load events whose packId equals this value are used; it stays 0 when no arguments were
     * set.
     */
    private int mPackId;
    /**
     * Group to scroll to after data arrives; set back to -233 once the scroll has started.
     */
    private int mScrollToCourseGroupId;

    public static Bundle buildArguments(int packId, int courseGroupId) {
        Bundle bundle = new Bundle();
        bundle.putInt("pack_id", packId);
        bundle.putInt("course_group_id", courseGroupId);
        return bundle;
    }

    public static Bundle buildArguments(int packId) {
        // Passes -233 as the group id, the same value onEvent stores after a scroll.
        return buildArguments(packId, -233);
    }

    public static CourseFragment newInstance(Bundle bundle) {
        CourseFragment courseFragment = new CourseFragment();
        courseFragment.setArguments(bundle);
        return courseFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments both fields keep their default of 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mPackId = bundle.getInt("pack_id");
            mScrollToCourseGroupId = bundle.getInt("course_group_id");
        }

        // Set here because onViewCreated, which runs after onCreate, registers with this bus.
        mInfoBus = InfoBus.BUS;
    }

    SmartRefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;

    private CourseGroupAdapter mAdapter;
    EventBus mInfoBus;
    private OnRefreshListener mRefreshListener = new OnRefreshListener() {
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            // The spinner is closed at once rather than when new data arrives; reloading is left
            // to whoever subscribes to RefreshContentEvent.
            refreshLayout.finishRefresh();
            mInfoBus.post(new RefreshContentEvent());//通知刷新
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.imooc_fragment_course, container, false);
        mRefreshLayout = view.findViewById(R.id.refresh_container);
        mRecyclerView = view.findViewById(R.id.recycler);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ClassicsHeader header = new ClassicsHeader(getContext())
                .setSpinnerStyle(SpinnerStyle.Translate);
        mRefreshLayout.setRefreshHeader(header);
        mRefreshLayout.setOnRefreshListener(mRefreshListener);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A new adapter is made for each view, so data only reaches it through a later
        // CourseGroupLoadedEvent.
        mAdapter = new CourseGroupAdapter(DLManager.getInstance(), IMoocDBManager.getInstance());
        mRecyclerView.setAdapter(mAdapter);

        // Because the handler is sticky, a load event posted before this view existed is delivered
        // as soon as registration happens.
        mInfoBus.register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with the register call in onViewCreated, so the bus holds no reference to a
        // destroyed view.
        mInfoBus.unregister(CourseFragment.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it changes the adapter and starts a scroll.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(CourseGroupLoadedEvent event) {
        // The bus is shared, so fragments for other packs may get this same event and must skip
        // it.
        if (mPackId != event.packId) {
            Timber.i("On CourseGroupLoadedEvent with packId: %s but current packId is %s",
                    event.packId, mPackId);
            return;
        }

        Timber.i("On CourseGroupLoadedEvent for current packId: %s", mPackId);
        // After removal, this event is not delivered again to a later registration, such as a
        // recreated view.
        mInfoBus.removeStickyEvent(event);

        mAdapter.setData(event.courseGroups, event.description, event.purchased);

        if (mAdapter.hasItemWithId(mScrollToCourseGroupId)) {
            int position = mAdapter.getItemPositionById(mScrollToCourseGroupId);
            Timber.i("get id %s scorll position: %s", mScrollToCourseGroupId, position);
            // Reset before scrolling so that a second load, for example after a refresh, does not
            // scroll again.
            mScrollToCourseGroupId = -233;
            CenterSmoothScroller smoothScroller = new CenterSmoothScroller(mRecyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            mRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
        }
    }
}
