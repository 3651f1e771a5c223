package com.zaldenix.headlinelibrary.ui.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.ComplexAdInfo;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.headlinelibrary.data.model.StudyGain;
import com.zaldenix.headlinelibrary.data.model.StudyRecord;
import com.zaldenix.headlinelibrary.data.model.Word;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.play.Player;

import java.util.List;

/**
 * A text article ("news"): its sentences in a list; finishing it uploads a reading record.
 */
public class TextContentActivity extends AppCompatActivity implements TextMvpView,
        TextContentAdapter.ActionDelegate {
    private final TextPresenter mPresenter = new TextPresenter();
    private final Handler mProgressMover = new Handler();
    private TextContentAdapter mAdapter;
    private Headline mHeadline;
    private StudyRecord mRecord;

    public static Intent buildIntent(Context context, Headline headline) {
        Intent intent = new Intent(context, TextContentActivity.class);
        intent.putExtra("headline", headline);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headline_activity_text_content);
        mHeadline = getIntent().getParcelableExtra("headline");
        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TextContentAdapter(true, false, this);
        recyclerView.setAdapter(mAdapter);
        mPresenter.attachView(this);
        mRecord = Util.initialize(mHeadline.id);
        mPresenter.getHeadlineDetail(mHeadline.type, mHeadline.id);
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setWaitDialog(boolean show) {
    }

    @Override
    public void onDetailsLoaded(List<HeadlineDetail> results) {
        mAdapter.setData(results);
    }

    @Override
    public void onFinish(int wordCount) {
        int uid = IyuUserManager.getInstance().getUserId();
        StudyRecord record = Util.accomplish(mRecord, mHeadline.type, "1", 3, wordCount, uid, 0, 0);
        mPresenter.uploadReadStudyRecord(record, Util.calculateSpeed(record), mHeadline.type, mHeadline.type);
        mRecord = Util.initialize(mHeadline.id);
    }

    @Override
    public void onStudyRecordUploaded(int wordCount, int speed, StudyGain gain) {
        showToast(getString(R.string.headline_read_record_uploaded, wordCount, speed));
    }

    @Override
    public Headline getHeadline() {
        return mHeadline;
    }

    @Override
    public Player getPlayer() {
        return null;
    }

    @Override
    public Handler getProgressMover() {
        return mProgressMover;
    }

    @Override
    public void setupProgressCallback(Handler.Callback callback) {
    }

    @Override
    public void onDetailTextSelect(String text) {
        mPresenter.getWord(text);
    }

    @Override
    public void onWordFound(Word word) {
        showToast(word.key + " " + word.def);
    }

    @Override
    public void showVIPHint() {
    }

    @Override
    public void hideWordCard() {
    }

    @Override
    public void onPDFPathLoaded(Headline headline, String path) {
    }

    @Override
    public void onAddCreditFinish(int type, int index) {
    }

    @Override
    public void onDeductCreditFinished(Headline headline, int status, int spend, int position) {
    }

    @Override
    public void onCheckCreditThenGetPDFPassed(int type, Headline headline, int position) {
    }

    @Override
    public void onBannerAdInfoLoaded(ComplexAdInfo adInfo) {
    }

    @Override
    public void onLoadBannerFailed() {
    }
}
