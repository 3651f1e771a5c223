/*
 * Binds a list of courses into RecyclerView rows and drives each row's purchase, play and download
 * controls. setData stores the list with a purchase flag and owner, pack and group ids, and
 * onBindViewHolder passes each Course to a CourseHolder through setItem. A course with both PPT
 * and video is downloaded as one CourseDLTask through CourseDLManager. Every other course is
 * downloaded as a single DLTaskInfo through the injected DLManager. Listeners attached to running
 * tasks send start, progress, stop, error and finish events back to the holder's icons and
 * progress bar. Those events are ignored once the holder has been rebound to a different course.
 */
package com.zaldenix.imooclib.ui.content;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.dlex.bizs.DLTaskInfo;
import com.zaldenix.dlex.interfaces.SimpleDListener;
import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.local.IMoocDBManager;
import com.zaldenix.imooclib.data.model.Course;
import com.zaldenix.imooclib.data.model.MbText;
import com.zaldenix.imooclib.ui.av.PPTActivity;
import com.zaldenix.imooclib.ui.av.TextActivity;
import com.zaldenix.imooclib.ui.av.VideoActivity;
import com.zaldenix.imooclib.util.PathUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Every holder reads the adapter's download manager, database manager and setData values through
 * inner-class access, so one setData call changes the behaviour of all rows.
 */
