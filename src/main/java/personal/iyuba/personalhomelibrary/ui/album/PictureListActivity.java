/*
 * Shows one album's pictures or videos as a paged, pull-to-refresh list and sends the list's
 * actions to an AlbumPresenter. onCreate reads the album owner, album id, type, username and VIP
 * flag from the extras that the static getIntent writes. onPostCreate then wires the views and
 * asks for page 1. Each page comes back through getAlbumList, which stamps every item with the
 * owner data and then replaces or appends the adapter contents, depending on currentPage. Cover
 * changes, moves and deletions post an AlbumListEvent carrying the type on PersonBus; a move
 * starts in the adapter and is finished in onActivityResult.
 */
package personal.iyuba.personalhomelibrary.ui.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.widget.recycler.EndlessRecyclerView;

import java.util.List;

import personal.zaldenix.personalhomelibrary.data.model.Album;
import personal.zaldenix.personalhomelibrary.data.model.AlbumList;
import personal.iyuba.personalhomelibrary.event.AlbumListEvent;
import personal.iyuba.personalhomelibrary.ui.base.BasicWhiteActivity;
import personal.iyuba.personalhomelibrary.ui.base.PersonBus;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

public class PictureListActivity extends BasicWhiteActivity implements AlbumMvpView {

    EndlessRecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshContainer;
    TextView mTvTitle;
    ImageView mIvBack;

    private int mPicNum;
    private String mTitleText;

    PictureListAdapter mAdapter;
    AlbumPresenter mPresenter;

    public static final String ALBUM_UID = "album_uid_list";
    public static final String ALBUM_ID = "album_id_list";
    public static final String ALBUM_TiTle = "album_title";
    public static final String ALBUM_TYPE = "album_type";
    /**
     * Page size sent to the presenter, and also the threshold in getAlbumList: a page shorter than
     * this turns endless loading off.
     */
    private static final int PAGE_COUNT = 20;
    public static final String ALBUM_NUM = "album_num";
    public static final String ALBUM_USER_NAME = "album_username";
    public static final String ALBUM_VIP = "album_vip";
    /**
     * The adapter uses this one request code for both images and videos when it opens the album
     * picker to move an item.
     */
    public static final int REQUEST_SELECT_ALBUM_VIDEO = 500;

    Context mContext;
    private int mAlbumUid;
    private int mAlbumId;
    /**
     * Starts at 0 and becomes 1 on the first refresh; getAlbumList checks for 1 to decide between
     * replacing and appending.
     */
    private int currentPage;
    private String mType;//大分类，target 是 images 或 video
    private String mUsername;
    private boolean isVip;

