/*
 * Shows search-result headlines as RecyclerView rows. Each row gets its titles, a
 * type-and-category label, date, view count and thumbnail, plus a favourite toggle and a download
 * control when the headline's type allows them. Favourites are read and written per logged-in user
 * through BasicFavorDBManager. Downloads are DLManager tasks looked up by the headline's download
 * tag; each task's DListener updates the row only while that row still shows the headline it was
 * made for. A download click goes from a network check to the external PermissionRequester, then
 * onDownloadPermissionGranted, then either a direct download for VIP users or a credit check whose
 * view callbacks (onCheckCreditThenDownloadPassed, onDeductCreditFinished) finish the job.
 */
package com.zaldenix.module.headlinesearch.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.dlex.bizs.DLTaskInfo;
import com.zaldenix.dlex.interfaces.SimpleDListener;
import com.zaldenix.headlinelibrary.Constant;
import com.zaldenix.headlinelibrary.HeadlineType;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.data.local.db.HLDBManager;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.headlinelibrary.ui.common.DLHolderMvpView;
import com.zaldenix.headlinelibrary.ui.common.DLHolderPresenter;
import com.zaldenix.headlinelibrary.util.HeadlineNetWorkState;
import com.zaldenix.headlinelibrary.util.HeadlineTransformUtils;
import com.zaldenix.headlinelibrary.util.PathUtil;
import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.dl.BasicDLDBManager;
import com.zaldenix.module.dl.BasicDLPart;
import com.zaldenix.module.favor.data.local.BasicFavorDBManager;
import com.zaldenix.module.favor.data.model.BasicFavorPart;
import com.zaldenix.module.headlinesearch.R;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.widget.pw.ProgressWheel;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

/**
 * Holders are recycled, so every per-row value is rebuilt in SearchHolder.setItem from the
 * headline at the bound position.
 */
public class SearchTypeAdapter extends RecyclerView.Adapter<SearchTypeAdapter.SearchHolder> {

    /**
     * setData stores the caller's list itself, not a copy, so later addData and clear change that
     * same list.
     */
    private List<Headline> mData;

    private final BasicFavorDBManager mBasicFavorDBManager;

    private final DLManager mDLManager;

    /**
     * May stay null; row clicks are then ignored.
     */
    private OnItemClickListener mListener;

    /**
     * May stay null; a download click with a network connection then does nothing.
     */
    private PermissionRequester mPermissionRequester;

    /**
     * Starts with an empty list so getItemCount, addData and clear work before any setData call.
     */
    public SearchTypeAdapter() {
        this.mData = new ArrayList<>();
        mBasicFavorDBManager = BasicFavorDBManager.getInstance();
        mDLManager = DLManager.getInstance();
    }

