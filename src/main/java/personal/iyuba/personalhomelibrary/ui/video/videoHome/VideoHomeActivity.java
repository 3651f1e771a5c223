/*
 * Reads a user id and a starting relation from the intent, attaches a VideoHomePresenter, and
 * places VideoHomeListFragment for that user in the container. The follow button toggles: a tap
 * asks the presenter to follow or unfollow according to mIsConcern, and only the success callbacks
 * flip that flag and relabel the button. Messages from the presenter become toasts.
 */
package personal.iyuba.personalhomelibrary.ui.video.videoHome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zaldenix.module.user.IyuUserManager;

import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

/**
 * One user's video home: the grid of their videos (VideoHomeListFragment) and, for another user, a
 * follow button that starts from the relation passed in.
 */
public class VideoHomeActivity extends BasicActivity implements VideoHomeMvpView {
    private static final String UID = "uid";
    private static final String IS_CONCERN = "is_concern";

    private VideoHomePresenter mPresenter;
    private TextView mFollow;
    /**
     * Whose home this is; 0 when the intent has no uid.
     */
    private int mUid;
    /**
     * Current relation: it starts from the intent and changes only in onFollowSuccess and
     * onUnFollowSuccess. It sets the label and chooses the call a tap makes.
     */
    private boolean mIsConcern;

    /**
     * A static overload beside Activity's own getIntent(), which onCreate uses to read the extras
     * back.
     */
    public static Intent getIntent(Context context, int uid, boolean isConcern) {
        Intent intent = new Intent(context, VideoHomeActivity.class);
        intent.putExtra(UID, uid);
        intent.putExtra(IS_CONCERN, isConcern);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_video_home);
        mUid = getIntent().getIntExtra(UID, 0);
        mIsConcern = getIntent().getBooleanExtra(IS_CONCERN, false);
        mPresenter = new VideoHomePresenter();
        // Attached before any listener can call it; detached in onDestroy.
        mPresenter.attachView(this);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mFollow = findViewById(R.id.tv_follow);
        // Following oneself is not offered.
        mFollow.setVisibility(mUid == IyuUserManager.getInstance().getUserId() ? View.GONE : View.VISIBLE);
        showRelation();
        mFollow.setOnClickListener(v -> {
            // Read at tap time, so signing in after the screen opened is seen; 0 counts as signed
            // out.
            int myUid = IyuUserManager.getInstance().getUserId();
            if (myUid == 0) {
                ToastFactory.showShort(this, "请先登录");
            } else if (mIsConcern) {
                // A tap does not change the flag itself, so a failed request leaves the label as
                // it was.
                mPresenter.unFollow(myUid, mUid);
            } else {
                mPresenter.follow(myUid, mUid);
            }
        });
        // Added only on first creation; after recreation the fragment manager restores the
        // fragment, and adding it again would put a second one in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, VideoHomeListFragment.newInstance(mUid)).commit();
        }
    }

    private void showRelation() {
        mFollow.setText(mIsConcern ? R.string.social_attentioned_personal : R.string.follow_title_personal);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public void onFollowSuccess(int followId, int userid, int followid) {
        mIsConcern = true;
        showRelation();
    }

    @Override
    public void onUnFollowSuccess(int userid, int followid) {
        mIsConcern = false;
        showRelation();
    }

    @Override
    public void showMessage(String message) {
        ToastFactory.showShort(this, message);
    }

    @Override
    public void showMessage(int messageId) {
        ToastFactory.showShort(this, messageId);
    }
}
