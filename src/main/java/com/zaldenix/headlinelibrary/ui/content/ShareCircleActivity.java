/*
 * Posts a typed comment together with a lesson. The lesson arrives in the intent under one key.
 * The send button starts one request with the user id, the typed text, the lesson and its picture.
 * The activity closes on success and stays open with a toast on failure.
 */
package com.zaldenix.headlinelibrary.ui.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;

import io.reactivex.disposables.Disposable;
import timber.log.Timber;

/**
 * Shares a lesson to the user's circle with a line of text of their own.
 */
public class ShareCircleActivity extends AppCompatActivity {
    /**
     * Extra key shared by buildIntent and onCreate.
     */
    private static final String HEADLINE = "headline";

    private Headline mHeadline;
    private EditText mInputEdt;
    private Disposable mDisposable;

    public static Intent buildIntent(Context context, Headline headline) {
        Intent intent = new Intent(context, ShareCircleActivity.class);
        intent.putExtra(HEADLINE, headline);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headline_activity_share_circle);
        mHeadline = getIntent().getParcelableExtra(HEADLINE);
        ((TextView) findViewById(R.id.text_title)).setText(mHeadline.title);
        mInputEdt = findViewById(R.id.edit_comment);
        findViewById(R.id.button_send).setOnClickListener(v -> send());
    }

    private void send() {
        // Drops any request still running from an earlier tap, so only the latest send can show a
        // toast or finish the screen.
        RxUtil.dispose(mDisposable);
        mDisposable = DataManager.getInstance().sendIyuCircle(IyuUserManager.getInstance().getUserId(),
                mInputEdt.getText().toString(), mHeadline, mHeadline.getPic())
                .compose(RxUtil.applyCompletableIoScheduler())
                .subscribe(() -> {
                    Toast.makeText(this, R.string.headline_share_circle_sent, Toast.LENGTH_SHORT).show();
                    finish();
                }, throwable -> {
                    // On failure the screen stays open and the typed text is kept, so the user can
                    // send again.
                    Timber.e(throwable);
                    Toast.makeText(this, R.string.headline_server_buzy, Toast.LENGTH_SHORT).show();
                });
    }

    @Override
    protected void onDestroy() {
        // Disposed before super, so no callback shows a toast or finishes a destroyed activity.
        RxUtil.dispose(mDisposable);
        super.onDestroy();
    }
}
