/*
 * Fragment that lists a user's feed of doings with pull-to-refresh and endless paging, backed by
 * MyActionPresenter and a DoingAdapter. onCreate reads the user id and type from the arguments
 * that buildArguments creates, derives myId and findType, attaches the presenter and registers on
 * the event bus. onViewCreated then wires the adapter and loads the first page. The presenter
 * calls back through MyActionMvpView to fill or extend the adapter and advance the page counter.
 * Item holders request storage or phone-state permission through the dispatcher, which calls
 * requestWrite or requestShare once the permission is granted.
 */
package personal.iyuba.personalhomelibrary.ui.my.doing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.widget.recycler.EndlessListRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import personal.zaldenix.personalhomelibrary.data.model.DoingDataBean;
import personal.iyuba.personalhomelibrary.event.PublishEvent;
import personal.iyuba.personalhomelibrary.ui.base.PersonBus;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

/**
 * 个人全部说说页面
 */
public class MyActionFragment extends Fragment implements MyActionMvpView {

    /**
     * Feed kinds sent with every load, together with the fixed page size below.
     */
    private static final String FEEDS = "doing,album,blog,profile,share,video";
    private static final int PAGE_COUNT = 10;
    EndlessListRecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshContainer;

    private DoingAdapter mAdapter;
    private MyActionPresenter mPresenter;
    //当前页面的用户ID
    private int userId;
    //自己的用户ID，与当前页面的用户ID相同时为0
    private int myId;
    /**
     * Query mode sent with every load: "2" for DoingType.ALL and "0" otherwise. It is set in
     * onCreate.
     */
    private String findType = "0";
    //当前已加载的页码
    private int currentDoingPage = 0;
    private int type;

    /**
     * Keys must match those read in onCreate. type should be a DoingType value, and anything other
     * than ALL is treated as a personal feed.
     */
    public static Bundle buildArguments(int userId, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("uid", userId);
        bundle.putInt("type", type);
        return bundle;
    }

    public static MyActionFragment newInstance(Bundle args) {
        MyActionFragment fragment = new MyActionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new MyActionPresenter();
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            userId = bundle.getInt("uid");
            type = bundle.getInt("type");
        }
        // Example: signed-in user 42 opening their own page (userId 42) gets myId 0, while opening
        // user 7's page gets myId 42.
        int sourceId = IyuUserManager.getInstance().getUserId();
        //非本人查看
        myId = (sourceId == userId) ? 0 : sourceId;
        if (type == DoingType.ALL) {
            findType = "2";
        } else {
            findType = "0";
        }
        // Registering here and unregistering in onDestroy keeps the bus subscription for the
        // fragment's whole life, not only while its view exists.
        mPresenter.attachView(this);
        PersonBus.BUS.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.personal_fragment_my_stuff, container, false);
        mRecyclerView = view.findViewById(R.id.recycler);
        mSwipeRefreshContainer = view.findViewById(R.id.swipe_refresh_container);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The delegate lets each holder ask for permissions and read this page's user id and type
        // without holding the fragment itself.
        mAdapter = new DoingAdapter(new DoingAdapter.ActionDelegate() {
            @Override
            public void requestWritePermission(DoingAdapter.BaseDoingHolder holder) {
                MyActionFragmentPermissionsDispatcher.requestWriteWithPermissionCheck(
                        MyActionFragment.this, holder);
            }

            @Override
            public void requestSharePermission(DoingAdapter.BaseDoingHolder holder) {
                MyActionFragmentPermissionsDispatcher.requestShareWithPermissionCheck(
                        MyActionFragment.this, holder);
            }

            @Override
            public int getUserId() {
                return userId;
            }

            @Override
            public int getType() {
                return type;
            }
        });
        mSwipeRefreshContainer.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshContainer.setOnRefreshListener(this::onRefresh);
        mRecyclerView.setOnEndlessListener(this::onEndless);
        mRecyclerView.setAdapter(mAdapter);
        // The first page is requested only after the adapter is set, so the load callbacks have an
        // adapter to fill.
        mPresenter.initDoings(userId, myId, findType, PAGE_COUNT, FEEDS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        PersonBus.BUS.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PublishEvent event) {
        mPresenter.initDoings(userId, myId, findType, PAGE_COUNT, FEEDS);
    }

    @Override
    public void setRecyclerEndless(boolean isEndless) {
        mRecyclerView.setEndless(isEndless);
    }

    @Override
    public void setSwipe(boolean isSwiping) {
        mSwipeRefreshContainer.setRefreshing(isSwiping);
    }

    @Override
    public void showToast(String msg) {
        ToastFactory.showShort(getContext(), msg);
    }

    @Override
    public void onInitDoingsLoaded(List<DoingDataBean> result) {
        mAdapter.setData(result);
        // An initial load resets paging, so the next endless scroll asks for page 2.
        currentDoingPage = 1;
    }

    @Override
    public void onMoreDoingsLoaded(List<DoingDataBean> result, int page) {
        mAdapter.addData(result);
        // The presenter passes back the page it loaded, so the counter moves only after a
        // successful load.
        currentDoingPage = page;
    }

    private void onRefresh() {
        // When no user is logged in, the spinner is stopped and endless loading is turned off
        // instead of sending a request.
        if (!IyuUserManager.getInstance().checkUserLogin()) {
            showToast(getString(R.string.personal_sign_in_hint));
            mSwipeRefreshContainer.setRefreshing(false);
            mRecyclerView.setEndless(false);
        } else {
            mPresenter.initDoings(userId, myId, findType, PAGE_COUNT, FEEDS);
        }
    }

    private void onEndless() {
        // Asks for the page after the last one loaded. Example: after the first load
        // currentDoingPage is 1, so page 2 is requested.
        mPresenter.loadMoreDoings(userId, myId, currentDoingPage + 1, findType, PAGE_COUNT, FEEDS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets the dispatcher run or deny the pending save or share request.
        MyActionFragmentPermissionsDispatcher.onRequestPermissionsResult(this,
                requestCode, grantResults);
    }

    /**
     * Package-private so the dispatcher can call it, which it does only once storage write
     * permission is held.
     */
    void requestWrite(DoingAdapter.BaseDoingHolder holder) {
        holder.onSavePermissionGranted();
    }

    public void requestWriteDenied() {
        ToastFactory.showShort(getContext(), "申请权限失败,无法保存!");
    }

    /**
     * Called by the dispatcher only once phone-state read permission is held.
     */
    void requestShare(DoingAdapter.BaseDoingHolder holder) {
        holder.onSharePermissionGranted();
    }

    public void requestShareDenied() {
        ToastFactory.showShort(getContext(), "申请权限失败,无法分享!");
    }
}
