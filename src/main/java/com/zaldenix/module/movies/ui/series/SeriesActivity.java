/*
 * Plays one series, whose id comes from the intent extra, and drives SeriesPresenter through its
 * callbacks. Once the episodes load, the first one is selected. Each selection closes the previous
 * study record as unfinished, starts a new one, plays the downloaded file or the stream, and asks
 * for the sentences and the first comment page. Playback reaching its end closes the record as
 * finished, and the upload's reply in turn asks for credit. Playing a file and opening the
 * download list go through SeriesActivityPermissionsDispatcher, and a refusal reaches denied.
 */
package com.zaldenix.module.movies.ui.series;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.dlex.bizs.DLTaskInfo;
import com.zaldenix.module.movies.R;
import com.zaldenix.module.movies.data.local.db.DBManager;
import com.zaldenix.module.movies.data.model.Comment;
import com.zaldenix.module.movies.data.model.DetailInfo;
import com.zaldenix.module.movies.data.model.EpisodeInfo;
import com.zaldenix.module.movies.data.model.StudyRecord;
import com.zaldenix.module.user.IyuUserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * One series: plays the selected episode, shows its sentences and its comments, and lets the user
 * pick, download and comment on episodes.
 */
public class SeriesActivity extends AppCompatActivity implements SeriesMvpView, EpisodeDelegate {
    private static final String SERIES_ID_KEY = "series_id";
    /**
     * Comments per page, for the first page, for refreshes and for load-more.
     */
    private static final int PAGE_SIZE = 20;

    public static Intent buildIntent(Context context, String seriesId) {
        Intent intent = new Intent(context, SeriesActivity.class);
        intent.putExtra(SERIES_ID_KEY, seriesId);
        return intent;
    }

    VideoView mVideoView;
    TextView mTitleTv;
    TextView mDetailTv;
    SmartRefreshLayout mRefreshLayout;

