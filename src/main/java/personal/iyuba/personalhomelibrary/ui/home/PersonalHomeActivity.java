/*
 * Shows one user's profile, picked by the user id in the launching intent, and compares that id
 * with the logged-in user to choose between bio editing and the follow controls. onCreate binds
 * the views, links the buttons to other screens and shows the doings page first. It then attaches
 * PersonalHomePresenter and asks it for the basic info and the fans, limited by FANS_SHOWN. The
 * presenter answers through the PersonalHomeMvpView methods. Follow, unfollow, a bio edit and a
 * name or profile change event on the default EventBus each end in a fresh basic-info load, and
 * its relation value decides which follow button shows.
 */
package personal.iyuba.personalhomelibrary.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zaldenix.core.discover.activity.SearchFriend;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.widget.wd.WaitDialog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import personal.iyuba.personalhomelibrary.event.PersonChangeEvent;
import personal.iyuba.personalhomelibrary.event.UserNameChangeEvent;
import personal.iyuba.personalhomelibrary.ui.Keys;
import personal.iyuba.personalhomelibrary.ui.album.AlbumFragment;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.personalhomelibrary.ui.info.InfoFullFillActivity;
import personal.iyuba.personalhomelibrary.ui.message.MessageActivity;
import personal.iyuba.personalhomelibrary.ui.my.MyCommentsActivity;
import personal.iyuba.personalhomelibrary.ui.my.MySpeechActivity;
import personal.iyuba.personalhomelibrary.ui.my.doing.DoingType;
import personal.iyuba.personalhomelibrary.ui.my.doing.MyActionFragment;
import personal.iyuba.personalhomelibrary.ui.studySummary.SummaryActivity;
import personal.iyuba.personalhomelibrary.ui.studySummary.SummaryType;
import personal.iyuba.personalhomelibrary.ui.video.list.VideoListFragment;
import personal.iyuba.personalhomelibrary.ui.widget.dialog.EditViewDialog;
import personal.zaldenix.personalhomelibrary.data.model.UserBasicInfo;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

/**
 * A user's home: name, bio, counts, follow and unfollow, the newest fans and the user's doings,
 * with the ways on to the lists and the user's own screens.
 */
public class PersonalHomeActivity extends BasicActivity implements PersonalHomeMvpView {

    /**
     * The limit sent with the fans request; the fans line lists every name that comes back.
     */
    private static final int FANS_SHOWN = 5;

    private PersonalHomePresenter mPresenter;
    private WaitDialog mWaitDialog;
    private TextView mNameTv;
    private TextView mBioTv;
    private TextView mCountTv;
    private TextView mFansTv;
    private Button mFollowBtn;
    private Button mUnFollowBtn;
    /**
     * The user shown and the logged-in user; equal ids mean the user's own home.
     */
    private int mUserId;
    private int mCurrentUserId;
    private String mUsername;

