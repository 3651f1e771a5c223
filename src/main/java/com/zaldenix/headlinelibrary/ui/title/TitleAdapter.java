/*
 * Shows a list of headlines in a RecyclerView, using one of two row layouts that the delegate
 * picks. Large rows show a title, an image, a read count, a date and a category label. Small rows
 * add listen and evaluate progress, a favorite toggle and download controls, all backed by
 * DLManager, HLDBManager and BasicFavorDBManager singletons fetched once in the constructor. A row
 * tap either goes to an installed OnItemClickListener or opens a content activity chosen by
 * headline type. A download passes through a login check and then either starts at once for VIP
 * users or goes through DLHolderPresenter's credit check, whose callbacks return to the holder
 * before DListener reports progress back into the row.
 */
package com.zaldenix.headlinelibrary.ui.title;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.dlex.bizs.DLTaskInfo;
import com.zaldenix.dlex.interfaces.SimpleDListener;
import com.zaldenix.headlinelibrary.Constant;
import com.zaldenix.headlinelibrary.HeadlineType;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.local.db.HLDBManager;
import com.zaldenix.headlinelibrary.data.mem.CategoryHelper;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.headlinelibrary.ui.common.DLHolderMvpView;
import com.zaldenix.headlinelibrary.ui.common.DLHolderPresenter;
import com.zaldenix.headlinelibrary.ui.content.AudioContentActivity;
import com.zaldenix.headlinelibrary.ui.content.AudioContentActivityNew;
import com.zaldenix.headlinelibrary.ui.content.TextContentActivity;
import com.zaldenix.headlinelibrary.ui.content.VideoContentActivity;
import com.zaldenix.headlinelibrary.ui.content.VideoContentActivityNew;
import com.zaldenix.headlinelibrary.util.HeadlineNetWorkState;
import com.zaldenix.headlinelibrary.util.HeadlineTransformUtils;
import com.zaldenix.headlinelibrary.util.PathUtil;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.dl.BasicDLDBManager;
import com.zaldenix.module.dl.BasicDLPart;
import com.zaldenix.module.favor.data.local.BasicFavorDBManager;
import com.zaldenix.module.favor.data.model.BasicFavorPart;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.RequestLoginEvent;
import com.zaldenix.widget.pw.ProgressWheel;

import java.io.File;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * The data list of the base adapter is read by position on bind and is also handed whole to some
 * content activities, so its order must match the positions the delegate maps.
 */
public class TitleAdapter extends TitleBaseAdapter<Headline, TitleAdapter.TitleHolder> {
    /**
     * Used without a null check in onCreateViewHolder, clickItem and SmallHolder.setItem, so a
     * non-null delegate is required.
     */
    private final ActionDelegate mDelegate;
    /**
     * Optional; when it is set, it fully replaces the built-in type-based navigation in clickItem.
     */
    private OnItemClickListener mItemClickListener;

    /**
     * These singletons are shared by every holder this adapter creates.
     */
    private final DLManager mDLManager;
    private final HLDBManager mHLDBManager;
    private final BasicFavorDBManager mFavorDBManager;

    public interface ActionDelegate {
        /**
         * A return of 1 selects the large layout; any other value selects the small layout.
         */
        int getHolderType();

        /**
         * When true, the download container stays hidden even for types that HeadlineType allows
         * to download.
         */
        boolean needHideDownload();

        /**
         * Maps the holder's adapter position to the index passed to list-based content activities
         * together with the data list.
         */
        int getOriginalPosition(int currentPosition);
    }

    public interface OnItemClickListener {
        void onItemClicked(Headline headline);
    }

    public TitleAdapter(ActionDelegate delegate) {
        mDelegate = delegate;
        mDLManager = DLManager.getInstance();
        mHLDBManager = HLDBManager.getInstance();
        mFavorDBManager = BasicFavorDBManager.getInstance();
    }

