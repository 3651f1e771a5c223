/*
 * Full-screen pager that shows a list of GroupShareBean items through MyImageAdapter inside a
 * PhotoViewPager, opening at the index carried in the launch Intent. The adapter calls back
 * through mPermissionRequester. A save goes through GalleryActivityPermissionsDispatcher, which
 * calls requestWrite once storage permission is held or granted and requestWriteDenied otherwise.
 * The shareRecord callback passes the feed id to the presenter's lookDoing. The presenter is
 * attached after the pager is set up and detached in onDestroy.
 */
package personal.iyuba.personalhomelibrary.ui.gallery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import java.io.Serializable;
import java.util.List;

import personal.zaldenix.personalhomelibrary.data.model.GroupShareBean;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

/**
 * 功能: 图片展示库 启动指定图片
 */
public class GalleryActivity extends BasicActivity implements GalleryMvpView {

    public static final String IMAGE_POSITION = "image_position";
    public static final String IMAGE_PATH = "image_paths";
    public static final String VIDEO_PATH = "video_paths";

    private static final String TAG = "GalleryActivity";

    private Context mContext;

    private PhotoViewPager mViewPager;//图片展示
    private int currentPosition; //当前所在位置
    private MyImageAdapter adapter;
    private List<Bitmap> VideoUrls;

    private List<GroupShareBean> Urls;

    private GalleryPresenter mPresenter;

    /**
     * The list is stored as a Serializable extra, so the cast fails at runtime unless its
     * implementation is Serializable (ArrayList is); initData reads both extras back under the
     * same keys.
     */
    public static Intent getIntent(Context mContext, List<GroupShareBean> Urls, int currentPosition) {
        Intent intent = new Intent(mContext, GalleryActivity.class);
        intent.putExtra(IMAGE_PATH, (Serializable) Urls);
        intent.putExtra(IMAGE_POSITION, currentPosition);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏显示
        getSupportActionBar();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gallery_personal);
        mContext = this;
        initView();
        initData();
        mPresenter = new GalleryPresenter();
        mPresenter.attachView(this);
    }

    private void initView() {
        mViewPager = (PhotoViewPager) findViewById(R.id.photo_viewpager);
    }

    //初始化Data数据
    private void initData() {
        // A missing position extra gives 0, the first page; passing false to setCurrentItem jumps
        // there without a scroll animation.
        int currentPosition = getIntent().getIntExtra(IMAGE_POSITION, 0);
        Urls = (List<GroupShareBean>) getIntent().getSerializableExtra(IMAGE_PATH);
        adapter = new MyImageAdapter(Urls, VideoUrls, this);
        adapter.setPermissionRequester(mPermissionRequester);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(currentPosition,false);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Writes the field, not the local of the same name declared at the top of
                // initData.
                GalleryActivity.this.currentPosition = position;
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the answer to the dispatcher, which resumes or rejects the save that was waiting
        // on storage permission.
        GalleryActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Reached from the dispatcher once both storage permissions are held; the adapter then saves
     * the image at url.
     */
    void requestWrite(String url) {
        adapter.showSavePhoto(url);
    }

    public void requestWriteDenied() {
        ToastFactory.showShort(mContext, "申请权限失败,无法保存!");
    }

    /**
     * mPresenter is read when a callback runs, not when this object is built, so it is already set
     * by the time the user can tap.
     */
    private MyImageAdapter.PermissionRequester mPermissionRequester = new MyImageAdapter.PermissionRequester() {
        @Override
        public void requestWrite(String url) {
            GalleryActivityPermissionsDispatcher.requestWriteWithPermissionCheck(GalleryActivity.this, url);
        }

        @Override
        public void shareRecord(int feedID) {
            mPresenter.lookDoing(feedID);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public void showMessage(String msg) {
        Timber.e("msg:" + msg);
    }

    @Override
    public void handler(int flag) {

    }
}
