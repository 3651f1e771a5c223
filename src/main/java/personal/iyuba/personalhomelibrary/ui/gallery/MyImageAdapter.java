/*
 * Builds one ViewPager page per shared group picture, showing a preloaded video frame when one
 * exists at that position and otherwise loading the image URL with Glide. The host supplies a
 * PermissionRequester, and both saving and page logging go through it. A long press ends in
 * requestWrite, and the host answers by calling showSavePhoto, which hands the URL to the static
 * savePhoto that MyImageAdapter2 also uses. setPrimaryItem passes the feed id of each newly shown
 * page to shareRecord and remembers the position so that repeat calls for the same page send
 * nothing.
 */
package personal.iyuba.personalhomelibrary.ui.gallery;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import java.util.List;

import personal.zaldenix.personalhomelibrary.data.model.GroupShareBean;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

/**
 * Pages of the shared pictures of a group chat. The page shown is reported once as looked at; a long
 * press offers to save the picture.
 */
public class MyImageAdapter extends PagerAdapter {
    /**
     * The host's side: requestWrite gets the URL to save once storage access is sorted out, and
     * shareRecord gets the feed id of each newly shown page.
     */
    public interface PermissionRequester {
        void requestWrite(String url);

        void shareRecord(int feedID);
    }

    private final List<GroupShareBean> mUrls;
    /**
     * Optional frames by position; a non-null entry at a page's index replaces the Glide load, and
     * the list may be shorter than mUrls or hold nulls.
     */
    private final List<Bitmap> mVideoBitmaps;
    private final Activity mActivity;
    private PermissionRequester mPermissionRequester;
    /**
     * Position last passed to shareRecord; -1 means none yet, so the first page shown, even
     * position 0, is reported.
     */
    private int mRecorded = -1;

    public MyImageAdapter(List<GroupShareBean> urls, List<Bitmap> videoBitmaps, Activity activity) {
        mUrls = urls;
        mVideoBitmaps = videoBitmaps;
        mActivity = activity;
    }

    public void setPermissionRequester(PermissionRequester requester) {
        mPermissionRequester = requester;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager instead of a NullPointerException.
        return mUrls == null ? 0 : mUrls.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check pairs each
        // page with its key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // attachToRoot is false because the view is added to the container explicitly below.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_gallery_page_personal, container, false);
        ImageView image = view.findViewById(R.id.iv_photo);
        final String url = mUrls.get(position).image;
        // The size and null checks let a short or sparse frame list fall back to loading the URL.
        if (mVideoBitmaps != null && position < mVideoBitmaps.size() && mVideoBitmaps.get(position) != null) {
            image.setImageBitmap(mVideoBitmaps.get(position));
        } else {
            Glide.with(mActivity).load(url).placeholder(R.drawable.personal_default_cover).into(image);
        }
        // The URL is captured per page, so a long press always saves that page's picture.
        image.setOnLongClickListener(v -> {
            showSaveDialog(url);
            return true;
        });
        view.findViewById(R.id.ll_photo_handle).setVisibility(View.GONE);
        container.addView(view);
        return view;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // ViewPager calls setPrimaryItem on many layout passes, and the compare with mRecorded
        // reports each switch once: shown pages 0, 0, 1, 1, 0 report 0, 1, 0. Nothing is recorded
        // while no requester is set.
        if (position != mRecorded && mPermissionRequester != null) {
            mRecorded = position;
            mPermissionRequester.shareRecord(mUrls.get(position).feedId);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key is the page view, so it is removed directly.
        container.removeView((View) object);
    }

    private void showSaveDialog(final String url) {
        // Picking the single entry only asks the host for permission; the actual save runs when
        // the host calls showSavePhoto.
        new AlertDialog.Builder(mActivity).setItems(new String[]{"保存图片"}, (dialog, which) -> {
            if (mPermissionRequester != null) {
                mPermissionRequester.requestWrite(url);
            }
        }).show();
    }

    /**
     * Called once the storage permission is held.
     */
    public void showSavePhoto(String url) {
        savePhoto(mActivity, url);
    }

    /**
     * Fetches the picture and writes it as a JPEG into the app's pictures folder.
     */
    static void savePhoto(final Activity activity, String url) {
        // Glide decodes the URL into a Bitmap and hands it to the SimpleTarget; only
        // onResourceReady is overridden, so a failed load writes nothing and shows no toast.
        Glide.with(activity).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                // The current time in milliseconds names the file inside the app-specific pictures
                // folder, so saves made in different milliseconds get distinct names.
                File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        System.currentTimeMillis() + ".jpg");
                // try-with-resources closes the stream on both paths; an IOException from opening
                // or closing the file shows the failure toast instead of the saved path.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // JPEG quality 90 out of 100.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    ToastFactory.showShort(activity, "图片已保存到" + file.getAbsolutePath());
                } catch (IOException e) {
                    ToastFactory.showShort(activity, "保存失败");
                }
            }
        });
    }
}