    /**
     * Passing null restores the default type-based navigation on row taps.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public TitleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The viewType argument is ignored, so every row built while the delegate returns the same
        // value gets the same layout.
        if (mDelegate.getHolderType() == 1) {
            return new LargeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.headline_item_title_large, parent, false));
        } else {
            return new SmallHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.headline_item_title_small, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull TitleHolder holder, int position) {
        // Dispatches to the subclass override, which first stores the headline through the base
        // setItem and then fills its views.
        holder.setItem(data.get(position));
    }

    /**
     * Parses the timestamp with Constant.SDF and compares local year, month and day with now. A
     * time from earlier today is formatted with SDF_MINUTE, and a time from any other day is
     * formatted with SDF_DAY.
     */
    private String getNewsTime(final String time) {
        String result;
        try {
            // 获取新闻的时间.
            Date newsDate = Constant.SDF.parse(time);
            // 获取当前的时间.
            Date nowDate = new Date();

            //年月日都相等, 则返回到分钟即可. 否则不需要返回到分钟了.
            if (newsDate.getYear() == nowDate.getYear()
                    && newsDate.getMonth() == nowDate.getMonth()
                    && newsDate.getDate() == nowDate.getDate()) {
                result = Constant.SDF_MINUTE.format(newsDate);
            } else {
                result = Constant.SDF_DAY.format(newsDate);
            }
        } catch (ParseException e) {
            // Unparseable input is shown exactly as received rather than leaving the date blank.
            result = time;
        }
        return result;
    }

    /**
     * Keeps the currently bound headline; click handlers read it at tap time, so a recycled holder
     * always acts on its latest binding.
     */
    class TitleHolder extends RecyclerView.ViewHolder {
        Headline headline;

        public TitleHolder(@NonNull View itemView) {
            super(itemView);
            // Both row layouts must contain linear_container, because the listener is attached
            // once per holder here.
            itemView.findViewById(R.id.linear_container).setOnClickListener(this::clickItem);
        }

        public void setItem(Headline headline) {
            this.headline = headline;
        }