    /**
     * Refreshes the whole list rather than single items.
     */
    public void setData(List<Headline> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * Appends to whatever list is current, including one handed in through setData.
     */
    public void addData(List<Headline> data) {
        this.mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Skips the refresh when the list is already empty.
     */
    public void clear() {
        if (mData.size() > 0) {
            mData.clear();
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mListener = l;
    }

    public void setPermissionRequester(PermissionRequester r) {
        this.mPermissionRequester = r;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public SearchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.headlinesearch_item_search_type, parent, false);
        return new SearchHolder(view);
    }

    /**
     * Binding only hands the headline to the holder; all view logic lives in setItem.
     */
    @Override
    public void onBindViewHolder(@NonNull final SearchHolder holder, int position) {
        holder.setItem(mData.get(position));
    }

    /**
     * One row, acting as the view for its own DLHolderPresenter, which handles detail loading and
     * the credit flow for downloads.
     */
    class SearchHolder extends RecyclerView.ViewHolder implements DLHolderMvpView {
        TextView tv_headlines_type;

        TextView tv_title_cn;

        ImageView iv_headlines;

        ImageView iv_player_icon;

        TextView tv_title_en;

        TextView tv_create_time;

        TextView tv_view_count;

        ImageView iv_headlines_collect;

        FrameLayout mDownloadContainer;

        ImageView iv_download_state;

        ProgressWheel mProgressWheel;

        /**
         * The headline currently bound; listeners and click handlers compare against it because
         * the holder can be rebound at any time.
         */
        Headline headline;
        /**
         * The download task for the bound headline, or null when DLManager has none; refreshed on
         * every bind and cleared when a finished file is found missing.
         */
        DLTaskInfo task;
        /**
         * Created once per holder and attached in the constructor, so it outlives rebinding to
         * other headlines.
         */
        private DLHolderPresenter mPresenter;

        public SearchHolder(@NonNull View itemView) {
            super(itemView);
            tv_headlines_type = itemView.findViewById(R.id.tv_headlines_type);
            tv_title_cn = itemView.findViewById(R.id.tv_headlines_title_cn);
            iv_headlines = itemView.findViewById(R.id.iv_headlines);
            iv_player_icon = itemView.findViewById(R.id.headline_iv_play_img);
            tv_title_en = itemView.findViewById(R.id.tv_headlines_title_en);
            tv_create_time = itemView.findViewById(R.id.tv_create_time);
            tv_view_count = itemView.findViewById(R.id.tv_view_count);
            iv_headlines_collect = itemView.findViewById(R.id.iv_headlines_collect);
            mDownloadContainer = itemView.findViewById(R.id.frame_download_container);
            iv_download_state = itemView.findViewById(R.id.iv_headline_download_state);
            mProgressWheel = itemView.findViewById(R.id.progress_wheel);
            // Listeners are set once here and read the headline and task fields when clicked, so
            // they always act on the row's current item.
            itemView.findViewById(R.id.card_container)
                    .setOnClickListener(this::clickItem);
            iv_headlines_collect.setOnClickListener(this::clickCollect);
            iv_download_state.setOnClickListener(this::clickDownload);
            mProgressWheel.setOnClickListener(this::clickProgressWheel);

            mPresenter = new DLHolderPresenter();
            mPresenter.attachView(this);
        }

        /**
         * Sets every view for the given headline, including hiding the favourite and download
         * parts, so nothing is left over from the holder's previous item.
         */
        public void setItem(Headline headline) {
            this.headline = headline;

            // Drops line breaks and outer spaces, e.g. "Hello\nWorld " becomes "HelloWorld".
            tv_title_en.setText(headline.title.replace("\n", "").trim());
            tv_title_cn.setText(headline.titleCn.replace("\n", "").trim());

            // The label joins the localized type name and the category with a hyphen.
            String label = itemView.getResources()
                    .getString(HeadlineType.getHeadlineTypeNameId(headline.type))
                    + "-" + headline.categoryName;
            tv_headlines_type.setText(label);
            tv_view_count.setText(itemView.getContext().getString(R.string.headline_view_count_info, headline.readCount));

            // Keeps only the first ten characters; a null or shorter value leaves the text as it
            // was.
            if (null != headline.createTime && headline.createTime.length() >= 10) {
                tv_create_time.setText(headline.createTime.substring(0, 10));
            }

            // The play overlay appears only for video types.
            iv_player_icon.setVisibility(HeadlineType.isVideo(headline.type) ? View.VISIBLE : View.GONE);
            Glide.with(itemView.getContext())
                    .load(headline.getPic())
                    .placeholder(R.drawable.headline_loading)
                    .error(R.drawable.headline_failed)
                    .fitCenter()
                    .into(iv_headlines);

            // The collect icon is shown and its state read from the database only for types that
            // allow collecting.
            if (HeadlineType.couldCollect(headline.type)) {
                iv_headlines_collect.setVisibility(View.VISIBLE);
                setCollectPart();
            } else {
                iv_headlines_collect.setVisibility(View.GONE);
            }

            // The download control is shown and its state read from DLManager only for types that
            // allow downloading.
            if (HeadlineType.couldDownload(headline.type)) {
                mDownloadContainer.setVisibility(View.VISIBLE);
                setDownloadPart();
            } else {
                mDownloadContainer.setVisibility(View.GONE);
            }
        }

        /**
         * Reads the favourite record for this headline, the current user id and the type to choose
         * the icon.
         */
        private void setCollectPart() {
            BasicFavorPart part = mBasicFavorDBManager.queryBasicHDsFavorPart(headline.id,
                    String.valueOf(IyuUserManager.getInstance().getUserId()), headline.type);
            // Only a record whose flag is "1" counts as collected; no record or any other flag
            // shows the not-collected icon.
            if (part == null || !part.getFlag().equals("1")) {
                iv_headlines_collect.setImageResource(R.drawable.headline_collect_not);
            } else {
                iv_headlines_collect.setImageResource(R.drawable.headline_collect);
            }
        }

        /**
         * Rebuilds the download control from the task's state, re-enabling both clickable views
         * first because setDownloadBtn may have disabled the icon for a previous item.
         */
        private void setDownloadPart() {
            iv_download_state.setClickable(true);
            mProgressWheel.setClickable(true);

            // Tasks are keyed by the headline's download tag, so a download begun earlier, even
            // from another holder, is found again here.
            task = mDLManager.getDLTaskInfo(headline.getDownloadTag());

            // With no task the plain download icon is shown and clicking it starts the permission
            // flow.
            if (task == null) {
                mProgressWheel.setVisibility(View.GONE);

                iv_download_state.setVisibility(View.VISIBLE);
                iv_download_state.setImageResource(R.drawable.headline_download_not_started);
            } else {
                // The state values are DLManager's; only 5 shows the finished icon, every other
                // handled value shows the progress wheel.
                switch (task.state) {
                    case 0:
                    case 2:
                    case 3:
                        iv_download_state.setVisibility(View.GONE);
                        mProgressWheel.setVisibility(View.VISIBLE);
                        // Percent becomes the wheel's 0–360 scale with integer maths, e.g. 33%
                        // gives 33*360/100 = 118.
                        mProgressWheel.setProgress(task.getCurrentPercentage() * 360 / 100);
                        mProgressWheel.setText(task.getCurrentPercentage() + "%");
                        // A fresh listener bound to this headline replaces the task's old one,
                        // which may still point at another row's headline; passing totalBytes lets
                        // progress be computed before onStart supplies the length.
                        task.setDListener(new DListener(task.totalBytes, headline));
                        break;
                    case 1:
                        iv_download_state.setVisibility(View.GONE);
                        mProgressWheel.setVisibility(View.VISIBLE);
                        mProgressWheel.setProgress(0);
                        mProgressWheel.setText("W");
                        // Here the total starts at 0 and is set from the file length when onStart
                        // fires.
                        task.setDListener(new DListener(headline));
                        break;
                    // No listener is attached for this state or for -1; clickProgressWheel
                    // attaches one when the task is resumed.
                    case 4:
                        iv_download_state.setVisibility(View.GONE);
                        mProgressWheel.setVisibility(View.VISIBLE);
                        mProgressWheel.setProgress(task.getCurrentPercentage() * 360 / 100);
                        mProgressWheel.setText("P");
                        break;
                    case 5:
                        iv_download_state.setVisibility(View.VISIBLE);
                        mProgressWheel.setVisibility(View.GONE);
                        iv_download_state.setImageResource(R.drawable.headline_download_finished);
                        break;
                    case -1:
                        iv_download_state.setVisibility(View.GONE);
                        mProgressWheel.setVisibility(View.VISIBLE);
                        mProgressWheel.setProgress(task.getCurrentPercentage() * 360 / 100);
                        mProgressWheel.setText("E");
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Passes the bound headline, not the position, to the listener.
         */
        void clickItem(View view) {
            if (mListener != null)
                mListener.onItemClick(headline);
        }

        /**
         * Toggles the favourite for a logged-in user, writing the database and swapping the icon
         * right away.
         */
        void clickCollect(View view) {
            if (IyuUserManager.getInstance().checkUserLogin()) {
                BasicFavorPart part = mBasicFavorDBManager.queryBasicHDsFavorPart(headline.id,
                        String.valueOf(IyuUserManager.getInstance().getUserId()), headline.type);

                // Uncollecting keeps the record but sets both flag and synflg to "0", so the
                // change is an update, not a delete.
                if (part != null && part.getFlag().equals("1")) {
                    part.setFlag("0");
                    part.setSynflg("0");
                    iv_headlines_collect.setImageResource(R.drawable.headline_collect_not);
                    mBasicFavorDBManager.updateBasicHDsFavorPart(part);
                } else {
                    // Any other case, including an existing record whose flag is not "1", builds a
                    // new record stamped with the current time in Constant.SDF format and saves
                    // it.
                    BasicFavorPart part1 = HeadlineTransformUtils.toFavorPart(headline, String.valueOf(IyuUserManager
                            .getInstance().getUserId()), "0", "headline_library", "1",
                            Constant.SDF.format(new Date()));
                    mBasicFavorDBManager.saveBasicHDsFavorPart(part1);
                    iv_headlines_collect.setImageResource(R.drawable.headline_collect);
                }
            } else {
                // Users who are not logged in only see an informational dialog with a single
                // confirm button.
                showDialog(itemView.getContext(),
                        "\u4e3a\u4e86\u5e2e\u60a8\u8fdb\u884c\u7f51\u9875\u4e0e\u79fb\u52a8\u7aef\u591a\u5e94\u7528\u7684\u6587\u7ae0\u540c\u6b65\uff0c\u8bf7\u60a8\u5148\u767b\u5f55\u8d26\u6237~");
            }
        }

        /**
         * Without a connection a toast is shown and permission is never requested.
         */
        void clickDownload(View view) {
            if (HeadlineNetWorkState.isConnectingToInternet(itemView.getContext())) {
                if (mPermissionRequester != null) {
                    mPermissionRequester.requestDownloadPermission(this);
                }
            } else {
                Toast.makeText(itemView.getContext(), R.string.headline_no_internet, Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Acts on the wheel according to the task's current state; with no task, or a state not
         * listed, nothing happens.
         */
        void clickProgressWheel(View view) {
            if (task != null) {
                switch (task.state) {
                    case 1:
                        showMessage("下载任务正在等待");
                        break;
                    // States 1 and 0 only show a toast.
                    case 0:
                        showMessage("正在初始化");
                        break;
                    case -1:
                    case 4:
                        // A new listener is attached before resuming so progress reaches this row
                        // with the known total.
                        task.setDListener(new DListener(task.totalBytes, headline));
                        mDLManager.resumeTask(task);
                        break;
                    // These two states stop the running task.
                    case 2:
                    case 3:
                        mDLManager.stopTask(task);
                        break;
                }
            }

        }

        /**
         * Continues the download click after permission is granted; only a null task or a task in
         * state 5 leads to any action.
         */
        public void onDownloadPermissionGranted() {
            if (task == null) {
                if (IyuUserManager.getInstance().checkUserLogin()) {
                    if (IyuUserManager.getInstance().isVip()) {
                        // The detail text is fetched only if it is not cached, and the download
                        // starts without waiting for it.
                        checkThenGetDetail(headline);
                        directlyDownload(headline, PathUtil.getMediaPath(itemView.getContext()));
                    } else {
                        // Non-VIP users go through the presenter's credit check;
                        // onCheckCreditThenDownloadPassed picks up from there.
                        mPresenter.checkUserCreditThenDownload(IyuUserManager.getInstance().getUserId(), headline);
                    }
                } else {
                    showDialog(itemView.getContext(), "\u8bf7\u60a8\u5148\u767b\u5f55\u8d26\u6237~");
                }
            } else if (task.state == 5) {
                if (task.isFileExist()) {
                    Toast.makeText(itemView.getContext(), "已下载", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(itemView.getContext(), "文件已丢失", Toast.LENGTH_SHORT).show();
                    // The finished task is cancelled and forgotten, and the icon reset, so the
                    // next click starts a new download.
                    mDLManager.cancelTask(task);
                    task = null;
                    iv_download_state.setImageResource(R.drawable.headline_download_not_started);
                    iv_download_state.setClickable(true);
                }
            }

        }

        /**
         * A plain notice with a confirm button that only closes it.
         */
        private void showDialog(Context context, String message) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.hint)
                    .setMessage(message)
                    .setPositiveButton(R.string.confirm, null)
                    .create()
                    .show();
        }

        /**
         * Lets the presenter turn clicks on the download icon on or off.
         */
        @Override
        public void setDownloadBtn(boolean clickable) {
            iv_download_state.setClickable(clickable);
        }

        public void showMessage(int id) {
            Toast.makeText(itemView.getContext(), id, Toast.LENGTH_SHORT).show();
        }

        @Override
        public Context getContext() {
            return itemView.getContext();
        }

        @Override
        public void showToast(String message) {
            showMessage(message);
        }

        public void showMessage(String message) {
            Toast.makeText(itemView.getContext(), message, Toast.LENGTH_SHORT).show();
        }

        /**
         * Stored details make later checkThenGetDetail calls for this headline return early.
         */
        @Override
        public void onDetailsLoaded(Headline headline, List<HeadlineDetail> details) {
            HLDBManager.getInstance().saveDetails(details);
        }

        /**
         * Asks the user to confirm spending IHeadlineManager.downloadCredit; only the confirm
         * button continues, via deductCreditThenDownload.
         */
        @Override
        public void onCheckCreditThenDownloadPassed(int userId, Headline headline) {
            new AlertDialog.Builder(itemView.getContext())
                    .setTitle(R.string.hint)
                    .setMessage("下载需要扣除" + IHeadlineManager.downloadCredit + "积分,是否下载?")
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            mPresenter.deductCreditThenDownload(userId, headline);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }

        /**
         * Starts the download after credit is deducted, shows the deducted and remaining credit
         * and stores the new balance on the user; deductedCredit is negated first, so -5 would
         * show as 5.
         */
        @Override
        public void onDeductCreditFinished(Headline headline, int deductedCredit, int currentCredit) {
            checkThenGetDetail(headline);
            directlyDownload(headline, PathUtil.getMediaPath(itemView.getContext()));
            showMessage(itemView.getResources().getString(
                    R.string.headline_download_credit_hint,
                    deductedCredit * -1, currentCredit));
            IyuUserManager.getInstance().updateUserCredit(currentCredit);
        }

        /**
         * Asks the presenter for details only when the local database has none for this id and
         * type.
         */
        private void checkThenGetDetail(Headline headline) {
            List<HeadlineDetail> details = HLDBManager.getInstance()
                    .findDetails(headline.id, headline.type);
            if (details.size() > 0) {
                return;
            }

            mPresenter.getDetail(headline);
        }

        /**
         * Builds a task with tag, folder, filename and URL from the given headline and queues it
         * in DLManager.
         */
        private void directlyDownload(final Headline headline, String savingDir) {
            DLTaskInfo task = new DLTaskInfo();
            task.tag = headline.getDownloadTag();
            task.filePath = savingDir;
            Timber.i("buildSavingDirectory: %s", savingDir);
            task.fileName = buildSavingFilename(headline);
            Timber.i("buildSavingFilename: %s", task.fileName);
            task.initalizeUrl(buildDownloadUrl(headline));
            task.setDListener(new DListener(headline));

            // The holder keeps the task only if it still shows this headline, since it may have
            // been rebound while the credit dialog or request was pending.
            if (headline.equals(this.headline)) {
                this.task = task;
            }
            mDLManager.addDownloadTask(task);
        }

        /**
         * Audio types get .mp3 and video types .mp4; any other type leaves the name null.
         */
        private String buildSavingFilename(Headline headline) {
            String filename = null;

            switch (headline.type) {
                case "voa":
                case "bbc":
                case "song":
                case "csvoa":
                    // For example type "voa" with id "123" gives "voa_123_.mp3".
                    filename = headline.type + "_" + headline.id + "_" + ".mp3";
                    break;

                case "voavideo":
                case "meiyu":
                case "topvideos":
                case "japanvideos":
                case "ted":
                case "bbcwordvideo":
                    filename = headline.type + "_" + headline.id + "_" + ".mp4";
                    break;
            }

            return filename;
        }

        /**
         * First maps the type string to an index, then the index to a URL; unknown types map to
         * -1.
         */
        private String buildDownloadUrl(Headline headline) {
            int type;
            switch (headline.type) {
                case "voavideo":
                    type = 0;
                    break;
                case "meiyu":
                    type = 1;
                    break;
                case "ted":
                    type = 2;
                    break;
                case "japanvideos":
                    type = 3;
                    break;
                case "topvideos":
                    type = 4;
                    break;
                case "bbcwordvideo":
                    type = 5;
                    break;
                case "bbc":
                    type = 6;
                    break;
                case "csvoa":
                    type = 7;
                    break;
                case "voa":
                    type = 8;
                    break;
                case "song":
                    type = 9;
                    break;
                default:
                    type = -1;
                    break;
            }

            switch (type) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    if (IyuUserManager.getInstance().isVip()) {
                        return "http://staticvip." + CommonVars.domain + "/video/voa/" + headline.id + ".mp4";
                    } else {
                        return "http://video." + CommonVars.domain + "/voa/" + headline.id + ".mp4";
                    }
                case 5:
                    return "http://video." + CommonVars.domain + "/minutes/" + headline.id + ".mp4";
                case 6:
                case 7:
                case 8:
                case 9:
                // Audio types and unknown types fall back to the headline's own sound field.
                default:
                    return headline.sound;
            }
        }

        /**
         * Download callbacks for one headline; view updates run only while the holder's current
         * headline equals the listener's, but the download record is written regardless.
         */
        private class DListener extends SimpleDListener {
            /**
             * The byte total used for percentages; replaced by the file length in onStart.
             */
            private int total;
            private Headline mHeadline;

            /**
             * Used when the total is not yet known; percentages stay 0 until onStart sets it.
             */
            DListener(Headline headlines) {
                this.total = 0;
                this.mHeadline = headlines;
            }

            /**
             * Used when the task already reports its total, so progress can be computed before any
             * onStart.
             */
            DListener(int total, Headline headlines) {
                this.total = total;
                this.mHeadline = headlines;
            }

            @Override
            public void onStart(String fileName, String realUrl, int fileLength) {
                // The reported length becomes the base for all later percentages.
                this.total = fileLength;

                // A recycled row showing another headline is left untouched.
                if (mHeadline.equals(headline)) {
                    iv_download_state.setVisibility(View.GONE);
                    mProgressWheel.setVisibility(View.VISIBLE);
                    mProgressWheel.setProgress(0);
                    mProgressWheel.setText("0%");
                }
            }

            @Override
            public void onProgress(int curProgress) {
                if (mHeadline.equals(headline)) {
                    int percentage = getCurrentPercentage(curProgress);
                    mProgressWheel.setProgress(percentage * 360 / 100);
                    mProgressWheel.setText(percentage + "%");
                }
            }

            @Override
            public void onStop(int curProgress) {
                if (mHeadline.equals(headline)) {
                    mProgressWheel.setProgress(getCurrentPercentage(curProgress) * 360 / 100);
                    mProgressWheel.setText("P");
                }
            }

            @Override
            public void onFinish(File file) {
                if (mHeadline.equals(headline)) {
                    mProgressWheel.setVisibility(View.GONE);

                    iv_download_state.setVisibility(View.VISIBLE);
                    iv_download_state.setImageResource(R.drawable.headline_download_finished);
                }

                // Every completed file is recorded in BasicDLDBManager, stamped with the current
                // time, even if the row now shows something else.
                BasicDLPart part = HeadlineTransformUtils.toDLPart(mHeadline, "headline_library",
                        Constant.SDF.format(new Date()));
                BasicDLDBManager.getInstance()
                        .insertBasicHDsDLPart(part);
            }

            @Override
            public void onError(int status, String error) {
                if (mHeadline.equals(headline)) {
                    mProgressWheel.setText("E");
                }
            }

            /**
             * Turns a byte count into a whole percent; with no total known yet it returns 0.
             */
            private int getCurrentPercentage(int curProgress) {
                final int THRESHOLD = 10000;
                // For large totals, dividing the total by 100 first keeps curProgress*100 from
                // overflowing int; e.g. total 50000 gives 500, and 12500 bytes give 25. Below
                // 10000, total 5000 with 1250 bytes gives 1250*100/5000 = 25.
                if (total >= THRESHOLD) {
                    int temp = total / 100;
                    return curProgress / temp;
                } else {
                    if (total > 0) {
                        return curProgress * 100 / total;
                    } else {
                        return 0;
                    }
                }
            }
        }
    }

    /**
     * Supplied from outside the adapter; it gets the holder so it can reach the holder's public
     * onDownloadPermissionGranted.
     */
    interface PermissionRequester {
        void requestDownloadPermission(SearchHolder holder);
    }

    /**
     * Receives the headline of the tapped card.
     */
    interface OnItemClickListener {
        void onItemClick(Headline headline);
    }
}