    /**
     * userId picks the profile shown, and username is displayed at once, before the server's info
     * arrives.
     */
    public static Intent buildIntent(Context context, int userId, String username, int type) {
        Intent intent = new Intent(context, PersonalHomeActivity.class);
        intent.putExtra(Keys.UID, userId);
        intent.putExtra(Keys.NAME, username);
        intent.putExtra(Keys.TYPE, type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_home);
        // A missing uid extra reads as 0.
        mUserId = getIntent().getIntExtra(Keys.UID, 0);
        mUsername = getIntent().getStringExtra(Keys.NAME);
        mCurrentUserId = IyuUserManager.getInstance().getUserId();
        boolean isSelf = mUserId == mCurrentUserId;

        mNameTv = findViewById(R.id.personal_home_name);
        mBioTv = findViewById(R.id.personal_home_bio);
        mCountTv = findViewById(R.id.personal_home_count);
        mFansTv = findViewById(R.id.personal_home_fans);
        mFollowBtn = findViewById(R.id.personal_home_follow);
        mUnFollowBtn = findViewById(R.id.personal_home_unfollow);
        // The name passed in shows until onUserBasicInfoLoaded replaces it with the name from the
        // server.
        mNameTv.setText(mUsername);
        mWaitDialog = new WaitDialog(this);

        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // These lambdas read mPresenter, which is assigned further down; clicks are only delivered
        // after onCreate returns, so by then it is set.
        mFollowBtn.setOnClickListener(v -> mPresenter.follow(mCurrentUserId, mUserId));
        mUnFollowBtn.setOnClickListener(v -> mPresenter.unFollow(mCurrentUserId, mUserId));
        findViewById(R.id.personal_home_following_list).setOnClickListener(v ->
                startActivity(SimpleListActivity.buildIntent(this, SimpleListActivity.Type.FOLLOWING, mUserId)));
        mFansTv.setOnClickListener(v ->
                startActivity(SimpleListActivity.buildIntent(this, SimpleListActivity.Type.FOLLOWER, mUserId)));
        findViewById(R.id.personal_home_info).setOnClickListener(v ->
                startActivity(InfoFullFillActivity.buildIntent(this, mUserId, mUsername)));
        findViewById(R.id.personal_home_comments).setOnClickListener(v ->
                startActivity(MyCommentsActivity.buildIntent(this)));
        findViewById(R.id.personal_home_speech).setOnClickListener(v ->
                startActivity(MySpeechActivity.buildIntent(this)));
        findViewById(R.id.personal_home_summary).setOnClickListener(v ->
                startActivity(SummaryActivity.getIntent(this, new String[]{SummaryType.LISTEN,
                        SummaryType.EVALUATE, SummaryType.WORD, SummaryType.TEST, SummaryType.READ, SummaryType.MOOC})));
        findViewById(R.id.personal_home_message).setOnClickListener(v ->
                startActivity(new Intent(this, MessageActivity.class)));
        findViewById(R.id.personal_home_search).setOnClickListener(v ->
                startActivity(new Intent(this, SearchFriend.class)));
        // Bio editing is offered only on the user's own home.
        if (isSelf) {
            mBioTv.setOnClickListener(v -> editBio());
        }
        // Both follow buttons start hidden. Only onUserBasicInfoLoaded for another user, or a
        // follow or unfollow result, makes one of them visible, so the own home never shows them.
        mFollowBtn.setVisibility(View.GONE);
        mUnFollowBtn.setVisibility(View.GONE);

        // the pages of the user shown: doings, albums, videos
        findViewById(R.id.personal_home_doings_page).setOnClickListener(v -> showPage(MyActionFragment.newInstance(
                MyActionFragment.buildArguments(mUserId, DoingType.PERSON))));
        findViewById(R.id.personal_home_albums_page).setOnClickListener(v -> showPage(AlbumFragment.newInstance(
                AlbumFragment.buildArguments(mUserId, "images", mUsername, false))));
        findViewById(R.id.personal_home_videos_page).setOnClickListener(v ->
                showPage(VideoListFragment.newInstance("103", mUserId)));
        // On first creation the doings page is chosen by simulating its click; after recreation
        // the fragment manager restores the fragment already placed, so adding it again would
        // duplicate work.
        if (savedInstanceState == null) {
            findViewById(R.id.personal_home_doings_page).performClick();
        }

        // The presenter is attached before the loads so that its callbacks find the view.
        mPresenter = new PersonalHomePresenter();
        mPresenter.attachView(this);
        mPresenter.getUserBasicInfo(mUserId, mCurrentUserId);
        mPresenter.getFansList(mUserId, FANS_SHOWN);
        // Registered last here and unregistered first in onDestroy, so a change event never
        // reaches the presenter after detachView.
        EventBus.getDefault().register(this);
    }

    private void showPage(androidx.fragment.app.Fragment page) {
        // Each page replaces whatever the container holds, so only one of the three pages lives
        // there at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.personal_home_doings, page).commit();
    }

