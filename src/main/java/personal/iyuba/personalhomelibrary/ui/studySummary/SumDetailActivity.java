/*
 * Shows a paged list of study records for one study category, chosen by the "type" extra, with the
 * title, column headers and request method all picked per category. onCreate binds the views and
 * reads the type, topic, test mode and language extras, and onPostCreate attaches the presenter,
 * wires pull-to-refresh and endless scrolling, and loads page 1. Refresh always asks for page 1,
 * while endless scrolling asks for currentPage + 1. Results come back through onDetailLoaded,
 * which replaces or appends adapter data and decides whether another page may be requested. The
 * type string reaches the adapter through its ActionDelegate, so rows bind for the same category
 * as the headers.
 */
package personal.iyuba.personalhomelibrary.ui.studySummary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.widget.recycler.EndlessRecyclerView;

import java.util.List;

import personal.zaldenix.personalhomelibrary.data.model.SumListenDetail;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

public class SumDetailActivity extends BasicActivity implements SumDetailMvpView {
    /**
     * Page size for every request; a returned page with at least this many items turns endless
     * loading back on.
     */
    private static final int PAGE_COUNT = 20;
    TextView mTitleTv;
    EndlessRecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshContainer;
    TextView mLessonTv;
    private SumDetailAdapter mAdapter;
    private SumDetailPresenter mPresenter;
    private String type;
    private String topicType;
    private String language;
    /**
     * Default test mode, kept when the launching intent has no "test" extra.
     */
    private int testMode = 10;
    /**
     * Last page reported by onDetailLoaded; endless loading asks for the page after it.
     */
    private int currentPage = 1;
    TextView tvTitle2;
    TextView tvLine3;
    TextView tvLine4;
    TextView tvLine5;

