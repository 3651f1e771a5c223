/*
 * Shows a headline's comments with pull-to-refresh and load-more, passing every request to
 * CommentPresenter and taking results back through the CommentMvpView callbacks. mPage tracks the
 * last page shown: a refresh or a successful post reloads the first page and resets it to 1, and
 * load-more asks for the page after it. A tap on a comment or on the comment button opens
 * InputCommentDialog, which sends a new comment or a reply and asks for translations. The type and
 * id extras choose the topic and headline for every call.
 */
package com.zaldenix.headlinelibrary.ui.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zaldenix.headlinelibrary.HeadlineType;
import com.zaldenix.headlinelibrary.IHeadlineManager;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.Comment;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.widget.wd.WaitDialog;

import java.util.List;

/**
 * The comments of one headline: the latest page, more pages on scrolling to the end, and the
 * input dialog for a new comment or a reply.
 */
public class CommentActivity extends AppCompatActivity implements CommentMvpView {
    private static final String TYPE = "type";
    private static final String ID = "id";
    /**
     * The same page size is used for the first page and for each load-more request.
     */
    private static final int PAGE_SIZE = 20;

    private String mType;
    private String mId;
    /**
     * Number of the last page loaded; the page that getLatest fills counts as page 1.
     */
    private int mPage = 1;

    private CommentPresenter mPresenter;
    private CommentAdapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private WaitDialog mWaitDialog;
    private InputCommentDialog mInputDialog;

    /**
     * Puts the headline type and id in the intent; onCreate reads both back under the same keys,
     * so both must be set before the activity starts.
     */
    public static Intent buildIntent(Context context, String type, String id) {
        Intent intent = new Intent(context, CommentActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(ID, id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headline_activity_comment);
        // Read before any load, since every request uses the topic derived from mType and the
        // headline id.
        mType = getIntent().getStringExtra(TYPE);
        mId = getIntent().getStringExtra(ID);
        mWaitDialog = new WaitDialog(this);

        mAdapter = new CommentAdapter();
        mAdapter.setOnCommentClickListener(this::showInput);
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(mAdapter);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        // Pull-to-refresh reloads the first page through the same path as the initial load.
        mRefreshLayout.setOnRefreshListener(layout -> loadLatest());
        // Asks for mPage + 1. mPage only advances when onMoreDataLoaded reports the page that
        // arrived, so a failed load-more asks for the same page again.
        mRefreshLayout.setOnLoadMoreListener(layout -> mPresenter.loadMore(uid(),
                HeadlineType.getTopic(mType), IHeadlineManager.appId, mId, mPage + 1, PAGE_SIZE));
        // Passing null means a new comment rather than a reply.
        findViewById(R.id.button_comment).setOnClickListener(v -> showInput(null));

        mPresenter = new CommentPresenter();
        // The view is attached before the first load, so the results of that load can be delivered
        // back to it.
        mPresenter.attachView(this);
        loadLatest();
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }

    private int uid() {
        return IyuUserManager.getInstance().getUserId();
    }

    /**
     * The presenter hands its arguments on in the order of the request's fields: appName (the
     * topic), appid, then voaid (the headline id).
     */
    private void loadLatest() {
        mPresenter.getLatest(uid(), HeadlineType.getTopic(mType), IHeadlineManager.appId, mId, PAGE_SIZE);
    }

    /**
     * Builds a new dialog on each call and keeps it in mInputDialog so translation results can
     * reach it; commentToReply is null for a new comment.
     */
    private void showInput(Comment commentToReply) {
        mInputDialog = new InputCommentDialog(this, new InputCommentDialog.ActionDelegate() {
            /**
             * The arguments fill, in order, the request's shuoshuotype, appName (topic), userid,
             * voaid (headline id), content and backId (the comment replied to).
             */
            @Override
            public void send(String comment, Comment reply) {
                // A top-level comment sends an empty backId rather than null.
                mPresenter.sendComment("0", HeadlineType.getTopic(mType), uid(), mId, comment,
                        reply == null ? "" : reply.id);
            }

            @Override
            public void translate(String comment) {
                // Translation always targets English.
                mPresenter.translate(comment, "en");
            }

            @Override
            public boolean isEnglishType() {
                return true;
            }
        }).setCommentToReply(commentToReply);
        mInputDialog.show();
    }

    @Override
    public void setWaitingDialog(boolean show) {
        if (show) {
            mWaitDialog.show();
        } else {
            mWaitDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onLatestDataLoaded(List<Comment> comments) {
        // Reset because the adapter now holds only the first page again.
        mPage = 1;
        mAdapter.setData(comments);
    }

    @Override
    public void setFinishAction(boolean isLatest) {
        // Stops the spinner that matches the finished request: refresh for the latest page,
        // load-more otherwise.
        if (isLatest) {
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onTranslateResult(String result) {
        // Guards against a result arriving before any dialog has been opened.
        if (mInputDialog != null) mInputDialog.setTranslateResult(result);
    }

    @Override
    public void onSendCommentSucceed() {
        // Reloads the first page so the new comment shows; this also resets mPage.
        loadLatest();
    }

    @Override
    public void onMoreDataLoaded(List<Comment> commentList, int pageNum) {
        // Takes the page number from the presenter so the next load-more asks for the one after
        // it.
        mPage = pageNum;
        mAdapter.addData(commentList);
    }
}
