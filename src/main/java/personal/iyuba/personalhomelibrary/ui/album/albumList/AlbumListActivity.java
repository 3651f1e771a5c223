/*
 * Shows one user's photo albums or video albums in a two-column grid, and lets the owner create or
 * delete albums. onCreate reads the launch extras and registers on PersonBus. onPostCreate
 * attaches the presenter, wires the adapter and listeners, then starts the first load. The
 * presenter answers through getList, handleAlbumSuccess and the refresh/endless setters: a delete
 * removes one row in place, while an add reloads the whole list. An AlbumListEvent posted on the
 * bus also reloads, and onDestroy undoes the presenter attach and the bus registration.
 */
package personal.iyuba.personalhomelibrary.ui.album.albumList;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.widget.recycler.EndlessRecyclerView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import personal.zaldenix.personalhomelibrary.data.model.AlbumList;
import personal.iyuba.personalhomelibrary.event.AlbumListEvent;
import personal.iyuba.personalhomelibrary.ui.base.BasicWhiteActivity;
import personal.iyuba.personalhomelibrary.ui.base.PersonBus;
import personal.iyuba.personalhomelibrary.ui.widget.dialog.EditDialogCallBack;
import personal.iyuba.personalhomelibrary.ui.widget.dialog.EditViewDialog;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

public class AlbumListActivity extends BasicWhiteActivity implements AlbumListMvpView {


    private Context mContext;
    public static final String ALBUM_TYPE = "album_type";
    public static final String ALBUM_UID = "album_uid";
    public static final String ALBUM_U_NAME = "album_u_name";
    public static final String ALBUM_VIP = "album_is_vip";

    private TextView mTvBack;
    private TextView mTvTitle;
    private ImageView mIvAdd;
    private SwipeRefreshLayout mSwipeRefreshContainer;
    private EndlessRecyclerView mRecyclerView;
    private AlbumListAdapter mAdapter;
    private String mType;
    private int currentPage;
    private int mUid;
    private String mUsername;
    private boolean mVip;
    private AlbumListPresenter mPresenter;

    /**
     * The type is compared against "images" everywhere in this class, so any other string is
     * treated as video. The uid is later compared with the logged-in user's id to decide whether
     * the add button shows.
     */
    public static Intent buildIntent(Context context, String type,int uid,String userName,boolean isVip) {
        Intent intent = new Intent(context, AlbumListActivity.class);
        intent.putExtra(ALBUM_TYPE, type);
        intent.putExtra(ALBUM_UID, uid);
        intent.putExtra(ALBUM_U_NAME,userName);
        intent.putExtra(ALBUM_VIP,isVip);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_list_personal);
        mContext = this;
        mAdapter = new AlbumListAdapter();
        mPresenter = new AlbumListPresenter();