    private SeriesPresenter mPresenter;
    private EpisodeAdapter mEpisodeAdapter;
    private CommentAdapter mCommentAdapter;
    private ProgressDialog mWaitDialog;
    private final List<EpisodeInfo> mEpisodes = new ArrayList<>();
    /**
     * -1 means no episode is selected yet; currentEpisode then gives null, and the comment,
     * refresh and upload paths do nothing.
     */
    private int mSelectedPosition = -1;
    /**
     * The last comment page shown; load-more asks for the next one, and it moves forward only when
     * onMoreCommentsLoaded reports the page.
     */
    private int mCommentPage = 1;
    /**
     * The current episode's open record, or null once it has been uploaded, so a record is sent at
     * most once.
     */
    private StudyRecord mStudyRecord;
    /** The episode of the record last uploaded, whose credit onStudyRecordUploaded asks for. */
    private String mUploadedEpisodeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imovies_activity_series);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        mVideoView = findViewById(R.id.video_view);
        mTitleTv = findViewById(R.id.text_title);
        mDetailTv = findViewById(R.id.text_detail);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        findViewById(R.id.text_choose_episode).setOnClickListener(this::clickChooseEpisode);
        findViewById(R.id.text_download).setOnClickListener(this::clickDownload);
        findViewById(R.id.text_comment).setOnClickListener(v -> showCommentInput(null));
        mWaitDialog = new ProgressDialog(this);

        RecyclerView episodeRv = findViewById(R.id.recycler_episode);
        episodeRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // This activity is the adapter's delegate, so the strip reads the episode list and the
        // selection from here and taps reach onEpisodeClick.
        mEpisodeAdapter = new EpisodeAdapter(false, this);
        episodeRv.setAdapter(mEpisodeAdapter);

        RecyclerView commentRv = findViewById(R.id.recycler_comment);
        commentRv.setLayoutManager(new LinearLayoutManager(this));
        mCommentAdapter = new CommentAdapter(IyuUserManager.getInstance().getUserId());
        mCommentAdapter.setOnItemClickListener(this::showCommentInput);
        commentRv.setAdapter(mCommentAdapter);
        // Without a selected episode the refresh is ended at once, so the indicator does not stay
        // on.
        mRefreshLayout.setOnRefreshListener(layout -> {
            EpisodeInfo episode = currentEpisode();
            if (episode != null) {
                mPresenter.getLatestComment(userId(), episode.id, PAGE_SIZE);
            } else {
                layout.finishRefresh();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(layout -> {
            EpisodeInfo episode = currentEpisode();
            if (episode != null) {
                // Example: after pages 1 and 2 are shown, mCommentPage is 2 and this asks for page
                // 3.
                mPresenter.loadMoreComments(userId(), episode.id, mCommentPage + 1, PAGE_SIZE);
            } else {
                layout.finishLoadMore();
            }
        });
        // Completion closes the record with end flag 1, while an episode switch closes it with 0.
        mVideoView.setOnCompletionListener(mp -> uploadStudyRecord("1"));

        mPresenter = new SeriesPresenter(DBManager.getInstance());
        mPresenter.attachView(this);
        mPresenter.getEpisodes(getIntent().getStringExtra(SERIES_ID_KEY));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher that gates playFile and checkThenDownload.
        SeriesActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void clickChooseEpisode(View view) {
        // A second EpisodeAdapter over the same delegate, so a pick in the window goes through
        // onEpisodeClick like one in the strip.
        new ChooseEpisodeWindow(this).setAdapter(new EpisodeAdapter(true, this)).showAsDropDown(view);
    }

    void clickDownload(View view) {
        SeriesActivityPermissionsDispatcher.checkThenDownloadWithPermissionCheck(this);
    }

    /**
     * Lists the episodes to download; tapping one starts or resumes its download.
     */
    void checkThenDownload() {
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new PickerAdapter(this, DLManager.getInstance()));
        new AlertDialog.Builder(this).setView(recyclerView).show();
    }

    void playFile(String filePath) {
        mVideoView.setVideoPath(filePath);
        mVideoView.start();
    }

    void denied() {
        showToast("请授予权限!");
    }

    /**
     * A null comment starts a new comment on the current episode, while a tapped comment is passed
     * to the window to reply to. Nothing opens when no episode is selected.
     */
    private void showCommentInput(Comment comment) {
        EpisodeInfo episode = currentEpisode();
        if (episode == null) {
            return;
        }
        new CommentInputWindow(this)
                .setComment(comment)
                .setEpisodeId(episode.id)
                .setCommentSender((content, episodeId, type, topId) ->
                        mPresenter.sendComment(type, IyuUserManager.getInstance().getUserId(), episodeId, content, topId))
                .showAtLocation(mVideoView, Gravity.BOTTOM, 0, 0);
    }

    private EpisodeInfo currentEpisode() {
        // The bounds check keeps a stale position from throwing after the list changes.
        return mSelectedPosition >= 0 && mSelectedPosition < mEpisodes.size() ? mEpisodes.get(mSelectedPosition) : null;
    }

    private String userId() {
        return String.valueOf(IyuUserManager.getInstance().getUserId());
    }

    private void uploadStudyRecord(String endFlag) {
        EpisodeInfo episode = currentEpisode();
        // Nothing is sent when the record was already uploaded or no episode is selected. Example:
        // episode 0 plays to the end and is sent with flag 1; tapping episode 1 then sends nothing
        // and starts a fresh record.
        if (mStudyRecord != null && episode != null) {
            mPresenter.uploadStudyRecord(Util.accomplish(mStudyRecord, episode.title, endFlag, "1",
                    IyuUserManager.getInstance().getUserId()), Util.getMacAddress(this));
            // Saved for onStudyRecordUploaded, which asks for credit for this lesson.
            mUploadedEpisodeId = mStudyRecord.lessonId;
            // Cleared so that neither the next switch nor a second completion resends it.
            mStudyRecord = null;
        }
    }

    @Override
    public int getEpisodeCount() {
        return mEpisodes.size();
    }

    @Override
    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    @Override
    public EpisodeInfo getEpisodeItem(int position) {
        return mEpisodes.get(position);
    }

    /**
     * Plays the episode: its downloaded file when there is one, else the server's stream.
     */
    @Override
    public void onEpisodeClick(int position) {
        // Also guards onEpisodesLoaded, which calls this with position 0 even for an empty list.
        if (position < 0 || position >= mEpisodes.size()) {
            return;
        }
        // Must run before the selection changes, since uploadStudyRecord reads the previous
        // episode through currentEpisode.
        uploadStudyRecord("0");
        mSelectedPosition = position;
        // Redraws the strip so it shows the new selection from getSelectedPosition.
        mEpisodeAdapter.notifyDataSetChanged();
        EpisodeInfo episode = mEpisodes.get(position);
        mTitleTv.setText(episode.titleCn + " " + episode.title);
        mStudyRecord = Util.initialize(episode.id);
        DLTaskInfo task = DLManager.getInstance().getDLTaskInfo(episode.getDownloadTag());
        // The local file is used only when its task finished and the file still exists; otherwise
        // the episode streams.
        if (task != null && task.state == DLTaskInfo.STATE_FINISH && task.isFileExist()) {
            SeriesActivityPermissionsDispatcher.playFileWithPermissionCheck(this, task.getDownloadFile().getAbsolutePath());
        } else {
            mVideoView.setVideoURI(Uri.parse(Util.buildServerURL(episode.seriesId, episode.id)));
            mVideoView.start();
        }
        mPresenter.getDetails(episode, userId());
        mPresenter.initComment(userId(), episode.id, PAGE_SIZE);
    }

    @Override
    public void onEpisodesLoaded(List<EpisodeInfo> list) {
        mEpisodes.clear();
        mEpisodes.addAll(list);
        mEpisodeAdapter.notifyDataSetChanged();
        onEpisodeClick(0);
    }

    @Override
    public void onDetailsLoaded(List<DetailInfo> list) {
        StringBuilder builder = new StringBuilder();
        for (DetailInfo detail : list) {
            // Each sentence is followed by its translation, one per line, and trim drops the last
            // newline. Example: two sentences give four lines.
            builder.append(detail.sentence).append('\n').append(detail.sentenceCn).append('\n');
        }
        mDetailTv.setText(builder.toString().trim());
    }

    @Override
    public void onLatestCommentsLoaded(List<Comment> list, int totalCount) {
        // A reload shows page 1 again, so load-more resumes from page 2.
        mCommentPage = 1;
        mCommentAdapter.setData(list);
    }

    @Override
    public void onMoreCommentsLoaded(List<Comment> list, int pageNumber) {
        mCommentPage = pageNumber;
        mCommentAdapter.addData(list);
    }

    @Override
    public void onSendCommentSucceed() {
        EpisodeInfo episode = currentEpisode();
        if (episode != null) {
            // Reloads the first page so the new comment appears.
            mPresenter.getLatestComment(userId(), episode.id, PAGE_SIZE);
        }
    }

    @Override
    public void onAddCreditFinish(int cost, int addCredit) {
        // cost is the credit this record earned, addCredit the user's credit now.
        if (cost > 0) {
            // Shown only when the record earned credit.
            showToast(getString(R.string.imovies_credit_added, cost, addCredit));
        }
    }

    /**
     * The uploaded record earns its credit: the server gives it for a finished episode.
     */
    @Override
    public void onStudyRecordUploaded(int studyRecordId) {
        // Null until the first upload on this screen. lessonId must be numeric text, since
        // parseInt throws otherwise.
        if (mUploadedEpisodeId != null) {
            mPresenter.addCredit(IyuUserManager.getInstance().getUserId(), Integer.parseInt(mUploadedEpisodeId), studyRecordId);
        }
    }

    @Override
    public void setWaitingDialog(boolean waitingDialog) {
        if (waitingDialog) {
            mWaitDialog.show();
        } else {
            mWaitDialog.dismiss();
        }
    }

    @Override
    public void finishRefreshLayout(boolean isRefresh) {
        if (isRefresh) {
            // true ends a pull-to-refresh, false ends a load-more.
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void resetDetails() {
        mDetailTv.setText("");
    }

    @Override
    public void resetComments() {
        // Clears the list and restarts paging at page 1.
        mCommentPage = 1;
        mCommentAdapter.clear();
    }

    @Override
    public void showError(String msg) {
        // The dialog is not cancelable and OK finishes the activity, so an error reported here
        // ends the screen.
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> finish())
                .setCancelable(false)
                .show();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