public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseHolder> {

    /**
     * Starts empty so getItemCount returns 0 before setData is called; setData replaces it with
     * the caller's list itself, not a copy.
     */
    private List<Course> mData = new ArrayList<>();
    /**
     * Read only by needToBuy; combined with the course cost and VIP check, it decides whether a
     * row shows the buy icon or the download controls.
     */
    private boolean mPurchased = false;
    /**
     * Passed to the content activities and used to build the video and audio download URLs.
     */
    private int mOwnerId;
    /**
     * Part of every download tag, the combined-task query, the MbText request and the activity
     * intents, so the same course in two packs is tracked as two downloads.
     */
    private int mPackId;
    private int mGroupId;
    /**
     * Holds single-file DLTaskInfo tasks, which are found again by the tag built from the course
     * and pack id.
     */
    private final DLManager mDLManager;
    /**
     * Used only to save the MbText lists that the presenter delivers to a holder.
     */
    private final IMoocDBManager mDBManager;

    public CourseAdapter(final DLManager downloadManager, final IMoocDBManager dbManager) {
        this.mDLManager = downloadManager;
        this.mDBManager = dbManager;
    }

    /**
     * Replaces the list and all row settings at once and redraws every row, because the purchase
     * flag and ids change what each row shows.
     */
    public void setData(List<Course> data, boolean purchased, int ownerId, int packId, int groupId) {
        mData = data;
        mPurchased = purchased;
        mOwnerId = ownerId;
        mPackId = packId;
        mGroupId = groupId;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public CourseHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Passing false for attachToRoot lets RecyclerView add the row to the parent itself.
        return new CourseHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.imooc_item_course, parent, false));
    }

    @Override
    public void onBindViewHolder(final CourseHolder holder, int position) {
        Course course = mData.get(position);
        holder.setItem(course);
    }

    /**
     * A holder keeps the task for the course it currently shows: tdTask for PPT-plus-video courses
     * and task for single-file courses. setItem refreshes these on every bind.
     */
    class CourseHolder extends RecyclerView.ViewHolder implements CourseHolderMvpView {

        ImageView mDownloadIv;
        TextView mDurationTv;
        TextView mTitleTv;
        RelativeLayout itemcontent;
        ProgressBar mProgressBar;
        ImageView mVideoIv;
        ImageView mAudioIv;
        ImageView mPlayIv;
        ImageView mErrorIv;
        ImageView mRestartIv;
        ImageView mPauseIv;
        ImageView mBuyIv;

        /**
         * The course currently bound; the listeners compare their own course to it by reference
         * before touching any view.
         */
        private Course course;

        /**
         * Set by setDownloadMulti's query or by doDownloadMulti; the click handlers read it only
         * when the course has both PPT and video.
         */
        CourseDLTask tdTask;
        /**
         * Single-file task from DLManager; setDownloadMulti nulls it so the single-file path never
         * acts on a task from an earlier bind.
         */
        DLTaskInfo task;

        CourseHolderPresenter mPresenter;

        public CourseHolder(final View itemView) {
            super(itemView);
            mDownloadIv = itemView.findViewById(R.id.image_download);
            mDurationTv = itemView.findViewById(R.id.text_duration);
            mTitleTv = itemView.findViewById(R.id.text_title);
            itemcontent = itemView.findViewById(R.id.relative_container);
            mProgressBar = itemView.findViewById(R.id.progress_bar);
            mVideoIv = itemView.findViewById(R.id.image_video);
            mAudioIv = itemView.findViewById(R.id.image_audio);
            mPlayIv = itemView.findViewById(R.id.image_play);
            mErrorIv = itemView.findViewById(R.id.image_error);
            mRestartIv = itemView.findViewById(R.id.image_restart_download);
            mPauseIv = itemView.findViewById(R.id.image_pause_download);
            mBuyIv = itemView.findViewById(R.id.image_buy);

            // The whole row opens content, and the icons act on the download. The error and
            // restart icons share restartTask because both states resume in the same way.
            itemView.findViewById(R.id.relative_main_container).setOnClickListener(this::clickToPlay);
            mBuyIv.setOnClickListener(this::clickBuy);
            mDownloadIv.setOnClickListener(this::clickDownload);
            mPauseIv.setOnClickListener(this::clickPause);
            mPlayIv.setOnClickListener(this::clickFinish);
            mRestartIv.setOnClickListener(this::restartTask);
            mErrorIv.setOnClickListener(this::restartTask);

            // The holder attaches itself as the presenter's view, so MbText results come back
            // through onMbTextsLoaded and messages come back through showToast.
            mPresenter = new CourseHolderPresenter();
            mPresenter.attachView(this);
        }

        // 点击item播放
        void clickToPlay(View v) {
            // An unpaid course posts a purchase-dialog event instead of opening content.
            if (needToBuy()) {
                InfoBus.BUS.post(new ShowPurchaseDialogEvent());
            } else {
                Context context = itemView.getContext();
                // The order sets priority: a course with PPT opens PPTActivity even if it also has
                // video. A course with none of the three opens nothing.
                if (course.hasPPT()) {
                    context.startActivity(PPTActivity.buildIntent(context, course, mOwnerId, mPackId));
                } else if (course.hasVideo()) {
                    context.startActivity(VideoActivity.buildIntent(context, course, mOwnerId, mPackId));
                } else if (course.hasText()) {
                    context.startActivity(TextActivity.buildIntent(context, course, mOwnerId, mPackId));
                }
            }
        }

        void clickBuy(View v) {
            InfoBus.BUS.post(new ShowPurchaseDialogEvent());
        }

        void clickDownload(View v) {
            // Connectivity is checked first; when offline, only a toast is shown and no task is
            // created.
            if (Util.isConnectingToInternet(itemView.getContext())) {
                // An existing task in state 5 (the state that shows the play icon) is not
                // downloaded again. A null task or any other state leads to a new download.
                if (task == null || task.state != 5) {
                    checkNetworkAndDownload(course);
                }
            } else {
                showToast("请连接网络后再进行下载!!");
            }
        }

        void clickPause(View v) {
            // Combined courses are paused through CourseDLManager and single ones through
            // DLManager. In both cases states 0 and 1 only show a toast, states 2 and 3 stop the
            // task, and any other state is just logged.
            if (course.hasPPT() && course.hasVideo()) {
                if (tdTask != null) {
                    switch (tdTask.getState()) {
                        case 0:
                            showToast("正在初始化");
                            break;
                        case 1:
                            showToast("下载任务正在等待");
                            break;
                        case 2:
                        case 3:
                            CourseDLManager.getInstance().stop(tdTask);
                            break;
                        default:
                            Timber.w("tdTask state error while try to pause!!");
                            break;
                    }
                } else {
                    Timber.w("tdTask null error while try to pause!!");
                }
            } else {
                if (task != null) {
                    switch (task.state) {
                        case 0:
                            showToast("正在初始化");
                            break;
                        case 1:
                            showToast("下载任务正在等待");
                            break;
                        case 2:
                        case 3:
                            mDLManager.stopTask(task);
                            break;
                        default:
                            Timber.w("task state error while try to pause!!");
                            break;
                    }
                } else {
                    Timber.w("task null error while try to pause!!");
                }
            }
        }

        void clickFinish(View v) {
            // Acts only on a task in state 5. If either file is missing, the task is cancelled and
            // the row goes back to the download icon.
            if (course.hasPPT() && course.hasVideo()) {
                if (tdTask != null && tdTask.getState() == 5) {
                    if (tdTask.isPPTFileExist() && tdTask.isVideoFileExist()) {
                        Timber.i("tdTask files exist");
                    } else {
                        showToast("文件已丢失");
                        mPlayIv.setVisibility(View.GONE);
                        mDownloadIv.setVisibility(View.VISIBLE);
                        CourseDLManager.getInstance().cancel(tdTask, course);
                        // Clearing the reference means the next download click builds a new
                        // combined task rather than reusing the cancelled one.
                        tdTask = null;
                    }
                } else {
                    Timber.w("tdTask state error while click finish!!");
                }
            } else {
                // For a single-file course in state 5, an existing file only gives a toast; a
                // missing file cancels the task in DLManager and restores the download icon.
                if (task != null && task.state == 5) {
                    if (task.isFileExist()) {
                        showToast("已下载");
                    } else {
                        showToast("文件已丢失");
                        mDLManager.cancelTask(task);
                        mPlayIv.setVisibility(View.GONE);
                        mDownloadIv.setVisibility(View.VISIBLE);
                        // With task null, clickDownload's state check passes and a fresh download
                        // can start.
                        task = null;
                    }
                } else {
                    Timber.w("task state error while click finish!!");
                }
            }
        }

        void restartTask(View v) {
            if (course.hasPPT() && course.hasVideo()) {
                if (tdTask == null) {
                    Timber.i("tdTask is null");
                } else {
                    Timber.i("tdTask state: %s", tdTask.getState());
                }
                // Only states 4 and -1, which show the restart and error icons, can be resumed;
                // any other state is just logged.
                if (tdTask != null && (tdTask.getState() == 4 || tdTask.getState() == -1)) {
                    // The new listener is seeded with the task's saved totals, progress and
                    // per-part finish and error flags. The combined percentage and the "both parts
                    // done" checks therefore carry on from where they were, not from zero.
                    tdTask.setDListener(new MultiDListener(tdTask.getPPTTotal(),
                            tdTask.getVideoTotal(),
                            tdTask.getPPTProgress(),
                            tdTask.getVideoProgress(),
                            tdTask.getPPTFinished(),
                            tdTask.getVideoFinished(),
                            tdTask.isPPTError(),
                            tdTask.isVideoError(),
                            course));
                    CourseDLManager.getInstance().resume(itemView.getContext(), tdTask, course, mPackId, mOwnerId);
                } else {
                    Timber.w("tdTask state error while try to restart !!");
                }
            } else {
                if (task != null && (task.state == 4 || task.state == -1)) {
                    // Seeding with the saved byte counts makes startAction show the old progress
                    // at once. For example, total 200 and current 50 give 25 percent as soon as
                    // onStart fires.
                    task.setDListener(new DListener(task.totalBytes, task.currentBytes, course));
                    mDLManager.resumeTask(task);
                } else {
                    Timber.w("task state error while try to restart !!");
                }
            }
        }

        private boolean needToBuy() {
            // A purchase is needed only when the course has a non-zero cost, setData's purchased
            // flag is false and Util.isVipFree returns false; a zero-cost course never shows the
            // buy icon.
            return course.cost != 0 && !mPurchased && !Util.isVipFree();
        }

        /**
         * Called on every bind. Assigning course first means listeners still attached to the
         * previous course fail their reference check and stop updating this row.
         */
        public void setItem(Course course) {
            this.course = course;
            mDurationTv.setText(Util.formatTime(course.time));
            mTitleTv.setText(course.name);
            // INVISIBLE keeps each type icon's space in the layout, so rows with and without PPT
            // or video line up alike.
            mAudioIv.setVisibility(course.hasPPT()? View.VISIBLE : View.INVISIBLE);
            mVideoIv.setVisibility(course.hasVideo() ? View.VISIBLE : View.INVISIBLE);

            // For an unpaid course every download control is hidden and the progress bar is made
            // invisible, leaving buying as the only action.
            if (needToBuy()) {
                mBuyIv.setVisibility(View.VISIBLE);
                mDownloadIv.setVisibility(View.GONE);
                mPlayIv.setVisibility(View.GONE);
                mPauseIv.setVisibility(View.GONE);
                mRestartIv.setVisibility(View.GONE);
                mErrorIv.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.INVISIBLE);
            } else {
                mBuyIv.setVisibility(View.GONE);
                setDownloadPart();
            }
        }

        private void setDownloadPart() {
            // Only courses that have both PPT and video take the combined path; text-only,
            // PPT-only and video-only courses take the single-file path.
            if (course.hasPPT() && course.hasVideo()) {
                setDownloadMulti();
            } else {
                setDownloadSingle();
            }
        }

        // 设置PPT+视频下载状态
        private void setDownloadMulti() {
            // Queried by course and pack id; null means no combined download exists for this pair,
            // and only the download icon is shown.
            tdTask = CourseDLManager.getInstance().query(course, mPackId);
            task = null;

            if (tdTask == null) {
                mDownloadIv.setVisibility(View.VISIBLE);
                mPauseIv.setVisibility(View.GONE);
                mPlayIv.setVisibility(View.GONE);
                mRestartIv.setVisibility(View.GONE);
                mErrorIv.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.INVISIBLE);
            } else {
                switch (tdTask.getState()) {
                    case 0:
                    case 1:
                    case 2:
                        mDownloadIv.setVisibility(View.GONE);
                        mPauseIv.setVisibility(View.VISIBLE);
                        mRestartIv.setVisibility(View.GONE);
                        mErrorIv.setVisibility(View.GONE);
                        mPlayIv.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.INVISIBLE);
                        // States 0 to 2 get a listener with zero totals. The progress bar stays
                        // hidden until a start event calls startAction.
                        tdTask.setDListener(new MultiDListener(course));
                        break;
                    case 3:
                        mDownloadIv.setVisibility(View.GONE);
                        mPauseIv.setVisibility(View.VISIBLE);
                        mRestartIv.setVisibility(View.GONE);
                        mErrorIv.setVisibility(View.GONE);
                        mPlayIv.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.VISIBLE);
                        // The bar shows the sum of both parts against the sum of both totals. For
                        // example, PPT 300 of 1000 and video 700 of 3000 give 1000 of 4000, which
                        // is 25 percent.
                        mProgressBar.setProgress(getCurrentPercentage(tdTask.getPPTProgress()
                                + tdTask.getVideoProgress(), tdTask.getPPTTotal() + tdTask.getVideoTotal()));
                        // State 3 re-attaches a listener seeded with the task's counters, so later
                        // events keep adding to the saved progress.
                        tdTask.setDListener(new MultiDListener(tdTask.getPPTTotal(),
                                tdTask.getVideoTotal(),
                                tdTask.getPPTProgress(),
                                tdTask.getVideoProgress(),
                                tdTask.getPPTFinished(),
                                tdTask.getVideoFinished(),
                                tdTask.isPPTError(),
                                tdTask.isVideoError(),
                                course));
                        break;
                    // States 5, -1 and 4 attach no listener; the row changes again only after a
                    // click starts or resumes a task.
                    case 5:
                        mDownloadIv.setVisibility(View.GONE);
                        mPauseIv.setVisibility(View.GONE);
                        mRestartIv.setVisibility(View.GONE);
                        mErrorIv.setVisibility(View.GONE);
                        mPlayIv.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.INVISIBLE);
                        break;
                    case -1:
                        mDownloadIv.setVisibility(View.GONE);
                        mPauseIv.setVisibility(View.GONE);
                        mRestartIv.setVisibility(View.GONE);
                        mPlayIv.setVisibility(View.GONE);
                        mErrorIv.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.VISIBLE);
                        mProgressBar.setProgress(getCurrentPercentage(tdTask.getPPTProgress()
                                + tdTask.getVideoProgress(), tdTask.getPPTTotal() + tdTask.getVideoTotal()));
                        break;
                    case 4:
                        mDownloadIv.setVisibility(View.GONE);
                        mPauseIv.setVisibility(View.GONE);
                        mRestartIv.setVisibility(View.VISIBLE);
                        mErrorIv.setVisibility(View.GONE);
                        mPlayIv.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.VISIBLE);
                        mProgressBar.setProgress(getCurrentPercentage(tdTask.getPPTProgress()
                                + tdTask.getVideoProgress(), tdTask.getPPTTotal() + tdTask.getVideoTotal()));
                        break;
                    default:
                        break;
                }
            }
        }

        // 设置单项下载状态
        private void setDownloadSingle() {
            // 获取DLTaskInfo
            if (course.hasPPT()) {
                // The tag lookup follows the same priority as clickToPlay: PPT first, then video,
                // then text.
                task = mDLManager.getDLTaskInfo(course.getPPTDownloadTag(mPackId));
            } else if (course.hasVideo()) {
                task = mDLManager.getDLTaskInfo(course.getVideoDownloadTag(mPackId));
            } else if (course.hasText()) {
                task = mDLManager.getDLTaskInfo(course.getTextDownloadTag(mPackId));
            } else {
                // A course with no content type gets no task, and so shows the download icon.
                task = null;
            }

            if (task == null) {
                mDownloadIv.setVisibility(View.VISIBLE);
                mPauseIv.setVisibility(View.GONE);
                mPlayIv.setVisibility(View.GONE);
                mRestartIv.setVisibility(View.GONE);
                mErrorIv.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.INVISIBLE);
            } else {
                switch (task.state) {
                    case 0:
                    case 1:
                    case 2:
                        mDownloadIv.setVisibility(View.GONE);
                        mPauseIv.setVisibility(View.VISIBLE);
                        mRestartIv.setVisibility(View.GONE);
                        mErrorIv.setVisibility(View.GONE);
                        mPlayIv.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.INVISIBLE);
                        // States 0 to 2 get a listener with default counts; the bar stays hidden
                        // until onStart calls startAction.
                        task.setDListener(new DListener(course));
                        break;
                    case 3:
                        mDownloadIv.setVisibility(View.GONE);
                        mPauseIv.setVisibility(View.VISIBLE);
                        mRestartIv.setVisibility(View.GONE);
                        mErrorIv.setVisibility(View.GONE);
                        mPlayIv.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.VISIBLE);
                        mProgressBar.setProgress(task.getCurrentPercentage());
                        // State 3 re-attaches a listener seeded with the task's byte counts so
                        // progress continues from the shown value.
                        task.setDListener(new DListener(task.totalBytes, task.currentBytes, course));
                        break;
                    case 5:
                        mDownloadIv.setVisibility(View.GONE);
                        mPauseIv.setVisibility(View.GONE);
                        mRestartIv.setVisibility(View.GONE);
                        mErrorIv.setVisibility(View.GONE);
                        mPlayIv.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.INVISIBLE);
                        break;
                    case -1:
                        mDownloadIv.setVisibility(View.GONE);
                        mPauseIv.setVisibility(View.GONE);
                        mRestartIv.setVisibility(View.GONE);
                        mPlayIv.setVisibility(View.GONE);
                        mErrorIv.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.VISIBLE);
                        mProgressBar.setProgress(task.getCurrentPercentage());
                        break;
                    case 4:
                        mDownloadIv.setVisibility(View.GONE);
                        mPauseIv.setVisibility(View.GONE);
                        mRestartIv.setVisibility(View.VISIBLE);
                        mErrorIv.setVisibility(View.GONE);
                        mPlayIv.setVisibility(View.GONE);
                        mProgressBar.setVisibility(View.VISIBLE);
                        mProgressBar.setProgress(task.getCurrentPercentage());
                        break;
                    default:
                        break;
                }
            }
        }

        // 按课程类型选择下载方式
        private void checkNetworkAndDownload(Course course) {
            // The same both-PPT-and-video test as setDownloadPart, so a download is always tracked
            // in the field that the later bind will query.
            if (course.hasPPT() && course.hasVideo()) {
                doDownloadMulti(course);
            } else {
                doDownloadSingle(course);
            }
        }

        // 作为PPT+视频下载
        private void doDownloadMulti(Course course) {
            // MbText records for the course are requested alongside the download; they arrive in
            // onMbTextsLoaded and are saved to the database.
            mPresenter.getMbTexts(mPackId, course.id);

            // The new task is stored in the field before download is called, so pause and restart
            // clicks made during startup can find it.
            tdTask = new CourseDLTask();
            CourseDLManager.getInstance().download(itemView.getContext(), course, mPackId, mOwnerId, tdTask, new MultiDListener(course));
        }

        // 作为单项下载
        private void doDownloadSingle(Course course) {
            if (course.hasPPT()) {
                mPresenter.getMbTexts(mPackId, course.id);
                // 创建DLTaskInfo
                DLTaskInfo task = new DLTaskInfo();
                task.tag = course.getPPTDownloadTag(mPackId);
                task.filePath = PathUtil.getMicroClassPath(itemcontent.getContext());
                task.fileName = course.getZipFilename();
                // The category label tells PPT, video and text downloads apart inside DLManager.
                task.category = "imooc_course_ppt";
                // PPT downloads fetch the course zip file, not a per-pack URL.
                task.initalizeUrl(course.getZipUrl());
                task.setDListener(new DListener(course));
                // 加入队列，开始下载
                mDLManager.addDownloadTask(task);
                // Stored so that the pause, finish and restart clicks and clickDownload's state
                // check see the new task.
                this.task = task;

            } else if (course.hasVideo()) {
                // 创建DLTaskInfo
                DLTaskInfo task = new DLTaskInfo();
                task.tag = course.getVideoDownloadTag(mPackId);
                task.filePath = PathUtil.getMicroClassPath(itemcontent.getContext());
                task.fileName = course.getVideoFilename();
                // The video URL is built from the owner and pack ids, unlike the PPT zip URL.
                task.initalizeUrl(course.getVideoUrl(mOwnerId, mPackId));
                task.category = "imooc_course_video";
                task.setDListener(new DListener(course));
                // 加入队列，开始下载
                mDLManager.addDownloadTask(task);
                this.task = task;

            } else if (course.hasText()) {
                mPresenter.getMbTexts(mPackId, course.id);
                // 创建DLTaskInfo
                DLTaskInfo task = new DLTaskInfo();
                task.tag = course.getTextDownloadTag(mPackId);
                task.filePath = PathUtil.getMicroClassPath(itemcontent.getContext());
                // Text courses download the audio file, with the name and URL taken from the
                // course's audio methods.
                task.fileName = course.getAudioFilename();
                task.initalizeUrl(course.getAudioUrl(mOwnerId, mPackId));
                task.category = "imooc_course_text";
                task.setDListener(new DListener(course));
                // 加入队列，开始下载
                mDLManager.addDownloadTask(task);
                this.task = task;
            }
        }

        @Override
        public void showToast(String msg) {
            Toast.makeText(itemView.getContext(), msg, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onMbTextsLoaded(List<MbText> mbTexts) {
            // Results are written to the database only; nothing in the row changes.
            mDBManager.saveMbText(mbTexts);
        }

        /**
         * For totals of 10000 or more, total is divided by 100 first so that current * 100 cannot
         * overflow int. For example, 5000 of 20000 gives 5000 / 200 = 25. Smaller totals use
         * current * 100 / total, so 125 of 500 gives 25. A total of 0 or less gives 0.
         */
        private int getCurrentPercentage(int current, int total) {
            if (total >= 10000) {
                return current / (total / 100);
            } else if (total > 0) {
                return current * 100 / total;
            }
            return 0;
        }

        /**
         * 开始或继续下载
         */
        private void startAction(final int current, final int total) {
            // Hides the download, restart and error icons and shows pause plus the current
            // progress.
            mDownloadIv.setVisibility(View.GONE);
            mRestartIv.setVisibility(View.GONE);
            mErrorIv.setVisibility(View.GONE);
            mPauseIv.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(getCurrentPercentage(current, total));
        }

        /**
         * 停止下载
         */
        private void stopAction(final int current, final int total) {
            // The bar stays visible at the stopped value, so the restart icon appears next to the
            // partial progress.
            mPauseIv.setVisibility(View.GONE);
            mRestartIv.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(getCurrentPercentage(current, total));
        }

        /**
         * 下载出错
         */
        private void errorAction() {
            // The progress bar is left as it was, and the error icon then leads to restartTask.
            mPauseIv.setVisibility(View.GONE);
            mErrorIv.setVisibility(View.VISIBLE);
            showToast("下载时出现错误，请稍后重试！");
        }

        /**
         * 下载完成
         */
        private void finishAction() {
            // Hides the bar and shows the play icon, matching what setDownloadMulti and
            // setDownloadSingle show for state 5.
            mPauseIv.setVisibility(View.GONE);
            mPlayIv.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
            showToast("文件下载完成！");
        }

        // PPT+视频的下载监听器
        class MultiDListener implements CourseDLTask.TDListener {

            private Course mCourse; // 下载关联的课程
            private int pptTotal = 0;   // PPT的总量，字节
            private int videoTotal = 0; // 视频总量，字节
            private int pptProgress;    // PPT进度
            private int videoProgress;  // 视频进度
            /**
             * PPT and video each report start and stop, so these two flags make startAction and
             * stopAction run once per start or stop of the pair instead of once per part.
             */
            private boolean downloadStarted = false; // 是否已开始下载
            private boolean downloadStopped = false; // 是否已停止下载
            private boolean pptFinished = false;     // PPT是否下载完成
            private boolean videoFinished = false;   // 视频是否下载完成
            private boolean pptError = false;        // PPT是否下载出错
            private boolean videoError = false;      // 视频是否下载出错

            MultiDListener(Course course) {
                mCourse = course;
            }

            /**
             * Used when resuming, so that counts and per-part flags saved on the task carry into
             * the new listener.
             */
            MultiDListener(int pptTotal, int videoTotal, int pptProgress, int videoProgress,
                                   boolean pptFinished, boolean videoFinished, boolean pptError,
                                   boolean videoError, Course course) {
                this.pptTotal = pptTotal;
                this.videoTotal = videoTotal;
                this.pptProgress = pptProgress;
                this.videoProgress = videoProgress;
                this.pptFinished = pptFinished;
                this.videoFinished = videoFinished;
                this.pptError = pptError;
                this.videoError = videoError;
                mCourse = course;
            }

            @Override
            public void onPPTStart(String tag, String url, int total) {
                // The total is recorded even when the row now shows another course, so the sums
                // stay right if it is shown again while this listener is still attached.
                pptTotal = total;
                if (mCourse == course && !downloadStarted) {
                    downloadStarted = true;
                    downloadStopped = false;
                    startAction(pptProgress + videoProgress, pptTotal + videoTotal);
                }
            }

            @Override
            public void onPPTProgress(int current) {
                pptProgress = current;
                if (mCourse == course) {
                    mProgressBar.setProgress(getCurrentPercentage(pptProgress + videoProgress, pptTotal + videoTotal));
                }
            }

            @Override
            public void onPPTStop(int current) {
                pptProgress = current;
                if (mCourse == course && !downloadStopped) {
                    downloadStopped = true;
                    downloadStarted = false;
                    stopAction(pptProgress + videoProgress, pptTotal + videoTotal);
                }
            }

            @Override
            public void onPPTFinish(File file) {
                pptFinished = true;
                if (mCourse == course && videoFinished) {
                    finishAction();
                } else if (mCourse == course && videoError) {
                    errorAction();
                }
            }

            @Override
            public void onPPTError() {
                // The error is reported only once the other part has finished or failed, so the
                // pair gives at most one error toast when both parts end.
                pptError = true;
                if (mCourse == course && (videoError || videoFinished)) {
                    errorAction();
                }
            }

            @Override
            public void onVideoStart(String tag, String url, int total) {
                // Same as onPPTStart: whichever part starts first triggers startAction with the
                // combined sums.
                videoTotal = total;
                if (mCourse == course && !downloadStarted) {
                    downloadStarted = true;
                    startAction(pptProgress + videoProgress, pptTotal + videoTotal);
                }
            }

            @Override
            public void onVideoProgress(int current) {
                videoProgress = current;
                if (mCourse == course) {
                    mProgressBar.setProgress(getCurrentPercentage(pptProgress + videoProgress, pptTotal + videoTotal));
                }
            }

            @Override
            public void onVideoStop(int current) {
                videoProgress = current;
                if (mCourse == course && !downloadStopped) {
                    downloadStopped = true;
                    downloadStarted = false;
                    stopAction(pptProgress + videoProgress, pptTotal + videoTotal);
                }
            }

            @Override
            public void onVideoFinish(File file) {
                // Mirror of onPPTFinish: success only when PPT also finished, error when PPT had
                // already failed.
                videoFinished = true;
                if (mCourse == course && pptFinished) {
                    finishAction();
                } else if (mCourse == course && pptError) {
                    errorAction();
                }
            }

            @Override
            public void onVideoError() {
                // Mirror of onPPTError: an error is shown only once PPT has finished or failed.
                videoError = true;
                if (mCourse == course && (pptError || pptFinished)) {
                    errorAction();
                }
            }
        }

        // 单项即PPT或者视频下载监听器
        class DListener extends SimpleDListener {

            private Course mCourse; // 下载关联的课程
            private int total = 100;    // 下载文件的总量，字节
            private int current = 0;    // 当前进度

            DListener(Course course) {
                mCourse = course;
            }

            DListener(int total, int current, Course course) {
                this.total = total;
                this.current = current;
                mCourse = course;
            }

            @Override
            public void onStart(final String tag, final String url, final int total) {
                // onStart replaces the seeded total with the size reported by the download, while
                // current keeps the seeded value.
                this.total = total;
                if (mCourse == course) {
                    startAction(current, this.total);
                }
            }

            @Override
            public void onProgress(final int current) {
                this.current = current;
                if (mCourse == course) {
                    mProgressBar.setProgress(getCurrentPercentage(current, total));
                }
            }

            @Override
            public void onStop(final int progress) {
                this.current = progress;
                if (mCourse == course) {
                    stopAction(progress, total);
                }
            }

            @Override
            public void onError(final int status, final String error) {
                if (mCourse == course) {
                    errorAction();
                }
            }

            @Override
            public void onFinish(final File file) {
                if (mCourse == course) {
                    finishAction();
                }
            }
        }

    }
}
