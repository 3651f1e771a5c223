/*
 * Shows the first page of a mini video's comments as plain text rows and posts new comments from
 * an input field. The FeedInfo extra gives the feed id that both calls use. Each call runs through
 * RxUtil's IO scheduler and its subscription goes into one CompositeDisposable, which is disposed
 * in onDestroy. A successful post clears the input and reloads the list, so the new comment shows
 * up once the server returns it.
 */
package com.zaldenix.headlinelibrary.ui.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.headlinelibrary.data.model.FeedInfo;
import com.zaldenix.headlinelibrary.data.model.MiniComment;
import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The comments of a mini video: the list, and an input line that posts a new one.
 */
public class CommentMiniActivity extends AppCompatActivity {
    private static final String FEED = "feed";
    private static final int PAGE_SIZE = 20;

    private final DataManager mDataManager = DataManager.getInstance();
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Backs the adapter; load replaces its contents and then notifies.
     */
    private final List<MiniComment> mComments = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private FeedInfo mFeedInfo;
    private EditText mInputEdt;

    /**
     * FeedInfo travels as a Parcelable extra and is read back with getParcelableExtra in onCreate.
     */
    public static Intent buildIntent(Context context, FeedInfo feedInfo) {
        Intent intent = new Intent(context, CommentMiniActivity.class);
        intent.putExtra(FEED, feedInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headline_activity_comment_mini);
        // The extra must be present, because load and send both read mFeedInfo.feedid.
        mFeedInfo = getIntent().getParcelableExtra(FEED);
        mInputEdt = findViewById(R.id.edit_comment);
        findViewById(R.id.button_send).setOnClickListener(v -> send());
        // Anonymous adapter over mComments, with each row a bare TextView.
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView tv = new TextView(parent.getContext());
                // setPadding takes pixels, so this is 16 px on every side whatever the screen
                // density.
                tv.setPadding(16, 16, 16, 16);
                return new RecyclerView.ViewHolder(tv) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Row text is built as "username: message".
                MiniComment comment = mComments.get(position);
                ((TextView) holder.itemView).setText(comment.username + ": " + comment.message);
            }

            @Override
            public int getItemCount() {
                return mComments.size();
            }
        };
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(mAdapter);
        // Loads after the adapter is attached, so the first notify reaches the list.
        load();
    }

    @Override
    protected void onDestroy() {
        // Disposes every pending load and send, so no result callback runs after destruction.
        mDisposables.dispose();
        super.onDestroy();
    }

    private int uid() {
        return IyuUserManager.getInstance().getUserId();
    }

    /**
     * Always asks for page 1 with PAGE_SIZE items, and a result replaces the list rather than
     * appending to it.
     */
    private void load() {
        mDisposables.add(mDataManager.getMiniComment(uid(), "0", String.valueOf(mFeedInfo.feedid), 1, PAGE_SIZE)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(comments -> {
                    mComments.clear();
                    mComments.addAll(comments);
                    mAdapter.notifyDataSetChanged();
                }, Timber::e));
    }

    private void send() {
        // The text is trimmed, so input of only spaces counts as empty and is rejected.
        String content = mInputEdt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            // Shows the warning on the field itself and sends nothing.
            mInputEdt.setError(getString(R.string.headline_comment_empty_warn));
            return;
        }
        mDisposables.add(mDataManager.sendMiniComment(content, uid(), String.valueOf(mFeedInfo.feedid),
                0, "", "", "")
                .compose(RxUtil.applyCompletableIoScheduler())
                .subscribe(() -> {
                    // Clears the field only after the server confirms, so a failed post keeps the
                    // text for a retry.
                    mInputEdt.setText("");
                    load();
                }, throwable -> {
                    // A failure is logged and reported with a short toast, and the list is left as
                    // it was.
                    Timber.e(throwable);
                    Toast.makeText(this, R.string.headline_operation_failed, Toast.LENGTH_SHORT).show();
                }));
    }
}
