/*
 * Builds one ViewPager page per album picture, loading it with Glide and wiring a long press, a
 * like button and a share button to the host's PermissionRequester. Saving and sharing first go to
 * the host: requestWrite and requestShare come back as showSavePhoto and showShare. showShare
 * opens ShareBottomDialog and passes the feed id of a completed share to shareRecord. A like is
 * handed to agreeHandler, and the host changes the bean and calls notifyDataSetChanged, which
 * redraws the count because pages are rebuilt. setPrimaryItem passes each newly shown page's feed
 * id to lookRecord once.
 */
package personal.iyuba.personalhomelibrary.ui.gallery;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.share.ShareListener;

import java.util.HashMap;
import java.util.List;

import personal.iyuba.personalhomelibrary.ui.publish.PublishRepeatActivity;
import personal.iyuba.personalhomelibrary.ui.widget.dialog.ShareBottomDialog;
import personal.zaldenix.personalhomelibrary.data.model.AlbumPictureBean;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

/**
 * Pages of an album's pictures, each with its like count and a share button. The page shown is
 * reported once as looked at; a long press offers to save the picture.
 */
public class MyImageAdapter2 extends PagerAdapter {
    /**
     * The host checks permissions before a share or a save, logs looks and completed shares by
     * feed id, and performs likes, receiving the bean together with the count view of that page.
     */
    public interface PermissionRequester {
        void requestShare(AlbumPictureBean queueItem);

        void requestWrite(String url);

        void lookRecord(int feedID);

        void shareRecord(int feedID);

        void agreeHandler(AlbumPictureBean bean, TextView view);
    }

    private final List<AlbumPictureBean> mUrls;
    private final Activity mActivity;
    private PermissionRequester mPermissionRequester;
    /**
     * Position last passed to lookRecord; -1 means none yet, so the first page shown is reported.
     */
    private int mRecorded = -1;

    public MyImageAdapter2(List<AlbumPictureBean> urls, Activity activity) {
        mUrls = urls;
        mActivity = activity;
    }

    public void setPermissionRequester(PermissionRequester requester) {
        mPermissionRequester = requester;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager.
        return mUrls == null ? 0 : mUrls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Pages are rebuilt on notifyDataSetChanged, so a like shows at once.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        // The cost is that each page in place is inflated again and its image reloaded on every
        // refresh.
        return POSITION_NONE;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_gallery_page_personal, container, false);
        ImageView image = view.findViewById(R.id.iv_photo);
        final TextView agree = view.findViewById(R.id.tv_agree);
        TextView share = view.findViewById(R.id.tv_share);
        // The bean is captured by the listeners below, so each button acts on this page's picture.
        final AlbumPictureBean bean = mUrls.get(position);
        Glide.with(mActivity).load(bean.image).placeholder(R.drawable.personal_default_cover).into(image);
        image.setOnLongClickListener(v -> {
            new AlertDialog.Builder(mActivity).setItems(new String[]{"保存图片"}, (dialog, which) -> {
                if (mPermissionRequester != null) {
                    mPermissionRequester.requestWrite(bean.image);
                }
            }).show();
            return true;
        });
        // agreeFlag -1 means not yet liked; a liked picture can't be liked again.
        agree.setText(bean.getAgreeNum());
        // Any agreeFlag other than -1 shows the liked icon.
        agree.setCompoundDrawablesWithIntrinsicBounds(bean.agreeFlag == -1
                ? R.drawable.ic_agree_0_white_personal : R.drawable.ic_agree_1_white_personal, 0, 0, 0);
        agree.setOnClickListener(v -> {
            // A user id of 0 means nobody is logged in, so the like is refused with a toast asking
            // the user to log in first.
            if (IyuUserManager.getInstance().getUserId() == 0) {
                ToastFactory.showShort(mActivity, "请先登录");
            } else if (bean.agreeFlag == -1 && mPermissionRequester != null) {
                mPermissionRequester.agreeHandler(bean, agree);
            }
        });
        // Sharing goes to the host first; the dialog opens only when the host calls showShare.
        share.setOnClickListener(v -> {
            if (mPermissionRequester != null) {
                mPermissionRequester.requestShare(bean);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Same rule as MyImageAdapter: repeat calls for the page already shown are ignored, so
        // each switch logs one look.
        if (position != mRecorded && mPermissionRequester != null) {
            mRecorded = position;
            mPermissionRequester.lookRecord(mUrls.get(position).feedId);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Called once the storage permission is held.
     */
    public void showSavePhoto(String url) {
        // Reuses the gallery adapter's Glide-to-JPEG save into the app's pictures folder.
        MyImageAdapter.savePhoto(mActivity, url);
    }

    /**
     * Called once the share permissions are held.
     */
    public void showShare(final AlbumPictureBean bean) {
        // The dialog is told whether the picture belongs to someone else by comparing the bean's
        // owner with the logged-in user id.
        boolean isOtherUser = bean.userId != IyuUserManager.getInstance().getUserId();
        // The dialog receives the feed id and owner id as strings, the type "image", and the
        // picture URL. Its repeat action opens PublishRepeatActivity, passing the picture URL as
        // both image arguments together with the message, the owner name and the feed id.
        new ShareBottomDialog(mActivity, isOtherUser, false)
                .setFeedId(String.valueOf(bean.feedId))
                .setAuthorId(String.valueOf(bean.userId))
                .setType("image")
                .setVideoAll(bean.image)
                .setShareStuff(bean)
                .setPlatformActionListener(new ShareListener() {
                    @Override
                    public void onComplete(String platform, HashMap<String, Object> params) {
                        // Only a completed share is recorded; an error or a cancel shows a toast
                        // and records nothing.
                        if (mPermissionRequester != null) {
                            mPermissionRequester.shareRecord(bean.feedId);
                        }
                    }

                    @Override
                    public void onError(String platform, Throwable t, HashMap<String, Object> params) {
                        ToastFactory.showShort(mActivity, "分享失败");
                    }

                    @Override
                    public void onCancel(String platform, HashMap<String, Object> params) {
                        ToastFactory.showShort(mActivity, "分享已取消");
                    }
                })
                .setRepeatListener(() -> mActivity.startActivity(PublishRepeatActivity.getImageIntent(
                        mActivity, "image", bean.message, bean.image, bean.image, bean.userName,
                        String.valueOf(bean.feedId))))
                .show();
    }
}
