/*
 * Shows the user's favorites list and keeps it in step with the server through FavorPresenter,
 * which reports back through the FavorMvpView callbacks. Data is first loaded from the local
 * database in onViewCreated. Pull-to-refresh then pushes local changes, runs a first sync, or just
 * reports that nothing is left to do, based on three flags and the helper's local-change mark. The
 * fragment also serves as the activity's delete and sync delegate, forwarding delete steps to
 * FavorAdapter and locking refresh during selection. On destroy it posts FavorItemChangedEvent if
 * the list changed.
 */
package com.zaldenix.module.favor.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldenix.module.favor.R;
import com.zaldenix.module.favor.data.local.BasicFavorInfoHelper;
import com.zaldenix.module.favor.data.model.BasicFavorPart;
import com.zaldenix.module.favor.event.FavorItemChangedEvent;
import com.zaldenix.module.user.IyuUserManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Description: 显示你收藏内容的界面
 */

public class BasicFavorFragment extends Fragment implements
        FavorMvpView, BasicFavorDeleteDelegate, BasicFavorSyncDelegate {
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    FavorAdapter adapter;
    BasicFavorInfoHelper mInfoHelper;
    FavorPresenter mPresenter;
    /**
     * Set only in onDbDataLoaded; while false, a refresh retries initData instead of syncing.
     */
    private boolean dataInit;
    /**
     * Set only in onSyncFinished, so after one successful sync a refresh with no local change ends
     * at once.
     */
    private boolean syncServerOnce;
    /**
     * Set by a delete or a sync; read in onDestroy to decide whether FavorItemChangedEvent is
     * posted.
     */
    private boolean isDataChanged;

    public static BasicFavorFragment newInstance() {
        return new BasicFavorFragment();
    }

    private FavorAdapter.OnDeleteCompleteListener mItemDeleteListener = new FavorAdapter.OnDeleteCompleteListener() {
        /**
         * 删除完成时的回调函数
         */
        @Override
        public void onDeleteComplete() {
            isDataChanged = true;
            // This mark makes the next refresh push instead of sync, and initData checks it to
            // choose how to load.
            mInfoHelper.putLocalChange(true);//标记本地数据有改动
        }
    };

    /**
     * Fragment 生命周期 第一步 生命周期最先执行的方法
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取BasicFavorInfoHelper实例对象
        mInfoHelper = BasicFavorInfoHelper.getInstance();
        adapter = new FavorAdapter();//构建适配器
        mPresenter = new FavorPresenter();

        dataInit = false;
        syncServerOnce = false;
        isDataChanged = false;
    }

    /**
     * Fragment 生命周期 第二步 生成Fragment的视图对象
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.basic_fragment_favor, container, false);
        swipeRefreshLayout = rootView.findViewById(R.id.refresh_container);
        recyclerView = rootView.findViewById(R.id.recycler);
        return rootView;
    }

    /**
     * Fragment 生命周期 第三步
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached before initData so the presenter can deliver the load results to this view.
        mPresenter.attachView(this);

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        //设置下拉刷新的回调函数(回调,事件操作)
        swipeRefreshLayout.setOnRefreshListener(mRefreshListener);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.basic_favor_divider));
        recyclerView.addItemDecoration(decoration);

        adapter.setOnDeleteCompleteListener(mItemDeleteListener);
        recyclerView.setAdapter(adapter);

        initData();
    }

    /** 下拉刷新操作*/
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        // Example: data loaded, no local change, not yet synced and online leads to
        // syncThenLoadDb; the same case with syncServerOnce true stops the spinner and shows the
        // already-synchronized toast. Every branch that starts no request turns the spinner off
        // here.
        @Override
        public void onRefresh() {
            // 初始化数据失败的时候，直接重新执行初始化过程
            if (dataInit) {
                if (mInfoHelper.getLocalChange()) {//判断本地是否有change变化
                    if (isConnectingToInternet()) {//本地有数据变化,直接提交
                        // 如果有local-change就直接push
                        mPresenter.pushThenSync(IyuUserManager.getInstance().getUserId());//向服务端发出请求,提交新数据
                    } else {
                        setSwipeRefreshing(false);
                        Toast.makeText(getContext(), R.string.basic_favor_check_network_first, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // 如果没有的话就先同步一次
                    // 判断本次是否已经同步过了
                    if (syncServerOnce) {
                        // 已经同步过且本地没有改动,不需要再同步
                        setSwipeRefreshing(false);
                        Toast.makeText(getContext(), R.string.basic_favor_data_synchronized, Toast.LENGTH_SHORT).show();
                    } else {
                        if (isConnectingToInternet()) {
                            mPresenter.syncThenLoadDb(IyuUserManager.getInstance().getUserId());
                        } else {
                            setSwipeRefreshing(false);
                            Toast.makeText(getContext(), R.string.basic_favor_check_network_first, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } else {//数据未初始化
                initData();//尝试重新执行数据初始化操作
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        // Posted after detaching the presenter; nothing is sent if neither a delete nor a sync
        // happened while this fragment lived.
        if (isDataChanged) {//监听手段(事件触发)发送change数据状态
            EventBus.getDefault().post(new FavorItemChangedEvent());
        }
    }

    /**
     * With a pending local change it calls loadDb, otherwise loadDbWithLocalChange; onDbDataLoaded
     * is what marks the data as initialised.
     */
    private void initData() {
        if (mInfoHelper.getLocalChange()) {//判断本地数据是否有change变化
            mPresenter.loadDb(IyuUserManager.getInstance().getUserId());//从数据库加载收藏数据
        } else {
            mPresenter.loadDbWithLocalChange(IyuUserManager.getInstance().getUserId());
        }
    }

    @Override
    public void setSwipeRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void onDbDataLoaded(List<BasicFavorPart> data) {
        dataInit = true;
        adapter.setItems(data);
    }

    @Override
    public void onInitFailed() {
        // dataInit stays false, so the next pull-to-refresh calls initData again.
        Toast.makeText(getContext(), R.string.basic_favor_data_init_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSyncFinished(List<BasicFavorPart> data) {
        adapter.setItems(data);
        // Also marks the list as changed so onDestroy posts the event.
        syncServerOnce = true;
        isDataChanged = true;

        Toast.makeText(getContext(), R.string.basic_favor_data_synchronize_succeed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSyncFailed() {
        Toast.makeText(getContext(), R.string.basic_favor_data_synchronize_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * 检查网络状态
     */
    private boolean isConnectingToInternet() {
        // Scans every network from getAllNetworkInfo and returns true on the first one in
        // CONNECTED state; a missing service or a null array gives false.
        ConnectivityManager manager = (ConnectivityManager) getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo[] info =manager.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo i : info) {
                    if (i.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void startDelete() {
        Timber.i("start delete");
        adapter.startDelete();
        // Refresh is disabled during selection so a sync cannot replace the list under a pending
        // selection; commitDelete and cancelDelete turn it back on.
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void commitDelete() {
        Timber.i("commit delete");
        adapter.commitDelete();
        swipeRefreshLayout.setEnabled(true);
    }

    @Override
    public void cancelDelete() {
        Timber.i("cancel delete");
        adapter.cancelDelete();
        swipeRefreshLayout.setEnabled(true);
    }

    @Override
    public Pair<Boolean, String> getSynchronizingState() {
        // prompt stays null when not synchronizing; the activity only shows it when first is true.
        boolean synchronizing = mPresenter.getSynchronizing();
        String prompt = null;
        if (synchronizing) {
            prompt = getString(R.string.basic_favor_data_synchronizing_hint);
        }
        return new Pair<>(synchronizing, prompt);
    }
}
