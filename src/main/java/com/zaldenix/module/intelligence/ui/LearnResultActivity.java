/*
 * Shows a user's learning summary and a paged list of learning details for one of five categories.
 * After onPostCreate the presenter loads the summary into a LearnResultHolder; onDataLoaded stores
 * it and selects category 1, which fills the four count texts and requests page 1 of details. The
 * category texts switch category through setSelectedOptionMode. Prev, next and end ask the
 * presenter for other pages using mSelectedOptionMode and a fixed page size of 16.
 * onLearnDetailLoaded then updates mCurrentPage, mEndPageNumber and which paging buttons are
 * enabled.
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.module.intelligence.R;
import com.zaldenix.module.intelligence.data.mode.LearnDetail;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.widget.wd.WaitDialog;

import java.text.DecimalFormat;
import java.util.List;

import timber.log.Timber;

public class LearnResultActivity extends AppCompatActivity implements LearnResultMvpView {

  Toolbar mToolbar;
  TextView mTopTv;

  TextView mListenTv;
  TextView mSpeakTv;
  TextView mReadTv;
  TextView mWriteTv;
  TextView mOtherTv;

  TextView mTimeTv;
  TextView mWordTv;
  TextView mSentenceTv;
  TextView mArticleTv;

  RecyclerView mRecyclerView;
  LearnDetailAdapter mAdapter;

  TextView mPrevTv;
  TextView mNextTv;
  TextView mEndTv;

  LearnResultPresenter mPresenter;

  private WaitDialog waitDialog;
  /**
   * Null until the summary load succeeds; every category click checks it and only logs a warning
   * while it is missing.
   */
  private LearnResultHolder mResultHolder;
  // 当前在第几页（从1开始）
  private int mCurrentPage = 0;
  /**
   * Last page number, known only once a short or empty page has been seen; 0 means not yet known,
   * and the end button stays disabled until it is set.
   */
  private int mEndPageNumber = 0;

  public static Intent buildIntent(Context context) {
    return new Intent(context, LearnResultActivity.class);
  }

  // 当前显示详情的类型
  // 0: other
  // 1: listen
  // 2: speak
  // 3: read
  // 4: write
  private int mSelectedOptionMode = -1;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.iyum_intel_activity_learn_result);

    mToolbar = findViewById(R.id.toolbar);
    mTopTv = findViewById(R.id.intel_conclusion);

    mListenTv = findViewById(R.id.text_listen);
    mSpeakTv = findViewById(R.id.text_speak);
    mReadTv = findViewById(R.id.text_read);
    mWriteTv = findViewById(R.id.text_write);
    mOtherTv = findViewById(R.id.text_other);

    mTimeTv = findViewById(R.id.text_time);
    mWordTv = findViewById(R.id.text_word);
    mSentenceTv = findViewById(R.id.text_sentence);
    mArticleTv = findViewById(R.id.text_article);

    mRecyclerView = findViewById(R.id.recycler);

    mPrevTv = findViewById(R.id.text_prev);
    mNextTv = findViewById(R.id.text_next);
    mEndTv = findViewById(R.id.text_end);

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

    mAdapter = new LearnDetailAdapter();
  }

  @Override
  protected void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);

    setTitle(R.string.iyum_intel_learn_result_title);
    // Disables all paging buttons before any data arrives, so they cannot request pages while the
    // mode is still -1.
    reset();

    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
    itemDecoration.setDrawable(getResources().getDrawable(R.drawable.iyum_intel_detail_divider));
    mRecyclerView.addItemDecoration(itemDecoration);
    mRecyclerView.setAdapter(mAdapter);

    // The presenter is created and attached here rather than in onCreate; category clicks do
    // nothing until its summary response sets mResultHolder.
    mPresenter = new LearnResultPresenter();
    mPresenter.attachView(this);
    mPresenter.init(IyuUserManager.getInstance().getUserId());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The presenter's detachView also cancels its pending requests, whose callbacks already skip a
    // detached view.
    mPresenter.detachView();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
    }

    return super.onOptionsItemSelected(item);
  }

  private void reset() {
    mPrevTv.setEnabled(false);
    mNextTv.setEnabled(false);
    mEndTv.setEnabled(false);
    mCurrentPage = 0;
    mEndPageNumber = 0;
  }

  void clickListen(View view) {
    if (mResultHolder != null) {
      setSelectedOptionMode(1, mResultHolder);
    } else {
      Timber.w("result holder is not ready yet");
    }
  }

  void clickSpeak(View view) {
    if (mResultHolder != null) {
      setSelectedOptionMode(2, mResultHolder);
    } else {
      Timber.w("result holder is not ready yet");
    }
  }

  void clickRead(View view) {
    if (mResultHolder != null) {
      setSelectedOptionMode(3, mResultHolder);
    } else {
      Timber.w("result holder is not ready yet");
    }
  }

  void clickWrite(View view) {
    if (mResultHolder != null) {
      setSelectedOptionMode(4, mResultHolder);
    } else {
      Timber.w("result holder is not ready yet");
    }
  }

  void clickOther(View view) {
    if (mResultHolder != null) {
      setSelectedOptionMode(0, mResultHolder);
    } else {
      Timber.w("result holder is not ready yet");
    }
  }

  /**
   * Reachable only while the previous-page button is enabled, which onLearnDetailLoaded allows
   * just for pages above 1, so from page 3 this asks for page 2.
   */
  void clickPrev(View view) {
    mPresenter.getDetail(
        IyuUserManager.getInstance().getUserId(),
        mSelectedOptionMode,
        mCurrentPage - 1,
        16
    );
  }

  /**
   * The 16 here must match the page size checked in onLearnDetailLoaded, otherwise full and short
   * pages would be judged wrongly.
   */
  void clickNext(View view) {
    mPresenter.getDetail(
        IyuUserManager.getInstance().getUserId(),
        mSelectedOptionMode,
        mCurrentPage + 1,
        16
    );
  }

  void clickEnd(View view) {
    // With 20 details the end page is 2, so pressing end on page 2 only shows the toast, while on
    // page 1 it loads page 2.
    if (mCurrentPage == mEndPageNumber) {
      showMessage("You are in the last page!");
    } else {
      mPresenter.getDetail(
          IyuUserManager.getInstance().getUserId(),
          mSelectedOptionMode,
          mEndPageNumber,
          16
      );
    }
  }

  @Override
  public void showError(String message) {
    // Non-cancelable, and the OK button closes the activity, so a failed summary load leaves the
    // screen instead of showing empty results.
    new AlertDialog.Builder(this)
        .setCancelable(false)
        .setTitle(R.string.alert)
        .setMessage(message)
        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            finish();
          }
        })
        .create()
        .show();
  }

  @Override
  public void showMessage(String message) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void setLoadingDialog(boolean isLoading) {
    if (isLoading) {
      waitDialog.show();
    } else {
      waitDialog.dismiss();
    }
  }

  @Override
  public void onDataLoaded(LearnResultHolder holder) {
    mResultHolder = holder;

    SpannableStringBuilder conclusion =
        buildTopText(holder.totalTime, holder.timeRank);
    mTopTv.setText(conclusion);
    // This works on the first load because mSelectedOptionMode starts at -1; if the mode were
    // already 1, a new holder's counts would not be shown.
    setSelectedOptionMode(1, mResultHolder);
  }

  @Override
  public void onLearnDetailLoaded(List<LearnDetail> list, int pageNumber) {
    mAdapter.setData(list);
    // 如果本页面有数据
    if (list.size() > 0) {
      mCurrentPage = pageNumber;
      // 如果前一页存在，就可以使能
      mPrevTv.setEnabled(pageNumber > 1);
      // max count per page
      mNextTv.setEnabled(list.size() == 16);
      if (list.size() < 16) {
        // 本页面不够一页，一定是终点
        mEndPageNumber = mCurrentPage;
        mEndTv.setEnabled(true);
      }
    } else {
      showMessage(getString(R.string.iyum_intel_no_data));
      // An empty page past page 1 means the previous page was the last one with data. mCurrentPage
      // was not advanced for the empty page, so it still holds that page. For example, 32 details
      // give pages 1 and 2 of 16 each and an empty page 3, making the end page 2.
      if (pageNumber > 1) {
        // 本页面没有数据，是倒数第二页的数据
        mEndPageNumber = mCurrentPage;
        mEndTv.setEnabled(true);
      }
    }
  }

  private SpannableStringBuilder buildTopText(int totalTime, int timeRank) {
    DecimalFormat df = new DecimalFormat("0.0");
    // Divides by 3600 and keeps one decimal, so 5400 becomes "1.5".
    String time = df.format(totalTime / 3600.0);
    String rankStr = String.valueOf(timeRank);
    String conclusion = getString(R.string.iyum_intel_learn_result_info,
        time, rankStr);

    SpannableStringBuilder builder = new SpannableStringBuilder(conclusion);
    int color = getResources().getColor(R.color.colorPrimary);
    // indexOf takes the first match in the formatted sentence, so each span covers the first place
    // its digits appear.
    builder.setSpan(new ForegroundColorSpan(color),
        conclusion.indexOf(time),
        conclusion.indexOf(time) + time.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    builder.setSpan(new ForegroundColorSpan(color),
        conclusion.indexOf(rankStr),
        conclusion.indexOf(rankStr) + rankStr.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    return builder;
  }

  private void setInfo(String time, String word, String sentence, String article) {
    mTimeTv.setText(getString(R.string.iyum_intel_time_info, time));
    mWordTv.setText(getString(R.string.iyum_intel_word_info, word));
    mSentenceTv.setText(getString(R.string.iyum_intel_sentence_info, sentence));
    mArticleTv.setText(getString(R.string.iyum_intel_article_info, article));
  }

  private void setSelectedOptionMode(int mode, LearnResultHolder holder) {
    // Selecting the current mode again does nothing, so repeated taps don't refetch page 1.
    if (mSelectedOptionMode != mode) {
      mSelectedOptionMode = mode;
      switch (mode) {
        case 1:
          // The chosen category's text is passed first, followed by the other four.
          Util.selectViews(mListenTv, mSpeakTv, mReadTv, mWriteTv, mOtherTv);
          setInfo(holder.studyTime_1, holder.wordSum_1, holder.sentenceSum_1, holder.articleSum_1);
          break;
        case 2:
          Util.selectViews(mSpeakTv, mReadTv, mWriteTv, mOtherTv, mListenTv);
          setInfo(holder.studyTime_2, holder.wordSum_2, holder.sentenceSum_2, holder.articleSum_2);
          break;
        case 3:
          Util.selectViews(mReadTv, mWriteTv, mOtherTv, mListenTv, mSpeakTv);
          setInfo(holder.studyTime_3, holder.wordSum_3, holder.sentenceSum_3, holder.articleSum_3);
          break;
        case 4:
          Util.selectViews(mWriteTv, mOtherTv, mListenTv, mSpeakTv, mReadTv);
          setInfo(holder.studyTime_4, holder.wordSum_4, holder.sentenceSum_4, holder.articleSum_4);
          break;
        // Mode 0 and any other value land here and use the _0 fields.
        default:
          Util.selectViews(mOtherTv, mListenTv, mSpeakTv, mReadTv, mWriteTv);
          setInfo(holder.studyTime_0, holder.wordSum_0, holder.sentenceSum_0, holder.articleSum_0);
          break;
      }

      // Paging state is cleared before the new request, so buttons left over from the old category
      // cannot fetch pages of the new one until its page 1 arrives.
      reset();
      mPresenter.getDetail(
          IyuUserManager.getInstance().getUserId(),
          mSelectedOptionMode,
          1,
          16
      );
    } else {
      Timber.i("this option is already selected!");
    }
  }
}
