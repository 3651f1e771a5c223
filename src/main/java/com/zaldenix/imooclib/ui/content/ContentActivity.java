package com.zaldenix.imooclib.ui.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zaldenix.imooclib.R;
import com.zaldenix.imooclib.data.local.IMoocDBManager;
import com.zaldenix.imooclib.data.model.BuyRecord;
import com.zaldenix.imooclib.data.model.CoursePackInfo;
import com.zaldenix.imooclib.event.ImoocBuyIyubiEvent;
import com.zaldenix.imooclib.event.ImoocPayCourseEvent;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.RequestLoginEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A course pack: its lessons, description, comments and courseware in pages. The pack data and
 * the purchase state reach the pages as sticky events on InfoBus.
 */
public class ContentActivity extends AppCompatActivity implements ContentMvpView {

    private Toolbar mToolbar;
    private TextView mCountTv;
    private RatingBar mRatingBar;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private ContentPresenter mPresenter;
    private MainPagerAdapter mAdapter;
    private int mPackId;
    private CoursePackInfo mInfo;
    private boolean mPurchased = false;

    public static Intent buildIntent(Context context, int packId) {
        Intent intent = new Intent(context, ContentActivity.class);
        intent.putExtra("pack_id", packId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imooc_activity_content);
        mToolbar = findViewById(R.id.toolbar);
        mCountTv = findViewById(R.id.text_count);
        mRatingBar = findViewById(R.id.rating_bar);
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
        mToolbar.setNavigationOnClickListener(v -> finish());

        mPackId = getIntent().getIntExtra("pack_id", 0);
        mAdapter = new MainPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));

        InfoBus.BUS.register(this);
        EventBus.getDefault().register(this);
        mPresenter = new ContentPresenter(IMoocDBManager.getInstance());
        mPresenter.attachView(this);
        mPresenter.getCoursePackInfo(mPackId, true);
        mPresenter.getStarCount(mPackId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        InfoBus.BUS.unregister(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStarCountsLoaded(int counts, int stars) {
        mCountTv.setText(getString(R.string.imooc_comment_counts, counts));
        mRatingBar.setRating(stars / 2.0f);
    }

    @Override
    public void onCoursePackInfoLoaded(int packId, CoursePackInfo info) {
        mInfo = info;
        mToolbar.setTitle(info.description.name);
        if (!mAdapter.hasData()) {
            List<Fragment> fragments = new ArrayList<>();
            fragments.add(CourseFragment.newInstance(CourseFragment.buildArguments(packId)));
            fragments.add(DescriptionFragment.newInstance(DescriptionFragment.buildArguments(packId)));
            fragments.add(CommentFragment.newInstance(CommentFragment.buildArguments(packId)));
            addTab(R.string.imooc_tab_course);
            addTab(R.string.imooc_tab_description);
            addTab(R.string.imooc_tab_comment);
            if (info.hasPDF()) {
                fragments.add(PDFFragment.newInstance(PDFFragment.buildArguments(packId,
                        Integer.parseInt(info.description.ownerId))));
                addTab(R.string.imooc_tab_pdf);
            }
            mAdapter.setFragments(fragments);
        }
        InfoBus.BUS.postSticky(new DescriptionStuffLoadedEvent(packId, info.description, info.teacher));
        checkPurchase();
    }

    private void addTab(int title) {
        mTabLayout.addTab(mTabLayout.newTab().setText(title));
    }

    /**
     * Logged-out users own nothing; otherwise the purchase records decide.
     */
    private void checkPurchase() {
        if (IyuUserManager.getInstance().checkUserLogin()) {
            mPresenter.getCoursePurchaseInfo(String.valueOf(IyuUserManager.getInstance().getUserId()), mPackId);
        } else {
            onBuyRecordsLoaded(new ArrayList<>());
        }
    }

    @Override
    public void onBuyRecordsLoaded(List<BuyRecord> records) {
        mPurchased = records.size() > 0;
        postContent();
    }

    private void postContent() {
        if (mInfo == null) {
            return;
        }
        InfoBus.BUS.postSticky(new CourseGroupLoadedEvent(mPackId, mInfo.courseGroups, mInfo.description, mPurchased));
        InfoBus.BUS.postSticky(new PDFStuffLoadedEvent(mPackId, mPurchased));
    }

    @Override
    public void onPurchaseSucceed(String amount) {
        showToast(getString(R.string.imooc_purchase_succeed));
        BuyRecord record = new BuyRecord();
        record.packId = String.valueOf(mPackId);
        record.productId = "200";
        record.flag = "1";
        record.amount = mInfo.description.price;
        IMoocDBManager.getInstance().insert(record, String.valueOf(IyuUserManager.getInstance().getUserId()));
        mPurchased = true;
        postContent();
    }

    @Override
    public void onPurchaseFail(String message) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.imooc_purchase_fail)
                .setMessage(message)
                .setPositiveButton(R.string.imooc_buy_iyubi, (dialog, which) ->
                        EventBus.getDefault().post(new ImoocBuyIyubiEvent()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshContentEvent event) {
        mPresenter.getCoursePackInfo(mPackId, false);
        mPresenter.getStarCount(mPackId);
    }

    /**
     * Posted by the host once a payment outside this library went through.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CoursePurchasedEvent event) {
        checkPurchase();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowPurchaseDialogEvent event) {
        if (mInfo == null) {
            return;
        }
        if (!IyuUserManager.getInstance().checkUserLogin()) {
            showToast(getString(R.string.imooc_study_login_hint));
            EventBus.getDefault().post(new RequestLoginEvent());
            return;
        }
        final int uid = IyuUserManager.getInstance().getUserId();
        final int price = (int) Double.parseDouble(mInfo.description.price);
        new PurchaseDialog(this).setPrice(price).setActionDelegate(new PurchaseDialog.ActionDelegate() {
            @Override
            public void onBuyVIP() {
                // Left empty: this library has no event that asks its host to sell VIP.
            }

            @Override
            public void onPayIyubi() {
                mPresenter.purchaseCourse(mPackId, String.valueOf(uid), price);
            }

            @Override
            public void onPayCash(String priceCash) {
                EventBus.getDefault().post(new ImoocPayCourseEvent(uid, mPackId, mInfo.description.name, priceCash));
            }
        }).show();
    }
}