    @Override
    protected void onDestroy() {
        // Unregistering comes before detachView, so no event handler calls a presenter without a
        // view.
        EventBus.getDefault().unregister(this);
        mPresenter.detachView();
        super.onDestroy();
    }

    /** The user's name or profile was edited (InfoFullFillActivity): show them anew. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserNameChangeEvent event) {
        // Reloads with the stored ids; the reply refreshes the name, bio, counts and follow
        // buttons.
        mPresenter.getUserBasicInfo(mUserId, mCurrentUserId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PersonChangeEvent event) {
        mPresenter.getUserBasicInfo(mUserId, mCurrentUserId);
    }

    private void editBio() {
        // The dialog opens with the bio now shown and sends the edited text to the presenter;
        // onEditSucceed then reloads the info.
        new EditViewDialog.Builder(this, content -> mPresenter.edit(mUserId, content))
                .setTitle(getString(R.string.person_fix_personal))
                .setEtText(mBioTv.getText().toString())
                .create().show();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setWaitingDialog(boolean state) {
        // The presenter shows the dialog while a request runs and hides it afterwards.
        if (state) {
            mWaitDialog.show();
        } else {
            mWaitDialog.dismiss();
        }
    }

    @Override
    public void showError(String error) {
        ToastFactory.showShort(this, error);
    }

    @Override
    public void showToast(String message) {
        ToastFactory.showShort(this, message);
    }

    @Override
    public void setFollowClickable(boolean state) {
        // Lets the presenter make the button ignore taps without hiding it.
        mFollowBtn.setClickable(state);
    }

    @Override
    public void setUnFollowClickable(boolean state) {
        mUnFollowBtn.setClickable(state);
    }

    @Override
    public void onFollowSuccess(int followResult, int currentUserId, int targetUserId) {
        // The buttons switch at once, then a reload brings the counts and relation from the
        // server, using the ids the presenter reports.
        mFollowBtn.setVisibility(View.GONE);
        mUnFollowBtn.setVisibility(View.VISIBLE);
        mPresenter.getUserBasicInfo(targetUserId, currentUserId);
    }

    @Override
    public void onUnFollowSuccess(int currentUserId, int targetUserId) {
        // The mirror of onFollowSuccess: Follow shows again, and the reload fixes the counts.
        mFollowBtn.setVisibility(View.VISIBLE);
        mUnFollowBtn.setVisibility(View.GONE);
        mPresenter.getUserBasicInfo(targetUserId, currentUserId);
    }

    @Override
    public void onUserBasicInfoLoaded(int currentUserId, int targetUserId, UserBasicInfo basicInfo) {
        // Counts fill the personal_home_counts format string in the order following, follower,
        // doings.
        mNameTv.setText(basicInfo.userName);
        mBioTv.setText(basicInfo.getBio());
        mCountTv.setText(getString(R.string.personal_home_counts, basicInfo.following,
                basicInfo.follower, basicInfo.doings));
        // On the own home the follow buttons stay hidden whatever the relation is.
        if (currentUserId != targetUserId) {
            // relation 0 means the current user does not follow the one shown
            boolean following = basicInfo.relation > 0;
            // Any positive relation counts as following and shows Unfollow.
            mFollowBtn.setVisibility(following ? View.GONE : View.VISIBLE);
            mUnFollowBtn.setVisibility(following ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void getFansList(List<FollowItem> fans) {
        // Builds the title followed by each fan name after a space, so fans A and B give the title
        // then " A B"; an empty list leaves just the title.
        StringBuilder names = new StringBuilder(getString(R.string.fans_title_personal));
        for (FollowItem fan : fans) {
            names.append(' ').append(fan.username);
        }
        mFansTv.setText(names);
    }

    @Override
    public void onEditSucceed() {
        // A successful bio edit reloads the info, so the bio shown is the one the server saved.
        mPresenter.getUserBasicInfo(mUserId, mCurrentUserId);
    }
}