    /**
     * The extra keys used here must match the ones read back in onCreate.
     */
    public static Intent buildIntent(Context context, String type, String topic, int test, String language) {
        Intent intent = new Intent(context, SumDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("topic", topic);
        intent.putExtra("test", test);
        intent.putExtra("language", language);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_sum_detail);
        mTitleTv = findViewById(R.id.tv_title);
        mRecyclerView = findViewById(R.id.recyclerview_list);
        mSwipeRefreshContainer = findViewById(R.id.swipe_refresh_container);
        mLessonTv = findViewById(R.id.tv_lesson);
        tvTitle2 = findViewById(R.id.tv_title2);
        tvLine3 = findViewById(R.id.tv_line3);
        tvLine4 = findViewById(R.id.tv_line4);
        tvLine5 = findViewById(R.id.tv_line5);
        findViewById(R.id.iv_back).setOnClickListener(this::clickBack);
        type = getIntent().getStringExtra("type");
        topicType = getIntent().getStringExtra("topic");
        testMode = getIntent().getIntExtra("test", 10);
        language = getIntent().getStringExtra("language");
        // The presenter is only created here; it is attached in onPostCreate and detached in
        // onDestroy.
        mPresenter = new SumDetailPresenter();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Attached before the onRefresh call below, so the presenter has a view to report the
        // first page to.
        mPresenter.attachView(this);
        mSwipeRefreshContainer.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshContainer.setOnRefreshListener(this::onRefresh);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setOnEndlessListener(this::onEndless);
        // Endless loading stays off until the first page arrives, so scrolling cannot request page
        // 2 before page 1 is shown.
        mRecyclerView.setEndless(false);
        // The delegate reads the type field on each call instead of copying it, so rows always
        // bind for this activity's category.
        mAdapter = new SumDetailAdapter(new SumDetailAdapter.ActionDelegate() {
            @Override
            public String getType() {
                return type;
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        setTitleTv();
        setHeaders();
        // Calling onRefresh directly does not start the spinner, so it is shown here;
        // onDetailLoaded hides it when page 1 arrives.
        mSwipeRefreshContainer.setRefreshing(true);
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    /**
     * An unknown type leaves the layout's title text unchanged.
     */
    private void setTitleTv() {
        switch (type) {
            case "阅读":
                mTitleTv.setText("阅读学习报告详情");
                break;
            case "单词":
                mTitleTv.setText("单词学习报告详情");
                break;
            case "口语":
                mTitleTv.setText("口语评测报告详情");
                break;
            case "微课":
                mTitleTv.setText("微课学习报告详情");
                break;
            case "听力":
                mTitleTv.setText("听力学习报告详情");
                break;
            case "习题":
                mTitleTv.setText("习题测试报告详情");
                break;
            default:
                break;
        }
    }

    private void setHeaders() {
        // Only the speaking category "口语" uses a fifth column; for other types tvLine5 keeps its
        // layout visibility.
        if ("口语".equals(type)) {
            tvLine5.setVisibility(View.VISIBLE);
        }
        switch (type) {
            case "阅读":
                mLessonTv.setText("标题");
                tvTitle2.setText("总单词数");
                tvLine3.setText("阅读速度/min");
                tvLine4.setText("时间");
                break;
            case "微课":
            case "听力":
                mLessonTv.setText("课程");
                tvTitle2.setText("标题");
                tvLine3.setText("时长(min)");
                tvLine4.setText("时间");
                break;
            case "口语":
                mLessonTv.setText("课程");
                tvTitle2.setText("标题");
                tvLine3.setText("句子序号");
                tvLine4.setText("分数");
                tvLine5.setText("时间");
                break;
            case "习题":
                mLessonTv.setText("课程");
                tvTitle2.setText("题号");
                tvLine3.setText("分数");
                tvLine4.setText("时间");
                break;
            case "单词":
                mLessonTv.setText("课程");
                tvTitle2.setText("我的答案");
                tvLine3.setText("正确率");
                tvLine4.setText("时间");
                break;
            default:
                break;
        }
    }

    private void clickBack(View view) {
        finish();
    }

    /**
     * Always requests page 1 for the current category, so the results replace the adapter data in
     * onDetailLoaded.
     */
    private void onRefresh() {
        int userId = IyuUserManager.getInstance().getUserId();
        switch (type) {
            case "习题":
                mPresenter.getTestDetail(userId, 1, PAGE_COUNT, testMode);
                break;
            case "听力":
                mPresenter.getListenDetail(userId, 1, PAGE_COUNT);
                break;
            case "单词":
                // word records of the concept courses are stored under "NewConcept1"
                String topic = (topicType.equals("concept") || topicType.equals("NewConcept")) ? "NewConcept1" : topicType;
                mPresenter.getWordDetail(userId, 1, PAGE_COUNT, topic);
                break;
            case "口语":
                // Passes 0 as the previous item id because nothing is loaded yet; onEndless passes
                // the last loaded id instead.
                mPresenter.getEvaDetail(userId, 0, 1, PAGE_COUNT, topicType, language);
                break;
            case "微课":
                mPresenter.getStudyMicroRecord(userId, 1, PAGE_COUNT);
                break;
            case "阅读":
                mPresenter.getReadDetail(userId, 1, PAGE_COUNT);
                break;
            default:
                break;
        }
    }

    private void onEndless() {
        // Endless loading is switched off first, so further scrolling cannot send duplicate
        // requests while this page is pending; onDetailLoaded turns it back on only after a full
        // page.
        mRecyclerView.setEndless(false);
        int userId = IyuUserManager.getInstance().getUserId();
        switch (type) {
            case "习题":
                mPresenter.getTestDetail(userId, currentPage + 1, PAGE_COUNT, testMode);
                break;
            case "听力":
                mPresenter.getListenDetail(userId, currentPage + 1, PAGE_COUNT);
                break;
            case "单词":
                // Uses the same topic mapping as onRefresh, so later pages query the same topic as
                // page 1.
                String topic = (topicType.equals("concept") || topicType.equals("NewConcept")) ? "NewConcept1" : topicType;
                mPresenter.getWordDetail(userId, currentPage + 1, PAGE_COUNT, topic);
                break;
            case "口语":
                // evaluation records page on the id of the last loaded item
                int preIndex = mAdapter.getData().get(mAdapter.getItemCount() - 1).id;
                mPresenter.getEvaDetail(userId, preIndex, currentPage + 1, PAGE_COUNT, topicType, language);
                break;
            case "微课":
                mPresenter.getStudyMicroRecord(userId, currentPage + 1, PAGE_COUNT);
                break;
            case "阅读":
                mPresenter.getReadDetail(userId, currentPage + 1, PAGE_COUNT);
                break;
            default:
                break;
        }
    }

    @Override
    public void showToast(String msg) {
        ToastFactory.showShort(this, msg);
    }

    @Override
    public void onDetailLoaded(List<SumListenDetail> details, int page) {
        // Page 1 replaces the list and stops the refresh spinner; any other page is appended to
        // the rows already shown.
        currentPage = page;
        if (page == 1) {
            mAdapter.setData(details);
            mSwipeRefreshContainer.setRefreshing(false);
        } else {
            mAdapter.addData(details);
        }
        // A full page means more records may exist. For example, 20 items turn endless loading
        // back on, while 7 leave it off so no further page is requested.
        mRecyclerView.setEndless(details.size() >= PAGE_COUNT);
    }
}
