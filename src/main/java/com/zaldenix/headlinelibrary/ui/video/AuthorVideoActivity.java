/*
 * Screen showing one author's videos, profile and follow state. It starts from the intent extras
 * set by buildIntent and then fills itself in from pages that AuthorVideoPresenter delivers
 * through onDataLoaded. Pull-to-refresh asks for page 1 and load-more asks for currentPage + 1.
 * Page 1 replaces the adapter data and later pages are appended. The follow buttons read and
 * update the shared id set in FollowDataHolder. If that set changed while the screen was open, a
 * FollowAuthorChangedEvent is posted when the screen is destroyed.
 */
package com.zaldenix.headlinelibrary.ui.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.RoundedCornerTreatment;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.AuthorStatistic;
import com.zaldenix.headlinelibrary.data.model.TeacherInfo;
import com.zaldenix.headlinelibrary.data.model.VideoMiniData;
import com.zaldenix.headlinelibrary.ui.CropCircleWithBorderTransformation;
import com.zaldenix.headlinelibrary.ui.base.HeadlineBaseActivity;
import com.zaldenix.module.toolbox.DensityUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.RequestLoginEvent;
import com.zaldenix.widget.wd.WaitDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * 作者作品界面。
 */
public class AuthorVideoActivity extends HeadlineBaseActivity implements AuthorVideoMvpView {

    /**
     * Read from the "uid" extra, which defaults to 0 when the extra is missing.
     */
    private int authorId;

    private String authorName;

    private String imgUrl;

    /**
     * Starts as an empty string rather than null, so the equals check in onDataLoaded can be
     * called on it safely.
     */
    private String authorDescription = "";

    /**
     * Counts currently shown. It starts as a fresh AuthorStatistic and is replaced only when a
     * loaded page brings a different value.
     */
    private AuthorStatistic statistic = new AuthorStatistic();

    /**
     * Last page number reported by onDataLoaded. A failed load leaves it unchanged, so the next
     * load-more asks for the same page again.
     */
    private int currentPage;

    /**
     * Page size sent with every request and passed on to VideoMiniContentActivity; it defaults to
     * 10 when the extra is missing.
     */
    private int pageCount;

    /**
     * Set once follow or unfollow succeeds here; onDestroy reads it to decide whether to broadcast
     * the change.
     */
    private boolean followAuthorIdChanged = false;

    ImageView mAuthorIv;

    TextView mAuthorTv;

    TextView mContentCountTv;

    TextView mAgreeCountTv;

    TextView mFollowingCountTv;

    TextView mFollowerCountTv;

    TextView mDescriptionTv;

    SmartRefreshLayout mContainer;

    RecyclerView mRecyclerView;

    TextView mFollowTv;

    TextView mFollowedTv;

    AuthorVideoAdapter mAdapter;

    private AuthorVideoPresenter mPresenter;

    private WaitDialog mWaitDialog;

    /**
     * The extra keys used here must match the ones onCreate reads back.
     */
    public static Intent buildIntent(Context context, int authorId, String authorName, String imgUrl, int pageCount) {
        Intent intent = new Intent(context, AuthorVideoActivity.class);
        intent.putExtra("uid", authorId);
        intent.putExtra("username", authorName);
        intent.putExtra("userpic", imgUrl);
        intent.putExtra("page_count", pageCount);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headline_activity_author_video);
        mAuthorIv = findViewById(R.id.image_author);
        mAuthorTv = findViewById(R.id.text_author);
        mContentCountTv = findViewById(R.id.text_content);
        mAgreeCountTv = findViewById(R.id.text_agree);
        mFollowingCountTv = findViewById(R.id.text_following);
        mFollowerCountTv = findViewById(R.id.text_follower);
        mDescriptionTv = findViewById(R.id.text_description);
        mContainer = findViewById(R.id.swipe_container);
        mRecyclerView = findViewById(R.id.recycler);
        mFollowTv = findViewById(R.id.text_follow);
        mFollowedTv = findViewById(R.id.text_followed);

