/*
 * Shows one user's list of recorded evaluation items and lets that user play, share or delete
 * them. onCreate reads the launch extras and creates the presenter and a single Player.
 * onPostCreate attaches the presenter, builds the adapter around a delegate that exposes that
 * Player and the user fields, and then requests the data. The presenter answers through the
 * ReadAudioMvpView callbacks. onDestroy detaches the presenter, releases the player and posts a
 * RankRefreshEvent if any item was deleted.
 */
package com.zaldenix.headlinelibrary.ui.content.read;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.headlinelibrary.HeadlineType;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.ReadAudioBean;
import com.zaldenix.headlinelibrary.ui.base.HeadlineBaseActivity;
import com.zaldenix.headlinelibrary.ui.content.event.ContentBus;
import com.zaldenix.headlinelibrary.ui.content.event.RankRefreshEvent;
import com.zaldenix.play.Player;
import com.zaldenix.widget.wd.WaitDialog;

import java.util.List;

public class ReadAudioActivity extends HeadlineBaseActivity implements ReadAudioMvpView {
    RecyclerView mRecyclerView;
    TextView mTitleTv;
    Toolbar mToolbar;
    ImageView mRightIv;

    private ReadAudioAdapter mAdapter;
    ReadAudioPresenter mPresenter;
    private WaitDialog mWaitDialog;
    private Player mPlayer;

    private int uid;
    private String userPic;
    private String userName;

    private String id_2;
    private String title;
    private String type;
    private boolean hasWorkDelete;

    /**
     * The extra keys written here must match the ones onCreate reads: the lesson goes under "id"
     * and the category under "type".
     */
    public static Intent buildIntent(Context context, int uid, String lesson, String category,String title,String username,String userpic) {
        Intent intent = new Intent(context, ReadAudioActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("id", lesson);
        intent.putExtra("type", category);
        intent.putExtra("title",title);
        intent.putExtra("username",username);
        intent.putExtra("userpic",userpic);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headline_activity_read_audio);

        mRecyclerView = findViewById(R.id.recyclerView);
        mTitleTv = findViewById(R.id.center_title);
        mToolbar = findViewById(R.id.toolbar);
        mRightIv = findViewById(R.id.nav_right_button);
        mWaitDialog = new WaitDialog( ReadAudioActivity.this);

        type = getIntent().getStringExtra("type");
        // Falls back to 0 when the launching intent carries no "uid" extra.
        uid = getIntent().getIntExtra("uid", 0);
        userPic = getIntent().getStringExtra("userpic");
        userName = getIntent().getStringExtra("username");
        id_2 = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");

        // The presenter is only attached in onPostCreate, so nothing may call it before then.
        mPresenter = new ReadAudioPresenter();
        // This one Player is shared by every row through the delegate, so starting a clip in one
        // row goes through the same instance as every other row.
        mPlayer = new Player();
        // Becomes true in onDeleteWorkSucceed and decides whether onDestroy posts a refresh event.
        hasWorkDelete = false;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Attaching before getData lets the loaded data reach this view.
        mPresenter.attachView(this);

        setSupportActionBar(mToolbar);
        // With an empty or null user name the title shows the numeric uid instead, e.g. uid 123
        // gives the title with 123 in quotes. The adapter rows and the share message apply the
        // same fallback.
        if (TextUtils.isEmpty(userName)) {
            mTitleTv.setText(String.format("\"%s\"的评测", uid));
        } else {
            mTitleTv.setText(String.format("\"%s\"的评测", userName));
        }
        // INVISIBLE hides the button but keeps its space in the toolbar layout.
        mRightIv.setVisibility(View.INVISIBLE);

        // The delegate reads the activity fields on each call, so the adapter always sees the
        // current values. Credit and delete requests are forwarded to the presenter, and a delete
        // comes back through onDeleteWorkSucceed.
        mAdapter = new ReadAudioAdapter(new ReadAudioAdapter.ActionDelegate() {
            @Override
            public Player getPlayer() {
                return mPlayer;
            }

            @Override
            public int getUid() {
                return uid;
            }

            @Override
            public String getUsername() {
                return userName;
            }

            @Override
            public String getUserPic() {
                return userPic;
            }

            @Override
            public String getType() {
                return type;
            }

            @Override
            public void addCredit(int uid, int userSriptType, int scriptType) {
                mPresenter.addCredit(uid, userSriptType, scriptType);
            }

            @Override
            public void deleteWork(ReadAudioBean bean, int position) {
                mPresenter.deleteWork(bean, position);
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager( ReadAudioActivity.this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(ReadAudioActivity.this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);
        
        // The category is turned into a topic code by HeadlineType.getTopic. The other literals
        // are passed on to the presenter unchanged.
        mPresenter.getData(uid, HeadlineType.getTopic(type), "2,4", "D", id_2, title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching first stops presenter callbacks from reaching a destroyed view. stopAndRelease
        // then halts any clip still playing.
        mPresenter.detachView();
        mPlayer.stopAndRelease();

        // At most one event is posted per screen, at destroy time, and only after at least one
        // deletion succeeded.
        if (hasWorkDelete) {
            ContentBus.BUS.post(new RankRefreshEvent());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the screen, and the superclass result is still returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    // ReadAudioMvpView

    @Override
    public void setWaitDialogContent(String msg) {
        mWaitDialog.setContent(msg);
    }

    @Override
    public void setWaitDialog(boolean show) {
        if (show) mWaitDialog.show();
        else mWaitDialog.dismiss();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText( ReadAudioActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onReadAudioDataLoaded(List<ReadAudioBean> dataBeans) {
        // An empty result leaves the adapter's existing list in place and only shows the no-data
        // toast.
        if (dataBeans.size() > 0) {
            mAdapter.setData(dataBeans);
        } else {
            showToast(getString(R.string.headline_no_data));
        }
    }

    @Override
    public void onDeleteWorkSucceed(ReadAudioBean dataBean, int index) {
        // Removes the entry from the adapter's list at the position captured when the delete was
        // clicked, then sets the flag for onDestroy.
        mAdapter.deleteWork(index);
        hasWorkDelete = true;
    }

    @Override
    public Context getContext() {
        return ReadAudioActivity.this;
    }
}
