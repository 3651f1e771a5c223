/*
 * Shows one user's albums as a refreshable, endlessly scrolling list, loaded PAGE_COUNT items per
 * page through AlbumPresenter. The "album_or_video" argument decides whether the photo adapter or
 * the video adapter is used; exactly one of them is created. Pulling to refresh reloads page 1,
 * and scrolling to the end requests the next page. The presenter's getAlbumList callback then
 * stamps owner details on each item and either replaces or appends the adapter's data. The
 * fragment also refreshes on PersonBus events, and it routes the video adapter's share action
 * through a runtime check for the storage write permission.
 */
package personal.iyuba.personalhomelibrary.ui.album;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldenix.widget.recycler.EndlessListRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.RuntimePermissions;
import personal.zaldenix.personalhomelibrary.data.model.Album;
import personal.zaldenix.personalhomelibrary.data.model.AlbumList;
import personal.iyuba.personalhomelibrary.event.AlbumListEvent;
import personal.iyuba.personalhomelibrary.event.PublishEvent;
import personal.iyuba.personalhomelibrary.ui.base.PersonBus;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

@RuntimePermissions
public class AlbumFragment extends Fragment implements AlbumMvpView {
    /**
     * Page size sent to the presenter; a page shorter than this turns endless loading off.
     */
    private static final int PAGE_COUNT = 20;

    public static final String ALBUM_UID = "album_uid_list";
    public static final String ALBUM_TYPE = "album_or_video";
    public static final String ALBUM_USER_NAME = "album_user_name";
    public static final String ALBUM_VIP = "album_vip";

    private int mAlbumUid;
    private int mAlbumId;
    private String mAlbumType;
    private String mUsername;
    private boolean isVip;
    /**
     * Page number starting at 1; it is 0 only until the first refresh sets it.
     */
    private int currentPage;

    SwipeRefreshLayout mSwipeRefreshContainer;

    EndlessListRecyclerView mRecyclerView;

    AlbumFragmentAdapter mAdapter;
    AlbumFragmentVAdapter mAdapter2;

    AlbumPresenter mPresenter;

    /**
     * Packs the owner id, list type, user name and VIP flag under the keys that onCreate reads
     * back.
     */
    public static Bundle buildArguments(int uid, String albumType, String userName,
                                        boolean isVip) {
        Bundle bundle = new Bundle();
        bundle.putInt(ALBUM_UID, uid);
        bundle.putString(ALBUM_TYPE, albumType);
        bundle.putString(ALBUM_USER_NAME, userName);
        bundle.putBoolean(ALBUM_VIP, isVip);
        return bundle;
    }


    public static AlbumFragment newInstance(Bundle arguments) {
        AlbumFragment fragment = new AlbumFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mAlbumUid = bundle.getInt(ALBUM_UID);
            mAlbumType = bundle.getString(ALBUM_TYPE);
            mUsername = bundle.getString(ALBUM_USER_NAME);
            isVip = bundle.getBoolean(ALBUM_VIP, false);
        }

        // Any type other than exactly "video", including null or empty, gets the photo adapter.
        // Later code relies on exactly one of mAdapter and mAdapter2 being non-null.
        if (TextUtils.isEmpty(mAlbumType) || !mAlbumType.equals("video")) {
            mAdapter = new AlbumFragmentAdapter();
        } else {
            mAdapter2 = new AlbumFragmentVAdapter();
            mAdapter2.setPermissionRequester(requester);
        }