    /**
     * Overloads Activity.getIntent() by parameter list, so the no-argument getIntent() calls below
     * still return the launch intent; each extra is read back under the same key.
     */
    public static Intent getIntent(Context context, String albumTitle, int albumUid, int albumId, String target, int num, String username, boolean isVip) {
        Intent intent = new Intent(context, PictureListActivity.class);
        intent.putExtra(ALBUM_UID, albumUid);
        intent.putExtra(ALBUM_ID, albumId);
        intent.putExtra(ALBUM_TiTle, albumTitle);
        intent.putExtra(ALBUM_TYPE, target);
        intent.putExtra(ALBUM_NUM, num);
        intent.putExtra(ALBUM_USER_NAME, username);
        intent.putExtra(ALBUM_VIP, isVip);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_list_personal);
        mRecyclerView = findViewById(R.id.rv_album);
        mSwipeRefreshContainer = findViewById(R.id.swipe_refresh_container);
        mTvTitle = findViewById(R.id.tv_title);
        mIvBack = findViewById(R.id.iv_back);
        mAdapter = new PictureListAdapter();
        mPresenter = new AlbumPresenter();
        currentPage = 0;
        mContext = this;
        // A missing uid or album id defaults to 0; type and username stay null if absent, and the
        // type is later compared with "video".
        mAlbumUid = getIntent().getIntExtra(ALBUM_UID, 0);
        mAlbumId = getIntent().getIntExtra(ALBUM_ID, 0);
        mType = getIntent().getStringExtra(ALBUM_TYPE);
        mUsername = getIntent().getStringExtra(ALBUM_USER_NAME);
        isVip = getIntent().getBooleanExtra(ALBUM_VIP, false);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // init runs only after onCreate has bound the views and read the extras it depends on.
        init();
    }

    private void init() {

        // Attached before refresh() below, so the presenter has a view to deliver the first page
        // to.
        mPresenter.attachView(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mSwipeRefreshContainer.setColorSchemeResources(R.color.blue_personal, R.color.purple_personal,
                R.color.orange_personal, R.color.red_personal);
        mSwipeRefreshContainer.setOnRefreshListener(mRefreshListener);
        mRecyclerView.setOnEndlessListener(mEndlessListener);
        mRecyclerView.setAdapter(mAdapter);
        // The type must reach the adapter before any row binds, because holders compare it with
        // "video" in setData and on clicks.
        mAdapter.setType(mType);

        mAdapter.setListClick(click);
        refresh();

        mPicNum = getIntent().getIntExtra(ALBUM_NUM, 0);
        mTitleText = getIntent().getStringExtra(ALBUM_TiTle);
        // Produces a title such as "Trip(12)"; deleteNotify later lowers the count and rewrites it
        // the same way.
        mTvTitle.setText(mTitleText + "(" + mPicNum + ")");

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refresh();
        }
    };

    /**
     * Resetting to page 1 makes the next getAlbumList call replace the list and recompute the year
     * headings.
     */
    private void refresh() {
        currentPage = 1;
        mPresenter.getAlbumList(mAlbumUid, mAlbumId, currentPage, PAGE_COUNT, mType);
    }

    private EndlessRecyclerView.OnEndlessListener mEndlessListener = new EndlessRecyclerView.OnEndlessListener() {
        @Override
        public void onEndless() {
            loadMore();
        }
    };

    /**
     * The page number is raised before the request, so the result is appended: after a refresh the
     * first endless callback asks for page 2.
     */
    private void loadMore() {
        currentPage++;
        mPresenter.getAlbumList(mAlbumUid, mAlbumId, currentPage, PAGE_COUNT, mType);
    }

    @Override
    public void getAlbumList(List<Album> list, List<AlbumList> albumList) {
        // Items are stamped with the album owner's uid because the adapter enables long-press
        // actions only when uId matches the current user.
        for (Album album : list) {
            album.uId = mAlbumUid;
            album.originalName = mUsername;
            album.isVip = isVip;
        }
        if (currentPage == 1) {
            mAdapter.setData(list);
        } else {
            mAdapter.addData(list);
        }
        // For example, a full page of 20 keeps endless loading on, while a page of 7 turns it off,
        // so no further page is requested.
        if (list.size() < PAGE_COUNT) {
            mRecyclerView.setEndless(false);
        } else {
            mRecyclerView.setEndless(true);
        }
    }

    @Override
    public void showToast(String message) {
        ToastFactory.showShort(mContext, message);
    }

    @Override
    public void setSwipeRefreshing(boolean isLoading) {
        mSwipeRefreshContainer.setRefreshing(isLoading);
    }

    @Override
    public void setRecyclerEndless(boolean enable) {
        mRecyclerView.setEndless(enable);
    }

    @Override
    public void handleAlbumSuccess(int result) {
        // 207: cover changed, 203: picture moved
        switch (result) {
            // A cover change only shows a toast and posts the event; this list is not reloaded.
            case 207:
                showToast("设置封面成功");
                PersonBus.BUS.post(new AlbumListEvent(mType));
                break;
            // After a move the list is reloaded from page 1, because the moved item no longer
            // belongs to this album.
            case 203:
                refresh();
                showToast(mType.equals("video") ? "移动视频成功！" : "移动图片成功！");
                PersonBus.BUS.post(new AlbumListEvent(mType));
                break;
        }
    }

    @Override
    public void handleAlbumError(int result) {
    }

    /**
     * Callbacks from the adapter; deleteNotify ignores its size argument and lowers the title
     * count by exactly one per deletion.
     */
    private PictureListAdapter.ListClick click = new PictureListAdapter.ListClick() {
        @Override
        public void deleteNotify(int size) {
            mPicNum -= 1;
            mTvTitle.setText(mTitleText + "(" + mPicNum + ")");
            PersonBus.BUS.post(new AlbumListEvent(mType));
        }

        @Override
        public void changeCover(int pictureId, int uId) {
            // The item's owner uid goes first and the current user id second.
            mPresenter.changeCover(uId, IyuUserManager.getInstance().getUserId(), pictureId);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns here without moving anything.
        if (resultCode == RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            case REQUEST_SELECT_ALBUM_VIDEO:
                data.getStringExtra("image");
                data.getStringExtra("albumName");
                // The target album comes from the picker and defaults to 0; the picture id is the
                // one the adapter stored when "move" was chosen; source and target uid are both
                // the current user.
                int albumId = data.getIntExtra("albumId", 0);
                int fromUid = IyuUserManager.getInstance().getUserId();
                int toUid = fromUid;
                int albumPictureId = mAdapter.getPictureId();
                mPresenter.movePhoto(fromUid, toUid, albumId, albumPictureId);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in init.
        mPresenter.detachView();
    }
}
