/*
 * Shows a text lesson as a list of sentences, tied to a presenter that loads sentences, words,
 * banner ads and PDF info and reports back through the view callbacks. onCreate attaches the
 * presenter, starts a study record and requests the detail. A finish from the adapter completes
 * and uploads that record, then starts a new one. Tapping a word looks it up on a word card with
 * its own player, and the PDF callbacks run the dialogs in PDFDialogs.
 */
package com.zaldenix.headlinelibrary.ui.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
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
import com.zaldenix.headlinelibrary.event.HeadlineGoVIPEvent;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.module.user.RequestLoginEvent;
import com.zaldenix.module.user.User;
import com.zaldenix.play.Player;
import com.zaldenix.widget.wd.WaitDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * A text article ("news"): its sentences in a list; finishing it uploads a reading record.
 */
public class TextContentActivity extends AppCompatActivity implements TextMvpView,
        TextContentAdapter.ActionDelegate {
    private final TextPresenter mPresenter = new TextPresenter();
    /**
     * Created while the activity is built on the main thread, so work posted to it runs there;
     * returned by getProgressMover.
     */
    private final Handler mProgressMover = new Handler();
    private TextContentAdapter mAdapter;
    private Headline mHeadline;
    private StudyRecord mRecord;
    /**
     * Used only by the word card, through getPlayer in its delegate; released in onDestroy.
     */
    private final Player mCardPlayer = new Player();
    private WaitDialog mWaitDialog;
    private WordCard mWordCard;
    private BannerAdManager mBannerAdManager;

    public static Intent buildIntent(Context context, Headline headline) {
        Intent intent = new Intent(context, TextContentActivity.class);
        intent.putExtra("headline", headline);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headline_activity_text_content);
        // Read back under the same key buildIntent used. The record and the detail request below
        // need its id and type.
        mHeadline = getIntent().getParcelableExtra("headline");
        RecyclerView recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TextContentAdapter(true, false, this);
        recyclerView.setAdapter(mAdapter);
        // Attached before the detail request at the end of onCreate, so the result has a view to
        // go to.
        mPresenter.attachView(this);
        mWaitDialog = new WaitDialog(this).setContent(getString(R.string.headline_loading));
        mWordCard = findViewById(R.id.word);
        mWordCard.setActionDelegate(new WordCard.ActionDelegate() {
            @Override
            public Player getPlayer() {
                return mCardPlayer;
            }

            @Override
            public void collectWord(String word) {
                // Only a signed-in user can collect a word; anyone else gets a toast and a login
                // request posted on the event bus.
                if (IyuUserManager.getInstance().checkUserLogin()) {
                    mPresenter.addWordToCollection(word, IyuUserManager.getInstance().getUserId());
                } else {
                    showToast(getString(R.string.headline_please_sign_in));
                    EventBus.getDefault().post(new RequestLoginEvent());
                }
            }
        });
        LinearLayout bannerContainer = findViewById(R.id.linear_container);
        mBannerAdManager = new BannerAdManager(new BannerAdManager.ActionDelegate() {
            @Override
            public Context getContext() {
                return TextContentActivity.this;
            }

            @Override
            public LinearLayout getContainer() {
                return bannerContainer;
            }

            @Override
            public void getBannerAdInfo() {
                mPresenter.getBannerAdInfo(IyuUserManager.getInstance().getUserId());
            }
        });
        // A fresh record for this lesson is started before the text loads, and onFinish completes
        // it.
        mRecord = Util.initialize(mHeadline.id);
        mPresenter.getHeadlineDetail(mHeadline.type, mHeadline.id);
    }

    @Override
    protected void onDestroy() {
        mCardPlayer.stopAndRelease();
        mBannerAdManager.destroy();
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
        if (show) {
            mWaitDialog.show();
        } else {
            mWaitDialog.dismiss();
        }
    }

    @Override
    public void onDetailsLoaded(List<HeadlineDetail> results) {
        mAdapter.setData(results);
    }

    @Override
    public void onFinish(int wordCount) {
        int uid = IyuUserManager.getInstance().getUserId();
        // Completes the running record with the article's word count and the user id, then uploads
        // it with a speed computed from that record. A new record for the same lesson then
        // replaces it, so a later finish is not added to this one.
        StudyRecord record = Util.accomplish(mRecord, mHeadline.type, "1", 3, wordCount, uid, 0, 0);
        mPresenter.uploadReadStudyRecord(record, Util.calculateSpeed(record), mHeadline.type, mHeadline.type);
        mRecord = Util.initialize(mHeadline.id);
    }

    @Override
    public void onStudyRecordUploaded(int wordCount, int speed, StudyGain gain) {
        showToast(getString(R.string.headline_read_record_uploaded, wordCount, speed));
        // As the audio screen: the credit the record earned is added to the user and shown.
        if (gain.credit > 0 && IyuUserManager.getInstance().checkUserLogin()) {
            // getCurrentUser is reached only after the login check. The local user's credit rises
            // by the gain, so 10 plus 5 gives 15, and the user is then saved through updateUser.
            User user = IyuUserManager.getInstance().getCurrentUser();
            user.credit += gain.credit;
            showToast(getString(R.string.headline_increase_credit_hint, gain.credit));
            IyuUserManager.getInstance().updateUser(user, false);
        }
    }

    @Override
    public Headline getHeadline() {
        return mHeadline;
    }

    @Override
    public Player getPlayer() {
        // The text itself has no player; mCardPlayer belongs to the word card and is not exposed
        // here.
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
        // As the audio screen: a word (a trailing period dropped) is looked up on the card.
        mWordCard.setVisibility(View.GONE);
        // matches needs the whole text to be letters, apostrophes or hyphens followed by exactly
        // one character of any kind. "don't." passes and loses its period, "word" passes whole,
        // "hi!" passes with the "!" kept, and an empty string fails.
        if (text.matches("^[a-zA-Z'-]*.")) {
            mPresenter.getWord(text.endsWith(".") ? text.substring(0, text.length() - 1) : text);
            // The card shows its searching state while the lookup runs, and onWordFound fills it
            // in.
            mWordCard.onSearch();
        } else {
            showToast(getString(R.string.headline_wrong_word_hint));
        }
    }

    @Override
    public void onWordFound(Word word) {
        mWordCard.onWordQueryResult(word);
    }

    /** The free part of the audio has ended: buying VIP is offered. */
    @Override
    public void showVIPHint() {
        showToast(getString(R.string.headline_buy_vip_hint));
        EventBus.getDefault().post(new HeadlineGoVIPEvent());
    }

    @Override
    public void hideWordCard() {
        mWordCard.animateHide();
    }

    @Override
    public void onPDFPathLoaded(Headline headline, String path) {
        PDFDialogs.showDownloadPDFDialog(this, headline, path);
    }

    @Override
    public void onAddCreditFinish(int status, int credit) {
        // A status of 0 with a credit of 0 shows the fixed message; any other pair fills both
        // numbers into the hint. In both cases credit is then passed to updateUserCredit.
        showToast(status == 0 && credit == 0 ? "分享成功" :
                getString(R.string.headline_add_credit_hint, status, credit));
        IyuUserManager.getInstance().updateUserCredit(credit);
    }

    @Override
    public void onDeductCreditFinished(Headline headline, int id, int result, int credit) {
        // The new credit is applied before the PDF info request. id goes on as the variant
        // argument of getPDFInfo, the same role english has in PDFDialogs.
        IyuUserManager.getInstance().updateUserCredit(credit);
        mPresenter.getPDFInfo(headline, id);
    }

    @Override
    public void onCheckCreditThenGetPDFPassed(int remainingCount, Headline headline, int id) {
        // The credit check passed, so the user is asked to confirm before any credits are
        // deducted.
        PDFDialogs.showDeductCreditDialog(this, headline, id, mPresenter);
    }

    @Override
    public void onBannerAdInfoLoaded(ComplexAdInfo adInfo) {
        mBannerAdManager.onBannerAdInfoLoaded(adInfo);
    }

    @Override
    public void onLoadBannerFailed() {
        mBannerAdManager.onLoadBannerFailed();
    }
}