        findViewById(R.id.image_back).setOnClickListener(this::clickBack);
        mFollowTv.setOnClickListener(this::clickFollow);
        mFollowedTv.setOnClickListener(this::clickFollowed);

        authorId = getIntent().getIntExtra("uid", 0);
        authorName = getIntent().getStringExtra("username");
        imgUrl = getIntent().getStringExtra("userpic");
        pageCount = getIntent().getIntExtra("page_count", 10);

        mWaitDialog = new WaitDialog(this);
        mPresenter = new AuthorVideoPresenter();
        // A tapped item opens the full-screen player with the loaded list, the current page, the
        // page size and the author. That screen gets enough state to continue paging through this
        // author's videos.
        mAdapter = new AuthorVideoAdapter(new AuthorVideoAdapter.ActionDelegate() {
            @Override
            public void onItemClick(ArrayList<VideoMiniData> videos, int position) {
                startActivity(VideoMiniContentActivity.buildIntentByAuthor(AuthorVideoActivity.this,
                        videos, position, currentPage, pageCount, authorId));
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The view is attached before any request is made, so the presenter's callbacks have a
        // target.
        mPresenter.attachView(this);

        mContainer.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mWaitDialog.setContent(getString(R.string.headline_loading));
                // Setting the dialog text before the request makes the wait dialog shown during
                // loading read as loading rather than whatever text it showed last.
                mPresenter.getVideo(IyuUserManager.getInstance().getUserId(), authorId, 1, pageCount);
            }
        });
        mContainer.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mWaitDialog.setContent(getString(R.string.headline_loading));
                // Asks for the page after the last one that loaded successfully.
                mPresenter.getVideo(IyuUserManager.getInstance().getUserId(), authorId, currentPage + 1, pageCount);
            }
        });

        mAuthorTv.setText(authorName);

        loadAuthorImage();

        // Shows placeholder counts from the initial statistic until real ones arrive; onDataLoaded
        // redraws only the counts that differ from these.
        setCountPart(VideoMiniUtil.shortenNumber(statistic.opusNum), getString(R.string.headline_content), mContentCountTv);
        setCountPart(VideoMiniUtil.shortenNumber(statistic.agreeNum), getString(R.string.headline_agree), mAgreeCountTv);
        setCountPart(VideoMiniUtil.shortenNumber(statistic.concernNum), getString(R.string.headline_following), mFollowingCountTv);
        setCountPart(VideoMiniUtil.shortenNumber(statistic.fansNum), getString(R.string.headline_follower), mFollowerCountTv);

        setupFollowTextViewBg();

        setupFollowPart();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);

        mWaitDialog.setContent(getString(R.string.headline_loading));
        // First load is page 1, the same request as a manual refresh.
        mPresenter.getVideo(IyuUserManager.getInstance().getUserId(), authorId, 1, pageCount);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        // The event goes out only if the follow state changed here, so closing the screen without
        // following or unfollowing posts nothing.
        if (followAuthorIdChanged) {
            EventBus.getDefault().post(new FollowAuthorChangedEvent());
        }
    }

    private void loadAuthorImage() {
        // Loads the avatar as a bitmap and crops it to a circle with a 2dp white border. It is
        // called again from onDataLoaded when the picture URL changes.
        Glide.with(this)
                .load(imgUrl)
                .asBitmap()
                .transform(new CropCircleWithBorderTransformation(this, DensityUtil.dp2px(this, 2), Color.parseColor("#FFFFFF")))
                .into(mAuthorIv);
    }

    /**
     * Draws the number followed by its label in one TextView. A black span covers the characters
     * of the number, and a gray span runs from index number.length() + 1 to the end of the text.
     */
    private void setCountPart(String number, String mark, TextView textView) {
        String text = number + mark;
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLACK);
        builder.setSpan(foregroundColorSpan, 0, number.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        foregroundColorSpan = new ForegroundColorSpan(Color.GRAY);
        builder.setSpan(foregroundColorSpan, number.length() + 1, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(builder);
    }

    private void setupFollowTextViewBg() {
        // Both buttons share one shape model with a corner size of 40 on all four corners. Only
        // the tint differs: primary color for follow, the followed color for unfollow.
        ShapeAppearanceModel model = new ShapeAppearanceModel.Builder()
                .setAllCorners(new RoundedCornerTreatment())
                .setAllCornerSizes(40)
                .build();
        MaterialShapeDrawable bg0 = new MaterialShapeDrawable(model);
        bg0.setTint(getResources().getColor(R.color.colorPrimary));
        bg0.setPaintStyle(Paint.Style.FILL);
        MaterialShapeDrawable bg1 = new MaterialShapeDrawable(model);
        bg1.setTint(getResources().getColor(R.color.headline_author_video_followed_bg_color));
        bg1.setPaintStyle(Paint.Style.FILL);
        mFollowTv.setBackground(bg0);
        mFollowedTv.setBackground(bg1);
    }

    /**
     * 设置关注相关的ui 显示内容。
     */
    private void setupFollowPart() {
        // Exactly one of the two buttons is visible and clickable at any time. Logged-out users
        // always see the follow button, so tapping it leads to the login request.
        if (IyuUserManager.getInstance().checkUserLogin()) {
            // 已登录
            if (FollowDataHolder.getInstance().getFollowAuthorIds().contains(String.valueOf(authorId))) {
                // 这个作者已关注
                mFollowedTv.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the hidden button's space, so the layout does
                // not shift when the state flips.
                mFollowTv.setVisibility(View.INVISIBLE);
                mFollowedTv.setClickable(true);
                mFollowTv.setClickable(false);
            } else {
                // 这个作者未关注
                mFollowedTv.setVisibility(View.INVISIBLE);
                mFollowTv.setVisibility(View.VISIBLE);
                mFollowedTv.setClickable(false);
                mFollowTv.setClickable(true);
            }
        } else {
            // 未登录
            mFollowedTv.setVisibility(View.INVISIBLE);
            mFollowTv.setVisibility(View.VISIBLE);
            mFollowedTv.setClickable(false);
            mFollowTv.setClickable(true);
        }
    }

    private void clickBack(View view) {
        onBackPressed();
    }

    private void clickFollow(View view) {
        if (IyuUserManager.getInstance().checkUserLogin()) {
            mWaitDialog.setContent(getString(R.string.headline_operating));
            // Logged-in users start the follow request; the button state changes only once
            // onFollowSucceed runs.
            mPresenter.follow(IyuUserManager.getInstance().getUserId(), authorId);
        } else {
            showToast(getString(R.string.headline_please_sign_in));
            // Posts a login request for whoever subscribes to RequestLoginEvent; this screen does
            // nothing more until the follow state is rebuilt.
            EventBus.getDefault().post(new RequestLoginEvent());
        }
    }

    private void clickFollowed(View view) {
        // There is no else branch: when logged out this button is never visible or clickable,
        // because setupFollowPart hides it.
        if (IyuUserManager.getInstance().checkUserLogin()) {
            mWaitDialog.setContent(getString(R.string.headline_operating));
            mPresenter.unfollow(IyuUserManager.getInstance().getUserId(), authorId);
        }
    }

    @Override
    public void setWaitDialog(boolean show) {
        // Called by the presenter around its requests; the text was set beforehand by the caller
        // of the request.
        if (show) {
            mWaitDialog.show();
        } else {
            mWaitDialog.dismiss();
        }
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDataLoaded(int page,
                             ArrayList<VideoMiniData> miniDatas,
                             TeacherInfo teacherInfo,
                             AuthorStatistic authorStatistic) {

        Timber.i("on data loaded, page: %s", page);

        boolean authorInfoChanged = false;

        // Recorded before anything else so a later load-more continues from this page.
        currentPage = page;

        // Page 1 comes from the first load or a refresh, so it replaces the list and ends the
        // refresh indicator. Any other page is appended and ends the load-more indicator.
        if (page == 1) {
            mContainer.finishRefresh();
            mAdapter.setData(miniDatas);
        } else {
            mContainer.finishLoadMore();
            mAdapter.addData(miniDatas);
        }

        if (teacherInfo != null) {
            // A name, picture or description is replaced only when the server sends a different,
            // non-empty value. A blank field never wipes out the values that came from the intent.
            if (!TextUtils.equals(authorName, teacherInfo.username) && !TextUtils.isEmpty(teacherInfo.username)) {
                authorName = teacherInfo.username;
                mAuthorTv.setText(teacherInfo.username);
            }
            if (!TextUtils.equals(imgUrl, teacherInfo.headimg) && !TextUtils.isEmpty(teacherInfo.headimg)) {
                imgUrl = teacherInfo.headimg;
                loadAuthorImage();
            }
            if (!authorDescription.equals(teacherInfo.tonedesc) && !TextUtils.isEmpty(teacherInfo.tonedesc)) {
                authorDescription = teacherInfo.tonedesc;
                mDescriptionTv.setText(teacherInfo.tonedesc);
            }
        }

        // Each count is redrawn only when it differs from the shown statistic. If any differs, the
        // whole new object becomes the reference for later pages. For example, shown fans 10 and
        // loaded fans 12 redraws only the follower text and stores the new statistic.
        if (authorStatistic != null) {
            if (authorStatistic.opusNum != statistic.opusNum) {
                setCountPart(VideoMiniUtil.shortenNumber(authorStatistic.opusNum), getString(R.string.headline_content), mContentCountTv);
                authorInfoChanged = true;
            }
            if (authorStatistic.agreeNum != statistic.agreeNum) {
                setCountPart(VideoMiniUtil.shortenNumber(authorStatistic.agreeNum), getString(R.string.headline_agree), mAgreeCountTv);
                authorInfoChanged = true;
            }
            if (authorStatistic.concernNum != statistic.concernNum) {
                setCountPart(VideoMiniUtil.shortenNumber(authorStatistic.concernNum), getString(R.string.headline_following), mFollowingCountTv);
                authorInfoChanged = true;
            }
            if (authorStatistic.fansNum != statistic.fansNum) {
                setCountPart(VideoMiniUtil.shortenNumber(authorStatistic.fansNum), getString(R.string.headline_follower), mFollowerCountTv);
                authorInfoChanged = true;
            }
            if (authorInfoChanged) {
                statistic = authorStatistic;
            }
        }
    }

    @Override
    public void onDataLoadFailed(int page) {
        Timber.i("on data load failed, page: %s", page);
        // Stops whichever indicator started this request, so it does not keep spinning after a
        // failure.
        if (page == 1) {
            mContainer.finishRefresh();
        } else {
            mContainer.finishLoadMore();
        }
    }

    @Override
    public void onFollowSucceed(int authorId) {
        // Uses the id passed back by the presenter, which hides the field of the same name.
        // Updating the shared set first lets setupFollowPart, and any screen that reads
        // FollowDataHolder later, see the new state.
        FollowDataHolder.getInstance().getFollowAuthorIds().add(String.valueOf(authorId));
        followAuthorIdChanged = true;
        setupFollowPart();
    }

    @Override
    public void onUnfollowSucceed(int authorId) {
        // Mirrors onFollowSucceed: remove the id, mark the change for onDestroy, then redraw the
        // buttons.
        FollowDataHolder.getInstance().getFollowAuthorIds().remove(String.valueOf(authorId));
        followAuthorIdChanged = true;
        setupFollowPart();
    }

    @Override
    public Context getContext() {
        return this;
    }

}