        mTvTitle = (TextView) findViewById(R.id.tv_publish_title);
        mTvBack = (TextView) findViewById(R.id.tv_back);
        mIvAdd = (ImageView) findViewById(R.id.iv_add);
        mSwipeRefreshContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_container);
        mRecyclerView = (EndlessRecyclerView) findViewById(R.id.recycler_list);

        mType = getIntent().getStringExtra(ALBUM_TYPE);
        // If the uid extra is missing, it defaults to 0. That can only match a logged-in user
        // whose id is also 0.
        mUid = getIntent().getIntExtra(ALBUM_UID,0);
        mUsername = getIntent().getStringExtra(ALBUM_U_NAME);
        mVip = getIntent().getBooleanExtra(ALBUM_VIP,false);

        // Registering here is what lets onEvent receive AlbumListEvent. It must stay paired with
        // the unregister in onDestroy.
        PersonBus.BUS.register(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The view must be attached before refresh() below, because the presenter drops every
        // result that arrives while no view is attached.
        mPresenter.attachView(this);
        mTvTitle.setText(mType.equals("images") ? "相册" : "视频册");
        mAdapter.setListener(albumHandler);
        mSwipeRefreshContainer.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshContainer.setOnRefreshListener(mRefreshListener);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext,2));
        // Normalises the type so the adapter gets exactly "images" or "video", which it forwards
        // to PictureListActivity on click.
        mAdapter.setType(mType.equals("images") ? "images" : "video");
        mRecyclerView.setAdapter(mAdapter);

        refresh();

        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The add button is shown only when the viewed user is the logged-in user, so only owners
        // can create albums here.
        if (mUid == IyuUserManager.getInstance().getUserId()){
            mIvAdd.setVisibility(View.VISIBLE);
        }else {
            mIvAdd.setVisibility(View.GONE);
        }
        mIvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new EditViewDialog.Builder(mContext,callBack).setTitle(mType.equals("images")?"新建相册":"新建视频册")
                        .setMessage(mType.equals("images")?"相册名称":"视频册名称")
                        .setTvAgree(getString(R.string.alert_btn_ok_personal)).create().show();
            }
        });
    }

    /**
     * Runs when the create dialog is confirmed. It passes the logged-in user's id as the
     * presenter's uid argument and the viewed mUid as its userId argument. The type picks the
     * photo or the video variant.
     */
    EditDialogCallBack callBack = new EditDialogCallBack() {
        @Override
        public void agree(String title) {
            if (mType.equals("images")){
                mPresenter.addAlbum(IyuUserManager.getInstance().getUserId(),mUid,title);
            }else {
                mPresenter.addAlbumVideo(IyuUserManager.getInstance().getUserId(),mUid,title);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        PersonBus.BUS.unregister(this);
    }

    /**
     * Always re-requests the full list rather than a page. The result replaces the adapter data
     * through getList.
     */
    private void refresh() {
        mPresenter.getAlbumList(mUid, mType.equals("images") ? "images" : "video");
    }

    private void loadMore() {

    }

    @Override
    public void showMessage(String msg) {
        ToastFactory.showShort(mContext,msg);
    }

    /**
     * Stamps each album with the owner's uid, name and VIP flag before handing the list over. The
     * adapter reads these fields to start PictureListActivity and to decide on long-press whether
     * deletion is allowed. currentPage resets to 1 because the list was replaced.
     */
    @Override
    public void getList(List<AlbumList> dataList) {
        for (AlbumList bean : dataList){
            bean.uid = mUid;
            bean.userName = mUsername;
            bean.isVip = mVip;
        }
        mAdapter.setData(dataList);
        currentPage = 1;
    }

    @Override
    public void setSwipeRefreshing(boolean refreshing) {
        mSwipeRefreshContainer.setRefreshing(refreshing);
    }

    @Override
    public void setRecyclerEndless(boolean endless) {
        mRecyclerView.setEndless(endless);
    }

    /**
     * The handle values are the codes the presenter passes to handleAlbum. A delete removes the
     * row at the given position without a reload. Either add reloads everything so the new album
     * appears. Other codes (203–206) fall through with no effect.
     */
    @Override
    public void handleAlbumSuccess(int handle,int position) {
        // 201: delete album, 202: add album, 302: add video album
        switch (handle){
            case 201:
                showMessage("删除相册成功！");
                mAdapter.delItem(position);
                break;
            case 202:
                showMessage("添加相册成功！");
                refresh();
                break;
            case 302:
                showMessage("添加视频册成功！");
                refresh();
                break;
        }
    }

    /**
     * The same message is shown whatever operation failed; the handle is not used.
     */
    @Override
    public void handleAlbumError(int handle) {
        showMessage("操作失败！");
    }

    /**
     * A swipe-down reloads the whole list. The presenter stops the spinner on both success and
     * error.
     */
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener =
            new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    refresh();
                }
            };

    private EndlessRecyclerView.OnEndlessListener mEndlessListener =
            new EndlessRecyclerView.OnEndlessListener() {
                @Override
                public void onEndless() {
                    loadMore();
                }
            };

    /**
     * Called from the adapter's confirm dialog. It passes the album owner's uid first and the
     * logged-in user's id second, together with the row position so the row can be removed on
     * success.
     */
    private AlbumListAdapter.AlbumHandler albumHandler = new AlbumListAdapter.AlbumHandler() {
        @Override
        public void delAlbum(int uid, int albumId,int position) {
            mPresenter.deleteAlbum(uid, IyuUserManager.getInstance().getUserId(),albumId,position);
        }
    };

    /**
     * Main-thread delivery matters because refresh ends up touching views through the presenter
     * callbacks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlbumListEvent event) {
        refresh();
    }


}
