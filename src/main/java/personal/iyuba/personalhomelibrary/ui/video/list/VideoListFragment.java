/*
 * Shows one page-by-page video feed, chosen by load type and optional user id, with
 * pull-to-refresh and endless scrolling. Calls flow from here into VideoListPresenter, whose
 * results return through the VideoListMvpView methods. currentPage decides whether a result
 * replaces the list or is appended to it. Deletes and share permission requests arrive from the
 * adapter's callbacks. EventBus follow events update items that are already loaded.
 */
package personal.iyuba.personalhomelibrary.ui.video.list;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.widget.recycler.EndlessRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;
import personal.zaldenix.personalhomelibrary.data.model.VideoData;
import personal.iyuba.personalhomelibrary.event.FollowEvent;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

@RuntimePermissions
public class VideoListFragment extends Fragment implements VideoListMvpView {

    public static final String LOAD_TYPE = "load_type";
    public static final String CHOOSE_UID = "choose_uid";
    /**
     * Page size. A response shorter than this turns off further loading.
     */
    private static final int PAGE_COUNT = 16;

    VideoListAdapter mAdapter;
    VideoListPresenter mPresenter;
    Context mContext;

    /**
     * The factory methods always set this, and the no-argument factory defaults it to "102".
     */
    private String mType;//102表示 全部,101表示关注
    private int mChooseUid;

    /**
     * 1-based page index. It stays 0 until the first refresh, and getVideoList checks it to choose
     * between replacing and appending.
     */
    private int currentPage;

    EndlessRecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshContainer;

    public static VideoListFragment newInstance(String item, int uid) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putString(LOAD_TYPE, item);
        args.putInt(CHOOSE_UID, uid);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without CHOOSE_UID, Bundle.getInt yields 0, so mChooseUid is 0 for these instances.
     */
    public static VideoListFragment newInstance(String item) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putString(LOAD_TYPE, item);
        fragment.setArguments(args);
        return fragment;
    }

    public static VideoListFragment newInstance() {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putString(LOAD_TYPE, "102");
        fragment.setArguments(args);
        return fragment;
    }

    private VideoListAdapter.DelDoingListener mDelListener = new VideoListAdapter.DelDoingListener() {
        @Override
        public void del(int feedId, int position) {
            // The request is made as the logged-in user. The row position goes along so a later
            // deleteSuccess can remove that row.
            mPresenter.deleteDoing(IyuUserManager.getInstance().getUserId(), feedId, position);
        }
    };

    private VideoListAdapter.PermissionRequester mPermissionRequester = new VideoListAdapter.PermissionRequester() {
        @Override
        public void requestShare(VideoListAdapter.VideoListHolder viewHolder) {
            // The PermissionsDispatcher helper calls requestShare when READ_EXTERNAL_STORAGE is
            // held or granted, and requestShareDenied when it is refused.
            VideoListFragmentPermissionsDispatcher.requestShareWithPermissionCheck(VideoListFragment.this, viewHolder);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mType = args.getString(LOAD_TYPE);
            mChooseUid = args.getInt(CHOOSE_UID);
        }

        // The adapter and its callbacks are wired once per fragment instance, before any view
        // exists.
        mAdapter = new VideoListAdapter();
        mAdapter.setPermissionRequester(mPermissionRequester);
        mAdapter.setDelListener(mDelListener);
        mPresenter = new VideoListPresenter();
        currentPage = 0;
        mContext = getContext();

        // Registered for the whole fragment lifetime and paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_list_personal, container, false);
        mRecyclerView = view.findViewById(R.id.rv_video_list);
        mSwipeRefreshContainer = view.findViewById(R.id.swipe_refresh_container);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is attached before the first refresh below, so its results have a view to
        // reach.
        mPresenter.attachView(this);

        mSwipeRefreshContainer.setColorSchemeResources(
                R.color.blue_personal, R.color.purple_personal, R.color.orange_personal,
                R.color.red_personal);
        mSwipeRefreshContainer.setOnRefreshListener(this::refresh);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mRecyclerView.setOnEndlessListener(this::loadMore);
        mRecyclerView.setAdapter(mAdapter);

        // Starts the first load as soon as the list is ready.
        refresh();
    }

    private void refresh() {
        // Resetting to page 1 makes the next getVideoList replace the list instead of appending to
        // it.
        currentPage = 1;
        mPresenter.getList(IyuUserManager.getInstance().getUserId(),
                mChooseUid, mType, currentPage, PAGE_COUNT);
    }

    private void loadMore() {
        currentPage++;
        mPresenter.getList(IyuUserManager.getInstance().getUserId(),
                mChooseUid, mType, currentPage, PAGE_COUNT);
    }

    @Override
    public void getVideoList(List<VideoData> data) {
        // After refresh, page 1 replaces the rows, and after loadMore, page 2 or later is
        // appended. If 10 of 16 items come back, setEndless(false) stops further loading.
        if (currentPage == 1) {
            mAdapter.setData(data);
        } else {
            mAdapter.addData(data);
        }

        if (data.size() < PAGE_COUNT) {
            mRecyclerView.setEndless(false);
        } else {
            mRecyclerView.setEndless(true);
        }

    }

    @Override
    public void showMessage(String msg) {
        ToastFactory.showShort(mContext, msg);
    }

    @Override
    public void setSwipeRefreshing(boolean refreshing) {
        mSwipeRefreshContainer.setRefreshing(refreshing);
    }

    @Override
    public void deleteSuccess(int index) {
        mAdapter.delItem(index);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FollowEvent event) {
        // Only follow events change items: every post by that user is marked followed. An unfollow
        // event changes nothing but still rebinds the rows.
        for (VideoData data : mAdapter.getData()) {
            if (data.uid == event.userId && event.isFollow) {
                data.isConcern = 1;
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results must be forwarded to the dispatcher, or neither requestShare nor
        // requestShareDenied would run after the system dialog.
        VideoListFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    void requestShare(VideoListAdapter.VideoListHolder viewHolder) {
        // Runs once storage access is available and tells the same row to open its share dialog
        // for its current item.
        viewHolder.onSharePermissionGranted();
    }

    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    public void requestShareDenied() {
        ToastFactory.showShort(getContext(), "申请权限失败,无法分享!");
    }
}