        mPresenter = new AlbumPresenter();
        currentPage = 0;
        // Registered here and unregistered in onDestroy, so the two calls are paired over the
        // fragment's whole lifetime.
        PersonBus.BUS.register(this);
    }

    private AlbumFragmentVAdapter.PermissionRequester requester = new AlbumFragmentVAdapter.PermissionRequester() {
        @Override
        public void requestWrite(AlbumFragmentVAdapter.VideoListHolder holder) {
        }

        // Passes the holder to the generated dispatcher, which calls requestShare once
        // WRITE_EXTERNAL_STORAGE is granted.
        @Override
        public void requestShare(AlbumFragmentVAdapter.VideoListHolder holder) {
            AlbumFragmentPermissionsDispatcher.requestShareWithPermissionCheck(AlbumFragment.this,
                    holder);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.personal_fragment_my_stuff,
                container, false);
        mRecyclerView = rootView.findViewById(R.id.recycler);
        mSwipeRefreshContainer = rootView.findViewById(R.id.swipe_refresh_container);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must be attached before the first refresh below so that its callbacks
        // reach this view.
        mPresenter.attachView(this);
        mSwipeRefreshContainer.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshContainer.setOnRefreshListener(this::refresh);
        mRecyclerView.setOnEndlessListener(this::loadMore);

        // Uses whichever adapter onCreate created.
        mRecyclerView.setAdapter(mAdapter == null ? mAdapter2 : mAdapter);
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PersonBus.BUS.unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to the generated dispatcher, which then calls requestShare or
        // requestShareDenied.
        AlbumFragmentPermissionsDispatcher.onRequestPermissionsResult(this,
                requestCode, grantResults);
    }

    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void requestShare(AlbumFragmentVAdapter.VideoListHolder holder) {
        // Guards against a null holder passed in through the dispatcher.
        if (holder != null) {
            holder.onSharePermissionGranted();
        }
    }


    /**
     * Runs when the permission is denied with "never ask again", so sharing cannot proceed.
     */
    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void requestShareDenied() {
        ToastFactory.showShort(getContext(), "申请权限失败,无法分享!");
    }


    /**
     * Going back to page 1 makes getAlbumList replace the list instead of appending to it.
     */
    private void refresh() {
        currentPage = 1;
        mPresenter.getAlbumList(mAlbumUid, mAlbumId, currentPage, PAGE_COUNT, mAlbumType);
    }

    /**
     * The page is advanced before the request. Example: after a refresh on page 1, the first
     * loadMore asks for page 2.
     */
    private void loadMore() {
        currentPage++;
        mPresenter.getAlbumList(mAlbumUid, mAlbumId, currentPage, PAGE_COUNT, mAlbumType);
    }

    @Override
    public void getAlbumList(List<Album> albumList, List<AlbumList> albumLists) {
        // Copies this fragment's owner id, user name and VIP flag onto every item so the adapters
        // can show them.
        for (AlbumList aLists : albumLists) {
            aLists.uid = mAlbumUid;
            aLists.userName = mUsername;
            aLists.isVip = isVip;
        }
        for (Album alList : albumList) {
            alList.uId = mAlbumUid;
            alList.originalName = mUsername;
            alList.isVip = isVip;
        }
        // The top album list is replaced on every response, including later pages.
        if (mAdapter != null) {
            mAdapter.setTopAlbumList(albumLists);
        } else {
            mAdapter2.setTopAlbumList(albumLists);
        }
        // Page 1 replaces the adapter's data; any later page appends to it.
        if (currentPage == 1) {
            if (mAdapter != null) {
                mAdapter.setData(albumList);
            } else {
                mAdapter2.setData(albumList);
            }
        } else {
            if (mAdapter != null) {
                mAdapter.addData(albumList);
            } else {
                mAdapter2.addData(albumList);
            }
        }

        // Example: a full page of 20 items keeps endless loading on, while a page of 13 turns it
        // off.
        if (albumList.size() < PAGE_COUNT) {
            mRecyclerView.setEndless(false);
        } else {
            mRecyclerView.setEndless(true);
        }
    }

    @Override
    public void showToast(String msg) {
        ToastFactory.showShort(getContext(), msg);
    }

    @Override
    public void setSwipeRefreshing(boolean isRefreshing) {
        mSwipeRefreshContainer.setRefreshing(isRefreshing);
    }

    @Override
    public void setRecyclerEndless(boolean isEndless) {
        mRecyclerView.setEndless(isEndless);
    }


    /**
     * Refreshes only when the event's type equals this fragment's list type; a null type never
     * matches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlbumListEvent event) {
        if (mAlbumType != null && mAlbumType.equals(event.type)) {
            refresh();
        }
    }

    /**
     * Any publish event refreshes the list, whatever its type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PublishEvent event) {
        refresh();
    }

    @Override
    public void handleAlbumSuccess(int ret) {
    }

    @Override
    public void handleAlbumError(int statu) {
    }
}
