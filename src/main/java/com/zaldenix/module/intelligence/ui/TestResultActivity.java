/*
 * Screen that shows a user's test statistics and a paged list of test details, split into five
 * categories picked by tapping text tabs. Views are bound in onCreate, and onPostCreate wires the
 * list and starts the presenter. The presenter's combined summary arrives in onDataLoaded, which
 * fills the top text and selects the listening tab. Every tab change resets paging and requests
 * page 1, and each page arrives in onTestDetailLoaded, which decides which of the previous, next
 * and end buttons are enabled. mCurrentPage, mEndPageNumber and mSelectedOptionMode are shared
 * between the click handlers and these callbacks.
 */
package com.zaldenix.module.intelligence.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.module.intelligence.R;
import com.zaldenix.module.intelligence.data.mode.TestDetail;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.widget.wd.WaitDialog;

import java.util.List;

import timber.log.Timber;

public class TestResultActivity extends AppCompatActivity
        implements TestResultMvpView {

    Toolbar mToolbar;

    // 最上面一行文字
    TextView mTopTv;
    // 听力，口语，阅读等按钮
    TextView mListenTv;
    TextView mSpeakTv;
    TextView mReadTv;
    TextView mWriteTv;
    TextView mOtherTv;
    // 总测试次数和平均成绩
    TextView mTotalCountTv;
    TextView mAverageScoreTv;
    // recycler view
    RecyclerView mRecyclerView;
    // 按钮
    TextView mPrevTv;
    TextView mNextTv;
    TextView mEndTv;

    private WaitDialog waitDialog;
    private TestResultPresenter mPresenter;
    /**
     * Created in onCreate but attached to the recycler only in onPostCreate, once the layout
     * manager and divider are set.
     */
    TestDetailAdapter mAdapter;

    // 缓存的测试结果
    private TestResultHolder mResultHolder;
    // 当前显示的页数
    private int mCurrentPage = 0;
    // 标记选中了哪个按钮
    private int mSelectedOptionMode = -1;

    public static Intent buildIntent(Context context) {
        return new Intent(context, TestResultActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iyum_intel_activity_test_result);

        mToolbar = findViewById(R.id.toolbar);
        mTopTv = findViewById(R.id.intel_conclusion);
        mListenTv = findViewById(R.id.text_listen);
        mSpeakTv = findViewById(R.id.text_speak);
        mReadTv = findViewById(R.id.text_read);
        mWriteTv = findViewById(R.id.text_write);
        mOtherTv = findViewById(R.id.text_other);
        mTotalCountTv = findViewById(R.id.text_count);
        mAverageScoreTv = findViewById(R.id.text_average_score);
        mRecyclerView = findViewById(R.id.recycler);
        mPrevTv = findViewById(R.id.text_prev);
        mNextTv = findViewById(R.id.text_next);
        mEndTv = findViewById(R.id.text_end);

        // Tab taps before the summary has arrived only log a warning; the paging buttons start
        // disabled by reset, so they cannot fire before the first page reports its size.
        mListenTv.setOnClickListener(this::clickListen);
        mSpeakTv.setOnClickListener(this::clickSpeak);
        mWriteTv.setOnClickListener(this::clickWrite);
        mReadTv.setOnClickListener(this::clickRead);
        mOtherTv.setOnClickListener(this::clickOther);
        mPrevTv.setOnClickListener(this::clickPrev);
        mNextTv.setOnClickListener(this::clickNext);
        mEndTv.setOnClickListener(this::clickEnd);

        setSupportActionBar(mToolbar);

        waitDialog = new WaitDialog(this)
                .setContent(getString(R.string.iyum_intel_loading));

        mAdapter = new TestDetailAdapter();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        setTitle(R.string.iyum_intel_test_result_title);

        // reset must run before any page request so the paging buttons stay disabled until the
        // first page comes back.
        reset();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        final DividerItemDecoration divider =
                new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getResources().getDrawable(R.drawable.iyum_intel_detail_divider));
        mRecyclerView.addItemDecoration(divider);
        mRecyclerView.setAdapter(mAdapter);

        // The presenter is created only after the views, dialog and adapter exist, because init
        // calls back into setLoadingDialog and later onDataLoaded.
        mPresenter = new TestResultPresenter();
        mPresenter.attachView(this);
        mPresenter.init(IyuUserManager.getInstance().getUserId());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching disposes the presenter's pending requests so no callback reaches this finished
        // activity.
        mPresenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Disables all paging buttons and forgets the current and last page numbers; it runs before
     * the first load and on every tab change, so the last page found for one category never
     * carries over to another.
     */
    private void reset() {
        mPrevTv.setEnabled(false);
        mNextTv.setEnabled(false);
        mEndTv.setEnabled(false);

        mCurrentPage = 0;
        mEndPageNumber = 0;
    }

    /**
     * Tab handlers map listen to 1, speak to 2, read to 3, write to 4 and other to 0, the mode
     * sent to the presenter, and they ignore taps until onDataLoaded has set mResultHolder.
     */
    void clickListen(View v) {
        if (mResultHolder != null) {
            setSelectedOptionMode(1, mResultHolder);
        } else {
            Timber.w("result holder is not ready yet");
        }
    }

    void clickSpeak(View v) {
        if (mResultHolder != null) {
            setSelectedOptionMode(2, mResultHolder);
        } else {
            Timber.w("result holder is not ready yet");
        }
    }

    void clickRead(View v) {
        if (mResultHolder != null) {
            setSelectedOptionMode(3, mResultHolder);
        } else {
            Timber.w("result holder is not ready yet");
        }
    }

    void clickWrite(View v) {
        if (mResultHolder != null) {
            setSelectedOptionMode(4, mResultHolder);
        } else {
            Timber.w("result holder is not ready yet");
        }
    }

    void clickOther(View v) {
        if (mResultHolder != null) {
            setSelectedOptionMode(0, mResultHolder);
        } else {
            Timber.w("result holder is not ready yet");
        }
    }

    /**
     * Last page number found so far, or 0 while unknown; onTestDetailLoaded sets it when a short
     * or empty page comes back.
     */
    private int mEndPageNumber = 0;

    /**
     * Previous and next ask for a page relative to mCurrentPage, which changes only when a
     * non-empty page arrives, so an empty or failed request leaves it as it was.
     */
    void clickPrev(View v) {
        mPresenter.getDetail(IyuUserManager.getInstance().getUserId(),
                mSelectedOptionMode, mCurrentPage - 1, Util.PAGE_SIZE);
    }

    void clickNext(View v) {
        mPresenter.getDetail(IyuUserManager.getInstance().getUserId(),
        mSelectedOptionMode, mCurrentPage + 1, Util.PAGE_SIZE);
    }

    /**
     * When the last page is already showing, only a toast appears; otherwise the last known page
     * is requested directly.
     */
    void clickEnd(View v) {
        if (mCurrentPage == mEndPageNumber) {
            showMessage("You are in the last page!");
        } else {
            mPresenter.getDetail(
                    IyuUserManager.getInstance().getUserId(),
                    mSelectedOptionMode,
                    mEndPageNumber,
                    Util.PAGE_SIZE);
        }
    }

    @Override
    public void setLoadingDialog(boolean active) {
        // Both presenter requests use this to show or hide the single wait dialog built in
        // onCreate.
        if (active) {
            waitDialog.show();
        } else {
            waitDialog.dismiss();
        }
    }

    @Override
    public void showError(String message) {
        // Used when the summary cannot be loaded: the dialog cannot be cancelled, and OK closes
        // the whole screen, since no category can be shown without the summary.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.alert)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        TestResultActivity.this.finish();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Stores the summary for later tab taps, then selects listening; because mSelectedOptionMode
     * starts at -1, this first selection always triggers a page-1 load.
     */
    @Override
    public void onDataLoaded(TestResultHolder holder) {
        mResultHolder = holder;

        // set top info
        mTopTv.setText(
            buildTopText(
                holder.testCount,
                holder.testRank,
                holder.rate,
                holder.rateRank));

        // default select listening option
        setSelectedOptionMode(1, mResultHolder);
    }

    @Override
    public void onTestDetailLoaded(List<TestDetail> details, int page) {
        // The adapter gets the list even when it is empty, so an empty result clears the rows on
        // screen.
        mAdapter.setData(details);

        // With PAGE_SIZE 16, a page of 16 rows becomes current and enables Next, while a page of
        // 10 rows becomes current, is recorded as the last page and enables End.
        if (details.size() > 0) {
            mCurrentPage = page;

            // Previous is available from page 2 onward.
            mPrevTv.setEnabled(mCurrentPage > 1);
            mNextTv.setEnabled(details.size() == Util.PAGE_SIZE);

            if (details.size() < Util.PAGE_SIZE) {
                mEndPageNumber = mCurrentPage;
                mEndTv.setEnabled(true);
            }
        } else {
            showMessage(getString(R.string.iyum_intel_no_data));

            // An empty page after page 1 means the page before it was the last: on page 3 with 16
            // rows, asking for page 4 and getting nothing keeps mCurrentPage at 3 and records 3 as
            // the end. An empty page 1 leaves End disabled.
            if (page > 1) {
                mEndPageNumber = mCurrentPage;
                mEndTv.setEnabled(true);
            }
        }
    }

    /**
     * Fills the count and average lines from the selected category's pair of strings.
     */
    private void setInfo(String totalTestSum, String averageScore) {
        mTotalCountTv.setText(getString(R.string.iyum_intel_total_test_count_info, totalTestSum));
        mAverageScoreTv.setText(getString(R.string.iyum_intel_average_score_info, averageScore));
    }

    /**
     * Builds four formatted strings, each with its number coloured in the primary colour, and
     * joins them as count and rate on the first line, test rank on the second and rate rank on the
     * third. Each highlight covers the first place the number's text appears, e.g. totalCount 12
     * becomes "12" and those two characters are coloured where they first occur in the formatted
     * string.
     */
    private SpannableStringBuilder buildTopText(int totalCount, int rankByTest, double rate,
                                                int rankByRate) {
        final String totalStr = String.valueOf(totalCount);
        final String rankStr = String.valueOf(rankByTest);
        // The rate is shown as String.valueOf prints a double, e.g. 0.5 as "0.5", and that same
        // text is what gets searched for and highlighted.
        final String rateStr = String.valueOf(rate);
        final String rateRankStr = String.valueOf(rankByRate);

        final String txt0 = getString(R.string.iyum_intel_test_result_info_0, totalStr);
        final String txt1 = getString(R.string.iyum_intel_test_result_info_1, rateStr);
        final String txt2 = getString(R.string.iyum_intel_test_result_info_2, rankStr);
        final String txt3 = getString(R.string.iyum_intel_test_result_info_3, rateRankStr);

        SpannableStringBuilder builder0, builder1, builder2, builder3;
        builder0 = new SpannableStringBuilder(txt0);
        builder1 = new SpannableStringBuilder(txt1);
        builder2 = new SpannableStringBuilder(txt2);
        builder3 = new SpannableStringBuilder(txt3);

        int color = getResources().getColor(R.color.colorPrimary);
        int start, end;

        start = txt0.indexOf(totalStr);
        end = start + totalStr.length();
        builder0.setSpan(new ForegroundColorSpan(color), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        start = txt1.indexOf(rateStr);
        end = start + rateStr.length();
        builder1.setSpan(new ForegroundColorSpan(color), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        start = txt2.indexOf(rankStr);
        end = start + rankStr.length();
        builder2.setSpan(new ForegroundColorSpan(color), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        start = txt3.indexOf(rateRankStr);
        end = start + rateRankStr.length();
        builder3.setSpan(new ForegroundColorSpan(color), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // append changes builder0 in place and returns it, so the returned builder carries all
        // four spans.
        return builder0
                .append(builder1)
                .append("\n")
                .append(builder2)
                .append("\n")
                .append(builder3);
    }

    /**
     * Re-selecting the current tab does nothing. Otherwise the chosen tab is marked selected and
     * the rest cleared, its statistics are shown, paging is reset and page 1 of that category is
     * requested; any mode other than 1 to 4 falls to the "other" branch and its _0 fields.
     */
    private void setSelectedOptionMode(int whichOption, TestResultHolder holder) {
        if (mSelectedOptionMode != whichOption) {

            mSelectedOptionMode = whichOption;
            switch (mSelectedOptionMode) {
                case 1:
                    Util.selectViews(mListenTv, mSpeakTv, mReadTv, mWriteTv, mOtherTv);
                    setInfo(holder.testSum_1, holder.score_1);
                    break;
                case 2:
                    Util.selectViews(mSpeakTv, mReadTv, mWriteTv, mOtherTv, mListenTv);
                    setInfo(holder.testSum_2, holder.score_2);
                    break;
                case 3:
                    Util.selectViews(mReadTv, mWriteTv, mOtherTv, mListenTv, mSpeakTv);
                    setInfo(holder.testSum_3, holder.score_3);
                    break;
                case 4:
                    Util.selectViews(mWriteTv, mOtherTv, mListenTv, mSpeakTv, mReadTv);
                    setInfo(holder.testSum_4, holder.score_4);
                    break;
                default:
                    Util.selectViews(mOtherTv, mListenTv, mSpeakTv, mReadTv, mWriteTv);
                    setInfo(holder.testSum_0, holder.score_0);
                    break;
            }

            // Paging is reset after the new mode is stored and before the request, so the new
            // category starts with no page or end known.
            reset();

            // load first page
            mPresenter.getDetail(IyuUserManager.getInstance().getUserId(),
                    mSelectedOptionMode,
                    1,
                    Util.PAGE_SIZE);
        } else {
            Timber.i("this option is already selected!");
        }
    }
}
