/*
 * Full-screen pager over a list of AlbumPictureBean items, shown through MyImageAdapter2 and
 * opening at the index in the launch Intent. The adapter's callbacks send save and share through
 * GalleryHandlerActivityPermissionsDispatcher, which calls back requestWrite or requestShare, or
 * the matching denied method. Look, share-record and like actions go to GalleryPresenter. A like
 * first stores the bean in mBean; when the presenter reports success with flag 1, handler updates
 * that bean in place and refreshes the adapter. Every activity result is passed on to
 * ShareExecutor.
 */
package personal.iyuba.personalhomelibrary.ui.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zaldenix.share.ShareExecutor;

import java.io.Serializable;
import java.util.List;

import personal.zaldenix.personalhomelibrary.data.model.AlbumPictureBean;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

/**
 * 功能: 图片展示库 启动指定图片
 */
public class GalleryHandlerActivity extends BasicActivity implements GalleryMvpView {

    public static final String IMAGE_POSITION = "image_position";
    public static final String IMAGE_PATH = "image_paths";

    private static final String TAG = "GalleryActivity";

    private Context mContext;

    private PhotoViewPager mViewPager;//图片展示

    private MyImageAdapter2 adapter;
    private AlbumPictureBean mBean;

    private List<AlbumPictureBean> Urls;

    private GalleryPresenter mPresenter;

    public static Intent getIntent(Context mContext, List<AlbumPictureBean> Urls, int currentPosition) {
        Intent intent = new Intent(mContext, GalleryHandlerActivity.class);
        // The cast fails at runtime unless the list implementation is Serializable (ArrayList is);
        // initData reads both extras back under the same keys.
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
        setContentView(R.layout.activity_gallery_handler_personal);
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
        // A missing position extra gives 0; false makes the pager jump to that page without
        // animating.
        int currentPosition = getIntent().getIntExtra(IMAGE_POSITION, 0);
        Urls = (List<AlbumPictureBean>) getIntent().getSerializableExtra(IMAGE_PATH);
        adapter = new MyImageAdapter2(Urls, this);
        adapter.setPermissionRequester(mPermissionRequester);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(currentPosition,false);

        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GalleryHandlerActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to ShareExecutor, whatever its requestCode.
        ShareExecutor.getInstance().onShareActivityResult(this, requestCode, resultCode, data);
    }

    void requestWrite(String url) {
        adapter.showSavePhoto(url);
    }

    public void requestWriteDenied() {
        ToastFactory.showShort(mContext, "申请权限失败,无法保存!");
    }

    private MyImageAdapter2.PermissionRequester mPermissionRequester = new MyImageAdapter2.PermissionRequester() {
        @Override
        public void requestShare(AlbumPictureBean queueItem) {
            GalleryHandlerActivityPermissionsDispatcher.requestShareWithPermissionCheck(GalleryHandlerActivity.this, queueItem);
        }

        @Override
        public void requestWrite(String url) {
            GalleryHandlerActivityPermissionsDispatcher.requestWriteWithPermissionCheck(GalleryHandlerActivity.this, url);
        }

        @Override
        public void lookRecord(int feedID) {
            mPresenter.lookDoing(feedID);
        }

        @Override
        public void shareRecord(int feedID) {
            mPresenter.shareDoing(feedID);
        }

        @Override
        public void agreeHandler(AlbumPictureBean bean, TextView view) {
            // Stored before the request starts, because handler(1) later edits this bean rather
            // than the TextView passed in, and the adapter refresh redraws the new values.
            mBean = bean;
            mPresenter.agreeDoing(bean.feedId);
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
        // The presenter returns the flag it sent, and agreeDoing sends 1, so only a like changes
        // data here; results from lookDoing (3) and shareDoing (4) fall through. Example: agreeNum
        // 5 with agreeFlag 0 becomes agreeNum 6 with agreeFlag 1.
        if (flag == 1){
            mBean.agreeFlag = 1;
            mBean.agreeNum = mBean.agreeNum + 1;
            showMessage("点赞成功");
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reached from the dispatcher once phone state, accounts and external storage write
     * permissions are all held.
     */
    void requestShare(AlbumPictureBean bean) {
        adapter.showShare(bean);
    }

    public void requestShareDenied() {
        ToastFactory.showShort(mContext, "申请权限失败,无法分享!");
    }
}
