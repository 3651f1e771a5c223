/*
 * Bottom-sheet share dialog that lists platform icons in a four-column grid and, on a tap,
 * dismisses itself and dispatches by the tapped entry's title. The platform list comes from the
 * static sPlatforms when setSharedPlatform has filled it, or else from resource arrays. Entries
 * for in-app chat and the reposting action are appended or dropped according to the isArticle and
 * isRepeat flags. The chainable setters supply the content, IDs and listeners used at click time,
 * so they must be called before an item is tapped. On API 26, a translucent or floating theme
 * triggers a reflective orientation reset before super.onCreate.
 */
package personal.iyuba.personalhomelibrary.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.share.ShareExecutor;
import com.zaldenix.share.ShareListener;
import com.zaldenix.share.ShareObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import personal.zaldenix.personalhomelibrary.PersonalHomeManager;
import personal.zaldenix.personalhomelibrary.data.model.Shareable;
import personal.iyuba.personalhomelibrary.ui.message.MessageActivity;
import personal.iyuba.personalhomelibrary.utils.ResourcesUtil;
import personal.iyuba.presonalhomelibrary.R;

import timber.log.Timber;

public class ShareBottomDialog extends Dialog {
    /**
     * Static and shared by every instance, so one setSharedPlatform call affects all dialogs
     * created afterwards; the copy-on-write list lets it be replaced while another dialog reads
     * it.
     */
    public static List<SharePlatform> sPlatforms = new CopyOnWriteArrayList<>();
    RecyclerView mRecyclerView;
    String mFeedId = "";
    String mType = "";
    /**
     * Defaults used by the chat action if setAuthorId or setFeedId is never called.
     */
    String mAuthor = "0";
    String mVideoAll = "0";
    private Context mContext;
    private ShareListener mPlatformActionListener;
    private RepeatListener mRepeatListener;
    private Shareable mShareStuff;
    private boolean isRepeat;
    private boolean isArticle;

    /**
     * @param context    上下文
     * @param isRepeat   是否带转载功能
     * @param isArticle  是否分享是文章
     */
    public ShareBottomDialog(Context context, boolean isRepeat, boolean isArticle) {
        super(context, R.style.DialogFill_personal);
        this.mContext = context;
        this.isRepeat = isRepeat;
        this.isArticle=isArticle;
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The reset has to happen before super.onCreate; its boolean result is only logged and
        // does not change the rest of creation.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                && isTranslucentOrFloating()) {
            boolean result = fixOrientation();
            Timber.i("onCreate fixOrientation when Oreo, result = %s",
                    result);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_bottom_personal);
        mRecyclerView = findViewById(R.id.recycler);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        setCancelable(true);
        ShareAdapter adapter = new ShareAdapter();
        mRecyclerView.setAdapter(adapter);