        /**
         * An installed listener takes precedence; otherwise the target activity is chosen from
         * headline.type, and types not listed below do nothing on tap.
         */
        private void clickItem(View view) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClicked(headline);
            } else {
                // If the item is no longer in the adapter, this returns NO_POSITION, and that
                // value is passed on to the delegate unchanged.
                int currentPosition = getBindingAdapterPosition();
                int originalPosition = mDelegate.getOriginalPosition(currentPosition);
                switch (headline.type) {
                    case "voa":
                    case "bbc":
                    case "csvoa": {
                        // Audio types get the whole data list plus the mapped index, not only the
                        // tapped headline.
                        itemView.getContext().startActivity(AudioContentActivityNew.buildIntent(itemView.getContext(), data, originalPosition));
                    }
                    break;

                    case "voavideo":
                    case "ted":
                    case "bbcwordvideo":
                    case "meiyu":
                    case "topvideos":
                    case "japanvideos": {
                        itemView.getContext().startActivity(VideoContentActivityNew.buildIntent(itemView.getContext(), data, originalPosition));
                    }
                    break;

                    // "song" uses the older audio activity, though it is given the same
                    // list-and-index arguments.
                    case "song": {
                        itemView.getContext().startActivity(AudioContentActivity.buildIntent(itemView.getContext(), data, originalPosition));
                    }
                    break;

                    // These two types open a screen for the single tapped headline only, so no
                    // position mapping is used.
                    case "headline": {
                        itemView.getContext().startActivity(VideoContentActivity.buildIntent(itemView.getContext(), headline));
                    }
                    break;

                    case "news": {
                        itemView.getContext().startActivity(TextContentActivity.buildIntent(itemView.getContext(), headline));
                    }
                    break;
                }
            }
        }


    }

    /**
     * Row with a large image; it has no download, favorite or progress controls.
     */
    public class LargeHolder extends TitleHolder {
        TextView mTitleTv;// 文章标题
        ImageView mBodyIv;// 文章图片.
        TextView mReadCountTv;// 阅读人数
        TextView mDateTv;// 日期
        TextView mTypeTv;// 新闻类型分类

        public LargeHolder(@NonNull View itemView) {
            super(itemView);
            mTitleTv = itemView.findViewById(R.id.tv_headlines_title_cn);
            mBodyIv = itemView.findViewById(R.id.iv_headlines);
            mReadCountTv = itemView.findViewById(R.id.tv_read_record);
            mDateTv = itemView.findViewById(R.id.tv_date_record);
            mTypeTv = itemView.findViewById(R.id.tv_news_type);
        }

        /**
         * Prefers the foreign-language title and falls back to titleCn, which is the opposite
         * order from SmallHolder.
         */
        @Override
        public void setItem(Headline item) {
            super.setItem(item);

            String title;
            if (!TextUtils.isEmpty(item.title)) {// 外文标题不为空, 显示外文(英文).
                title = item.title;
            } else {// 否则显示中文
                title = item.titleCn;
            }
            mTitleTv.setText(title);
            // 设置读取人数
            mReadCountTv.setText(itemView.getContext().getString(R.string.headline_view_count_info, item.getDisplayReadCount()));
            // 图片是必有的.
            Glide.with(itemView.getContext())
                    .load(item.getPic())
                    .placeholder(R.drawable.headline_loading)
                    .error(R.drawable.headline_failed)
                    .fitCenter()
                    .into(mBodyIv);
            // 设置日期
            String time = getNewsTime(item.createTime);
            mDateTv.setText(time);

            // A category name from the headline wins; otherwise the label is looked up through
            // resource arrays tied to the headline type.
            if (!TextUtils.isEmpty(item.categoryName)) {
                // 可能是网络请求返回的新闻分类.
                mTypeTv.setVisibility(View.VISIBLE);
                mTypeTv.setText(item.categoryName);
            } else {
                // 处理特殊分类
                Pair<Integer, Integer> categoryArrayId = CategoryHelper.getInstance().getCategoryArrayId(item.type);
                // The pair's first element is a string array of names and the second is an int
                // array of codes; a value of 0 in either means no arrays for this type.
                int typeStrategyArrayId = categoryArrayId.first;
                int typeTopicArrayId = categoryArrayId.second;
                if (typeStrategyArrayId != 0 && typeTopicArrayId != 0) {
                    // Codes are matched by their string form, so a categoryCode of "12" matches an
                    // entry 12 at, say, index 3, and the name at index 3 of the string array is
                    // shown.
                    int[] topicArray = itemView.getContext().getResources().getIntArray(typeTopicArrayId);
                    boolean found = false;
                    int foundIndex = 0;
                    // 只有查询到之后, 才设置.
                    for (int j = 0; j < topicArray.length; j++) {
                        if (String.valueOf(topicArray[j]).equals(item.categoryCode)) {
                            found = true;
                            foundIndex = j;
                            break;
                        }
                    }
                    if (found) {
                        String[] topicName = itemView.getContext().getResources().getStringArray(typeStrategyArrayId);
                        // Guards against a name array shorter than the code array.
                        if (foundIndex < topicName.length) {
                            mTypeTv.setVisibility(View.VISIBLE);
                            mTypeTv.setText(topicName[foundIndex]);
                        } else {
                            // Every branch sets visibility explicitly because the holder is
                            // reused. INVISIBLE keeps the label's space, so row height does not
                            // change between items.
                            mTypeTv.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        mTypeTv.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mTypeTv.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Implements DLHolderMvpView so presenter callbacks land on this holder. Each holder owns a
     * presenter that is attached in the constructor.
     */
    class SmallHolder extends TitleHolder implements DLHolderMvpView {
        TextView mTitleTv;//文章标题
        ImageView mBodyIv;// 文章图片
        TextView mReadCountTv;// 阅读人数
        TextView mTimeTv;// 新闻时间
        // 听力
        RelativeLayout mListenContainer;
        TextView mListenTv;
        ImageView mListenerIv;
        ProgressWheel mListenPW;
        // 评测
        RelativeLayout mEvaluateContainer;
        ProgressWheel mEvaluatePW;
        ImageView mEvaluateIv;
        TextView mEvaluateTv;
        // 收藏
        FrameLayout mCollectContainer;
        ImageView mCollectIv;
        // 下载
        FrameLayout mDownloadContainer;
        ProgressWheel mDownloadPW;
        ImageView mDownloadIv;

        /**
         * Download task for the bound headline, or null when there is none. It is refreshed in
         * setDownloadPart, set by directlyDownload, and cleared when a finished file has gone
         * missing.
         */
        DLTaskInfo task;
        DLHolderPresenter mPresenter;

        public SmallHolder(@NonNull View itemView) {
            super(itemView);
            mTitleTv = itemView.findViewById(R.id.tv_headlines_title_cn);
            mBodyIv = itemView.findViewById(R.id.iv_headlines);
            mReadCountTv = itemView.findViewById(R.id.tv_view_count);
            mTimeTv = itemView.findViewById(R.id.text_time);
            // 下载
            mDownloadContainer = itemView.findViewById(R.id.download_container);
            mDownloadPW = itemView.findViewById(R.id.progress_wheel);
            mDownloadIv = itemView.findViewById(R.id.iv_headline_download_state);
            // 记录听力
            mListenContainer = itemView.findViewById(R.id.listen_container);
            mListenPW = itemView.findViewById(R.id.progress_wheel_listener);
            mListenTv = itemView.findViewById(R.id.tv_listener_record);
            mListenerIv = itemView.findViewById(R.id.iv_listener_record);
            // 评测
            mEvaluateContainer = itemView.findViewById(R.id.evaluate_container);
            mEvaluatePW = itemView.findViewById(R.id.progress_wheel_evaluate);
            mEvaluateTv = itemView.findViewById(R.id.tv_evaluate_record);
            mEvaluateIv = itemView.findViewById(R.id.iv_evaluate_record);
            // 收藏
            mCollectContainer = itemView.findViewById(R.id.collect_container);
            mCollectIv = itemView.findViewById(R.id.iv_headlines_collect);
            // 事件

            mDownloadIv.setOnClickListener(this::clickDownload);
            // Handlers are registered once and read task and headline at tap time rather than
            // capturing them.
            mDownloadPW.setOnClickListener(this::clickProgress);
            mCollectIv.setOnClickListener(this::clickCollect);
            // 请求
            mPresenter = new DLHolderPresenter();
            // Attaching makes this holder the target of the presenter's credit and detail
            // callbacks.
            mPresenter.attachView(this);
        }

        private void clickDownload(View view) {
            // The network check comes before any login, VIP or credit logic, so offline taps only
            // show a toast.
            boolean connect = HeadlineNetWorkState.isConnectingToInternet(itemView.getContext());
            if (connect) {
                onDownloadPermissionGranted();
            } else {
                Toast.makeText(itemView.getContext(), R.string.headline_no_internet, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Uses the same state codes as setDownloadPart. States 0 and 1 only show a toast, -1
         * (error) and 4 (paused) resume the task, 2 and 3 stop it, and 5 or any other code is
         * ignored.
         */
        private void clickProgress(View view) {
            if (task != null) {
                switch (task.state) {
                    case 0: {
                        showToast("正在初始化");
                    }
                    break;

                    case 1: {
                        showToast("下载任务正在等待");
                    }
                    break;

                    case -1:
                    case 4: {
                        // Passing the stored totalBytes lets the new listener compute percentages
                        // before a fresh onStart arrives.
                        task.setDListener(new DListener(task.totalBytes, headline));// 再次开始下载时, 必须重新设置监听器.
                        mDLManager.resumeTask(task);
                    }
                    break;

                    case 2:
                    case 3: {
                        mDLManager.stopTask(task);
                    }
                    break;
                }
            } else {
                // A null task here means the wheel was visible without a bound task, so the tap is
                // only logged.
                Timber.w("there must be an state mismatch here! The progress wheel should be visible while an downloading task is attached ONLY!");
            }
        }

        /**
         * Toggles the favorite record for this headline and the logged-in user, keyed by headline
         * id, user id as a string, and type.
         */
        private void clickCollect(View view) {
            // 先获取用户的信息.
            if (IyuUserManager.getInstance().checkUserLogin()) {
                int uid = IyuUserManager.getInstance().getUserId();
                BasicFavorPart part = mFavorDBManager.queryBasicHDsFavorPart(headline.id, String.valueOf(uid), headline.type);
                // Only flag "1" counts as favorited; a missing row or any other flag leads to
                // saving a new part built from the headline.
                if (part == null || !part.getFlag().equals("1")) {
                    // 不存在, 或者是已经被取消了. 就去保存.
                    part = HeadlineTransformUtils.toFavorPart(headline,
                            String.valueOf(uid), "0",
                            "headline_library",
                            "1",
                            Constant.SDF.format(new Date()));
                    mFavorDBManager.saveBasicHDsFavorPart(part);
                    mCollectIv.setImageResource(R.drawable.headline_collect);
                } else {
                    // 存在, 就去取消.
                    part.setFlag("0");
                    part.setSynflg("0");
                    mFavorDBManager.updateBasicHDsFavorPart(part);
                    mCollectIv.setImageResource(R.drawable.headline_collect_not);
                }
            } else {// 没有登陆, 去请求登陆.
                // The login request is posted from the dismiss listener, so it fires however the
                // dialog closes, not only on confirm.
                new AlertDialog.Builder(itemView.getContext())
                        .setTitle(R.string.hint)
                        .setMessage(R.string.headline_please_sign_in)
                        .setPositiveButton(R.string.confirm, null)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                EventBus.getDefault().post(new RequestLoginEvent());
                            }
                        }).create().show();
            }
        }

        @Override
        public void setItem(Headline item) {
            super.setItem(item);
            // Prefers titleCn and falls back to the foreign title, unlike LargeHolder.
            mTitleTv.setText(TextUtils.isEmpty(item.titleCn) ? item.title : item.titleCn);
            mTimeTv.setText(getNewsTime(item.createTime));
            // 阅读记录
            mReadCountTv.setText(itemView.getContext().getString(R.string.headline_view_count_info, item.getDisplayReadCount()));
            // 图片是必有的.
            Glide.with(itemView.getContext())
                    .load(item.getPic())
                    .placeholder(R.drawable.headline_loading)
                    .error(R.drawable.headline_failed)
                    .fitCenter()
                    .into(mBodyIv);

            // 设置听力记录
            if (HeadlineType.isAudio(item.type) || HeadlineType.isVideo(item.type)) {
                // Each section sets its container visibility before filling it, so a recycled row
                // never keeps a section from a previous item.
                mListenContainer.setVisibility(View.VISIBLE);
                setListenPart();
            } else {
                mListenContainer.setVisibility(View.GONE);
            }
            // 设置收藏记录, 首先收藏是可以单独控制某个点不收藏
            if (HeadlineType.couldCollect(item.type)) {
                mCollectContainer.setVisibility(View.VISIBLE);
                setCollectPart();
            } else {
                mCollectContainer.setVisibility(View.GONE);
            }
            // 设置评分记录
            if (HeadlineType.couldEvaluate(item.type)) {
                mEvaluateContainer.setVisibility(View.VISIBLE);
                setEvaluatePart();
            } else {
                mEvaluateContainer.setVisibility(View.GONE);
            }
            // 设置下载按钮
            //  判定某个融媒体是否需要下载, 除了需要新闻可以下载以外, 有些不需要下载的可能是 可能需要隐藏.
            if (HeadlineType.couldDownload(item.type) && !mDelegate.needHideDownload()) {
                mDownloadContainer.setVisibility(View.VISIBLE);
                setDownloadPart();
            } else {// 不能下载则隐藏
                mDownloadContainer.setVisibility(View.GONE);
            }
        }

        /**
         * Compares the stored evaluation count against headline.textS. With 3 of 12 done, the text
         * reads "3/12" and the wheel gets 3*360/12 = 90 degrees; otherwise it shows gray with
         * "0/total".
         */
        private void setEvaluatePart() {
            int userId = IyuUserManager.getInstance().getUserId();
            int read = mHLDBManager.findEvaluateCount(userId, HeadlineType.getTopic(headline.type), headline.getIdInt());
            int total = headline.textS;

            if (read > 0 && total > 0) {
                mEvaluateIv.setColorFilter(itemView.getContext().getResources().getColor(R.color.colorPrimary));
                mEvaluateTv.setText(read + "/" + total);
                mEvaluatePW.setProgress(read * 360 / total);
            } else {
                mEvaluateIv.setColorFilter(itemView.getContext().getResources().getColor(R.color.gainsboro));
                mEvaluateTv.setText("0/" + total);
                mEvaluatePW.setProgress(0);
            }
        }

        /**
         * Treats headline.textS as the total and the stored listen value as progress. For example,
         * 5 of 20 shows "25%" and a wheel of 5*360/20 = 90 degrees, and values at or above the
         * total show "100%".
         */
        private void setListenPart() {
            int userId = IyuUserManager.getInstance().getUserId();
            int total = headline.textS;
            int readTime = mHLDBManager.findRecordListen(String.valueOf(userId), headline.id, headline.getType());
            if (readTime > 0 && total > 0) {
                mListenerIv.setColorFilter(itemView.getContext().getResources().getColor(R.color.colorPrimary));
                if (readTime >= total) {
                    mListenTv.setText("100%");
                } else {
                    mListenTv.setText(readTime * 100 / total + "%");
                }
                mListenPW.setProgress(readTime * 360 / total);
            } else {
                mListenerIv.setColorFilter(itemView.getContext().getResources().getColor(R.color.gainsboro));
                mListenTv.setText("0%");
                mListenPW.setProgress(0);
            }
        }


        /**
         * Sets the icon from the same flag rule as clickCollect: only flag "1" shows the collected
         * drawable.
         */
        private void setCollectPart() {
            int userId = IyuUserManager.getInstance().getUserId();
            // 设置收藏的状态.
            BasicFavorPart part = mFavorDBManager.queryBasicHDsFavorPart(headline.id, String.valueOf(userId), headline.type);
            if (part != null && part.getFlag().equals("1")) {
                mCollectIv.setImageResource(R.drawable.headline_collect);
            } else {
                mCollectIv.setImageResource(R.drawable.headline_collect_not);
            }
        }

        /**
         * With no task, this requires login. VIP users fetch details if missing and download at
         * once, while others go through the presenter's credit check, which continues in
         * onCheckCreditThenDownloadPassed. A completed task (state 5) is checked for its file.
         */
        private void onDownloadPermissionGranted() {
            if (task == null) {// 等待下载
                // 检查用户登陆
                if (IyuUserManager.getInstance().checkUserLogin()) {
                    if (IyuUserManager.getInstance().isVip()) {// 是VIP用户, 下载时直接下载.
                        // 检查是否有Detail, 没有则请求.
                        checkThenGetDetail(headline);
                        // 直接下载
                        directlyDownload(headline, PathUtil.getMediaPath(itemView.getContext()));
                    } else {// 首先检查可下载额度
                        mPresenter.checkUserCreditThenDownload(IyuUserManager.getInstance().getUserId(), headline);
                    }
                } else {
                    // 没有登陆, 则重新去登陆
                    Toast.makeText(itemView.getContext(), R.string.headline_please_sign_in, Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(new RequestLoginEvent());
                }
            } else if (task.state == 5) {// 下载完成
                if (task.isFileExist()) {// 文件存在, 提示已下载
                    Toast.makeText(itemView.getContext(), "已下载", Toast.LENGTH_SHORT).show();
                } else {// 文件已经丢失, 点击会删除任务, 并且设置为未下载
                    Toast.makeText(itemView.getContext(), "文件已丢失", Toast.LENGTH_SHORT).show();
                    // A missing file cancels the task and clears the local reference, so the next
                    // tap starts a new download from the null-task branch.
                    mDLManager.cancelTask(task);
                    mDownloadIv.setImageResource(R.drawable.headline_download_not_started);
                    task = null;
                }
            } else {
                // Any state other than none or completed should have shown the progress wheel
                // instead, so the tap is only logged.
                Timber.w("there must be an state mismatch here! The download button should be visible while no task is attached or the attached task is completed ONLY!");
            }
        }

        private void setDownloadPart() {
            // Clickability is reset first because the completed state turns the icon off, and the
            // holder may be reused for another item.
            mDownloadIv.setClickable(true);
            mDownloadPW.setClickable(true);
            // The task is looked up by the headline's download tag, so the same headline shows the
            // same task state in any row.
            task = mDLManager.getDLTaskInfo(headline.getDownloadTag());
            if (task == null) {// 从来没有下载过, 初始化.
                Timber.i("task is null");
                mDownloadIv.setVisibility(View.VISIBLE);
                mDownloadIv.setImageResource(R.drawable.headline_download_not_started);
                mDownloadPW.setVisibility(View.GONE);
            } else {// 已有下载任务
                switch (task.state) {
                    case -1: {// 下载错误
                        mDownloadIv.setVisibility(View.GONE);
                        mDownloadPW.setVisibility(View.VISIBLE);
                        // Converts percent to wheel degrees; for example, 50% becomes 50*360/100 =
                        // 180.
                        mDownloadPW.setProgress(task.getCurrentPercentage() * 360 / 100);
                        mDownloadPW.setText("E");
                    }
                    break;

                    case 1: {// 等待下载
                        mDownloadIv.setVisibility(View.GONE);
                        mDownloadPW.setVisibility(View.VISIBLE);
                        mDownloadPW.setProgress(0);
                        mDownloadPW.setText("W");
                        // The waiting task gets a listener without a total; its onStart call
                        // supplies the file size later.
                        task.setDListener(new DListener(headline));
                    }
                    break;

                    case 0: // 初始化
                    case 2: // 已开始
                    case 3: { // 下载中
                        mDownloadIv.setVisibility(View.GONE);
                        mDownloadPW.setVisibility(View.VISIBLE);
                        mDownloadPW.setProgress(task.getCurrentPercentage() * 360 / 100);
                        mDownloadPW.setText(task.getCurrentPercentage() + "%");
                        // Re-attaching the listener routes progress of the running task to this
                        // holder, and passing totalBytes keeps the percentages correct before
                        // onStart.
                        task.setDListener(new DListener(task.totalBytes, headline));
                    }
                    break;

                    // No listener is attached while paused; clickProgress attaches one when
                    // resuming.
                    case 4: {// 下载暂停
                        mDownloadIv.setVisibility(View.GONE);
                        mDownloadPW.setVisibility(View.VISIBLE);
                        mDownloadPW.setProgress(task.getCurrentPercentage() * 360 / 100);
                        mDownloadPW.setText("P");
                    }
                    break;

                    case 5: {// 下载完成
                        mDownloadIv.setVisibility(View.VISIBLE);
                        mDownloadPW.setVisibility(View.GONE);
                        mDownloadIv.setImageResource(R.drawable.headline_download_finished);
                        // Completed downloads show the finished icon and stop accepting taps.
                        mDownloadIv.setClickable(false);
                    }
                    break;

                    default:
                        break;
                }
            }
        }

        @Override
        public void showToast(String msg) {
            Toast.makeText(itemView.getContext(), msg, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void setDownloadBtn(boolean isClickable) {
            // Lets the presenter switch whether the download icon accepts taps.
            mDownloadIv.setClickable(isClickable);
        }

        @Override
        public void onDetailsLoaded(Headline headline, List<HeadlineDetail> details) {
            // Stores the details that the presenter fetched after checkThenGetDetail requested
            // them.
            HLDBManager.getInstance().saveDetails(details);
        }

        @Override
        public void onCheckCreditThenDownloadPassed(int userId, Headline headline) {// 通过了信用的检测, 则询问用户是否要消费积分下载
            // Asks the user to confirm spending IHeadlineManager.downloadCredit; confirming calls
            // deductCreditThenDownload, which leads to onDeductCreditFinished, and cancelling only
            // closes the dialog.
            new AlertDialog.Builder(itemView.getContext())
                    .setTitle(R.string.hint)
                    .setMessage("下载需要扣除" + IHeadlineManager.downloadCredit + "积分,是否下载?")
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            mPresenter.deductCreditThenDownload(userId, headline);
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        }

        @Override
        public void onDeductCreditFinished(Headline headline, int deductCredit, int finalCredit) {

            // Runs the same steps as the VIP path, but only after the credit has been deducted.
            checkThenGetDetail(headline);

            directlyDownload(headline, PathUtil.getMediaPath(itemView.getContext()));

            // The deducted amount is shown negated, so a deduction of 5 with 95 left is formatted
            // with -5 and 95.
            showToast(itemView.getResources().getString(R.string.headline_download_credit_hint, -deductCredit, finalCredit));

            // Updates the cached credit to the final value the presenter reported.
            IyuUserManager.getInstance().updateUserCredit(finalCredit);
        }

        @Override
        public Context getContext() {
            return this.itemView.getContext();
        }

        private void checkThenGetDetail(Headline headline) {
            // Details are requested only when none are stored locally, and the download starts
            // without waiting for them.
            List<HeadlineDetail> details = HLDBManager.getInstance().findDetails(headline.id, headline.type);
            if (details.size() <= 0) {
                mPresenter.getDetail(headline);
            }
        }

        /**
         * Builds a task from the headline's tag, the media path, the file name and the URL, then
         * queues it with a listener that learns the size on start.
         */
        private void directlyDownload(Headline headline, String path) {
            DLTaskInfo taskInfo = new DLTaskInfo();

            taskInfo.tag = headline.getDownloadTag();
            taskInfo.filePath = path;
            Timber.i("buildSavingDirectory: %s", taskInfo.filePath);

            taskInfo.fileName = buildSavingFilename(headline);
            Timber.i("buildSavingFilename: %s", taskInfo.fileName);

            String url = buildDownloadUrl(headline);
            taskInfo.initalizeUrl(url);
            taskInfo.setDListener(new DListener(headline));
            // Callbacks can arrive after this holder was rebound, so task is replaced only if the
            // holder still shows the same headline.
            if (headline.equals(this.headline)) {
                task = taskInfo;
            }
            mDLManager.addDownloadTask(taskInfo);
        }

        @Nullable
        private String buildSavingFilename(Headline headline) {
            switch (headline.type) {
                case "voa":
                case "bbc":
                case "song":
                case "csvoa":
                    return headline.type + "_" + headline.id + "_.mp3";
                case "voavideo":
                case "meiyu":
                case "bbcwordvideo":
                case "ted":
                case "topvideos":
                case "headline":
                case "japanvideos":
                    return headline.type + "_" + headline.id + "_.mp4";
            }
            return null;
        }

        @Nullable
        private String buildDownloadUrl(Headline headline) {
            // VIP users get a different host prefix; the audio types below ignore it and use
            // headline.sound directly.
            String prefix = IyuUserManager.getInstance().isVip() ? "http://staticvip." : "http://static0.";
            switch (headline.type) {
                case "bbc":
                case "song":
                case "csvoa":
                case "voa": {
                    return headline.sound;
                }

                case "headline": {
                    // The whole URL is lowercased and ".mp3" is swapped for ".mp4", so a sound of
                    // "A/B.mp3" ends as ".../news/essay/a/b.mp4".
                    return (prefix + CommonVars.domain + "/news/essay/" + headline.sound).toLowerCase().replace(".mp3", ".mp4");
                }

                case "voavideo":
                case "meiyu":
                case "ted":
                case "topvideos":
                case "japanvideos": {
                    // These video types build the path from headline.id, whereas "bbcwordvideo"
                    // below uses a different folder.
                    return prefix + CommonVars.domain + "/video/voa/" + headline.id + ".mp4";
                }

                case "bbcwordvideo": {
                    return prefix + CommonVars.domain + "/video/minutes/" + headline.id + ".mp4";
                }
            }
            return null;
        }

        /**
         * Bound to the headline it was created for. UI updates run only while the holder still
         * shows that headline, because the holder may have been recycled, but the record insert in
         * onFinish always runs.
         */
        private class DListener extends SimpleDListener {
            /**
             * File size in bytes; it stays 0 until onStart or the two-argument constructor sets
             * it, and percentages are 0 until then.
             */
            private int total;
            private Headline mHeadline;

            DListener(Headline headline) {
                this.mHeadline = headline;
            }

            DListener(int total, Headline headline) {
                this.total = total;
                this.mHeadline = headline;
            }

            @Override
            public void onStart(String fileName, String realUrl, int fileSize) {
                // The size reported at start replaces any earlier total, including the one passed
                // to the constructor.
                total = fileSize;
                if (mHeadline.equals(SmallHolder.this.headline)) {
                    mDownloadIv.setVisibility(View.GONE);
                    mDownloadPW.setVisibility(View.VISIBLE);
                    mDownloadPW.setProgress(0);
                    mDownloadPW.setText("0%");
                }
            }

            @Override
            public void onProgress(int process) {
                if (mHeadline.equals(SmallHolder.this.headline)) {
                    int percentage = getCurrentPercentage(process);
                    mDownloadPW.setProgress(percentage * 360 / 100);
                    mDownloadPW.setText(percentage + "%");
                }
            }

            @Override
            public void onStop(int currentSize) {
                if (mHeadline.equals(SmallHolder.this.headline)) {
                    int percentage = getCurrentPercentage(currentSize);
                    mDownloadPW.setProgress(percentage * 360 / 100);
                    mDownloadPW.setText("P");
                }
            }

            @Override
            public void onFinish(File file) {
                if (mHeadline.equals(SmallHolder.this.headline)) {
                    mDownloadPW.setVisibility(View.GONE);
                    mDownloadIv.setVisibility(View.VISIBLE);
                    mDownloadIv.setImageResource(R.drawable.headline_download_finished);
                }
                // The downloaded item is recorded even if the row has moved on, so the record
                // never depends on what is on screen.
                BasicDLPart part = HeadlineTransformUtils.toDLPart(mHeadline,
                        "headline_library", Constant.SDF.format(new Date()));
                BasicDLDBManager.getInstance().insertBasicHDsDLPart(part);
            }

            @Override
            public void onError(int status, String error) {
                if (mHeadline.equals(SmallHolder.this.headline)) {
                    mDownloadPW.setText("E");
                }
            }

            /**
             * For totals of 10000 or more, total is divided by 100 first to keep the math within
             * int range. For example, 500000 of 2000000 gives 500000/20000 = 25. Smaller totals
             * use 100*current/total, so 1000 of 5000 gives 20, and a zero total returns 0 instead
             * of dividing by zero.
             */
            private int getCurrentPercentage(int currentSize) {
                if (total >= 10000) {
                    return currentSize / (total / 100);
                } else if (total > 0) {
                    return 100 * currentSize / total;
                }
                return 0;
            }
        }

    }

}