        // An empty shared list falls back to the resource arrays; otherwise a copy is extended so
        // sPlatforms itself is never modified.
        if (sPlatforms.size() < 1)
            adapter.setData(buildData());
        else {
            List<SharePlatform> result = new CopyOnWriteArrayList<>();
            result.addAll(sPlatforms);
            if (isArticle)
                result.add(new SharePlatform("爱语圈", R.drawable.ic_share_doing_personal));
            else {
                result.add(new SharePlatform("聊天", R.drawable.ic_chat_share_personal));
                result.add(new SharePlatform("爱语圈", R.drawable.ic_share_doing_personal));
            }
            // "爱语圈" is always the last entry appended above, so this drops exactly that one. For
            // example, shared [QQ, 微信好友] in a non-article dialog without repost gives [QQ, 微信好友,
            // 聊天].
            if (!isRepeat) {
                result.remove(result.size() - 1);
            }
            adapter.setData(result);
        }
    }

    /**
     * Clears first, so each call replaces the previous set; names outside the six cases are
     * silently skipped, and order follows the input list.
     */
    public static void setSharedPlatform(List<String> platforms) {
        sPlatforms.clear();
        for (String platform : platforms) {
            switch (platform) {
                case "QQ":
                    sPlatforms.add(new SharePlatform("QQ", R.drawable.iyu_share_ic_qq));
                    break;
                case "QQ空间":
                    sPlatforms.add(new SharePlatform("QQ空间", R.drawable.iyu_share_ic_qzone));
                    break;
                case "新浪微博":
                    sPlatforms.add(new SharePlatform("新浪微博", R.drawable.iyu_share_ic_sinaweibo));
                    break;
                case "微信收藏":
                    sPlatforms.add(new SharePlatform("微信收藏", R.drawable.iyu_share_ic_wechatfavorite));
                    break;
                case "微信朋友圈":
                    sPlatforms.add(new SharePlatform("微信朋友圈", R.drawable.iyu_share_ic_wechatmoments));
                    break;
                case "微信好友":
                    sPlatforms.add(new SharePlatform("微信好友", R.drawable.iyu_share_ic_wechat));
                    break;
            }
        }

    }

    /**
     * Reads Activity's private mActivityInfo field through reflection on this object and sets its
     * screenOrientation to unspecified; any exception is printed and returned as false.
     */
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the framework's internal Window styleable array, resolves it against mContext's theme
     * and calls the hidden static ActivityInfo.isTranslucentOrFloating; any reflective failure
     * yields false, so the orientation reset is skipped.
     */
    private boolean isTranslucentOrFloating() {
        boolean result = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            final TypedArray ta = mContext.obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                    TypedArray.class);
            m.setAccessible(true);
            result = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * These setters return this so they can be chained after the constructor.
     */
    public ShareBottomDialog setFeedId(String feedId) {
        this.mFeedId = feedId;
        return this;
    }

    public ShareBottomDialog setAuthorId(String authorId) {
        this.mAuthor = authorId;
        return this;
    }

    public ShareBottomDialog setType(String type) {
        this.mType = type;
        return this;
    }

    public ShareBottomDialog setVideoAll(String videoAll) {
        this.mVideoAll = videoAll;
        return this;
    }

    public ShareBottomDialog setPlatformActionListener(ShareListener platformActionListener) {
        this.mPlatformActionListener = platformActionListener;
        return this;
    }

    public ShareBottomDialog setRepeatListener(RepeatListener repeatListener) {
        this.mRepeatListener = repeatListener;
        return this;
    }

    public ShareBottomDialog setShareStuff(Shareable shareStuff) {
        this.mShareStuff = shareStuff;
        return this;
    }

    /**
     * Icons and names are paired by index, so the names array needs at least as many entries as
     * are used. Without repost the last pair is dropped; for example, five icons give four
     * entries.
     */
    private List<SharePlatform> buildData() {
        int[] shareIcons;
        String[] sharePlatforms;
        if(isArticle){
            shareIcons = ResourcesUtil.fromTypedArray(getContext(), R.array.share_icons_art_personal);
            sharePlatforms = getContext().getResources().getStringArray(R.array.share_names_art_personal);
        }else {
            shareIcons = ResourcesUtil.fromTypedArray(getContext(), R.array.share_icons_personal);
            sharePlatforms = getContext().getResources().getStringArray(R.array.share_names_personal);
        }

        int len;
        if (isRepeat)
            len = shareIcons.length;
        else
            len = shareIcons.length - 1;
        List<SharePlatform> result = new ArrayList<>(len);

        for (int i = 0; i < len; i++) {
            result.add(new SharePlatform(sharePlatforms[i], shareIcons[i]));
        }
        return result;
    }

    public interface RepeatListener {
        void RepeatDoing();
    }

    class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareHolder> {
        private List<SharePlatform> mData = new ArrayList<>();

        /**
         * Keeps the given list itself rather than a copy and redraws every item.
         */
        public void setData(List<SharePlatform> data) {
            this.mData = data;
            this.notifyDataSetChanged();
        }

        @Override
        public ShareHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShareHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_share_platform_personal, parent, false));
        }

        @Override
        public void onBindViewHolder(ShareHolder holder, int position) {
            holder.setItem(mData.get(position));
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        class ShareHolder extends RecyclerView.ViewHolder {
            ImageView mIconIv;
            TextView mTitleTv;
            private SharePlatform sharePlatform;

            public ShareHolder(View itemView) {
                super(itemView);
                mIconIv = itemView.findViewById(R.id.image_icon);
                mTitleTv = itemView.findViewById(R.id.text_title);
                // The click target is the container view rather than the whole item; the holder's
                // current platform decides the action.
                itemView.findViewById(R.id.linear_container).setOnClickListener(this::onClick);
            }

            public void setItem(SharePlatform item) {
                this.sharePlatform = item;
                mIconIv.setImageResource(item.imageId);
                mTitleTv.setText(item.title);
            }

            /**
             * Dismisses first, then builds the share payload from mShareStuff for every case,
             * including the chat and repost ones. Titles matching no case just close the dialog.
             */
            void onClick(View v) {
                dismiss();
                ShareObject share = new ShareObject()
                        .setTitle(mShareStuff.getShareTitle())
                        .setText(mShareStuff.getShareShortText())
                        .setShareUrl(mShareStuff.getShareUrl(PersonalHomeManager.appName))
                        .setImageUrl(mShareStuff.getShareImageUrl());
                Timber.i("share object title: %s, text: %s, imageUrl: %s, shareUrl: %s",
                        share.title, share.text, share.imageUrl, share.shareUrl);
                // Dispatch is by display title, so the names in setSharedPlatform and the resource
                // arrays must match these literals exactly. Each external case maps to a
                // ShareExecutor platform key and always shares as "webpage".
                switch (sharePlatform.title) {
                    case "QQ":
                        ShareExecutor.getInstance().share(mContext, share, "QQ",
                                "webpage", mPlatformActionListener);
                        break;
                    case "QQ空间":
                        ShareExecutor.getInstance().share(mContext, share, "QZone",
                                "webpage", mPlatformActionListener);
                        break;
                    case "新浪微博":
                        ShareExecutor.getInstance().share(mContext, share, "SinaWeibo",
                                "webpage", mPlatformActionListener);
                        break;
                    case "微信收藏":
                        ShareExecutor.getInstance().share(mContext, share, "WechatFavorite",
                                "webpage", mPlatformActionListener);
                        break;
                    case "微信朋友圈":
                        ShareExecutor.getInstance().share(mContext, share, "WechatMoments",
                                "webpage", mPlatformActionListener);
                        break;
                    case "微信好友":
                        ShareExecutor.getInstance().share(mContext, share, "Wechat",
                                "webpage", mPlatformActionListener);
                        break;
                    case "聊天":
                        // Chat opens the in-app message screen with the long text, audio and image
                        // URLs plus the type, feed and author IDs set on this dialog.
                        Intent intent = MessageActivity.getIntent(mContext, mShareStuff.getShareLongText()
                                , mShareStuff.getShareAudioUrl(), mShareStuff.getShareImageUrl(), mType, mFeedId, mAuthor);
                        mContext.startActivity(intent);
                        break;
                    case "爱语圈":
                        // Reposting is left to the caller's listener; with none set, the tap only
                        // dismisses.
                        if (mRepeatListener != null) {
                            mRepeatListener.RepeatDoing();
                        }
                        break;
                }
            }
        }
    }


    /**
     * The title is both the grid label and the key that onClick switches on.
     */
    private static class SharePlatform {
        public String title;
        public int imageId;

        public SharePlatform(String title, int imageId) {
            this.title = title;
            this.imageId = imageId;
        }
    }
}
