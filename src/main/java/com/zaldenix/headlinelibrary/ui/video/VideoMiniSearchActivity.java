/*
 * Screen that runs a text search over the mini videos of one language and shows the results in a
 * two-column grid. buildIntent packs the starting text, language and holder type into extras, and
 * onCreate reads them back, prefills the search box and wires the search button. Each search
 * cancels the request before it and replaces the adapter's data with page one of at most
 * PAGE_COUNT results. The activity is also the adapter's delegate and reports a fixed paging
 * context: page 1, positions unchanged, no category. An opened result is therefore handled as if
 * it came from a title list.
 */
package com.zaldenix.headlinelibrary.ui.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.headlinelibrary.ui.title.VideoMiniTitleAdapter;
import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;

import io.reactivex.disposables.Disposable;
import timber.log.Timber;

/**
 * Searches the mini videos of one language by text; a found video opens as from the title list.
 */
public class VideoMiniSearchActivity extends AppCompatActivity implements VideoMiniTitleAdapter.ActionDelegate {
    private static final String TEXT = "text";
    private static final String LANG = "lang";
    private static final String HOLDER_TYPE = "holder_type";
    private static final int PAGE_COUNT = 20;

    private String mLang;
    private int mHolderType;
    private VideoMiniTitleAdapter mAdapter;
    private EditText mSearchEdt;
    private Disposable mDisposable;

    public static Intent buildIntent(Context context, String text, String lang, int holderType) {
        Intent intent = new Intent(context, VideoMiniSearchActivity.class);
        intent.putExtra(TEXT, text);
        intent.putExtra(LANG, lang);
        intent.putExtra(HOLDER_TYPE, holderType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headline_activity_video_mini_search);
        mLang = getIntent().getStringExtra(LANG);
        // A missing holder type extra reads as 0.
        mHolderType = getIntent().getIntExtra(HOLDER_TYPE, 0);
        mSearchEdt = findViewById(R.id.edit_search);
        // The prefilled text is only shown; nothing is searched until the button is pressed.
        mSearchEdt.setText(getIntent().getStringExtra(TEXT));
        mAdapter = new VideoMiniTitleAdapter(this);
        RecyclerView recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new GridLayoutManager(this, 2));
        recycler.setAdapter(mAdapter);
        // The text is trimmed before the request, and an empty string is still sent as the search
        // text.
        findViewById(R.id.button_search).setOnClickListener(v -> search(mSearchEdt.getText().toString().trim()));
    }

    @Override
    protected void onDestroy() {
        // Disposing the pending search here stops its result from reaching the adapter after the
        // screen is gone.
        RxUtil.dispose(mDisposable);
        super.onDestroy();
    }

    private void search(String text) {
        // The earlier request is cancelled first, so a slow older answer cannot replace the newer
        // results.
        RxUtil.dispose(mDisposable);
        mDisposable = DataManager.getInstance()
                .searchVideoMini(IyuUserManager.getInstance().getUserId(), 1, PAGE_COUNT, text, mLang)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(mAdapter::setData, Timber::e);
    }

    @Override
    public int getOriginalPosition(int currentPosition) {
        // Search results are neither filtered nor reordered, so a grid position is already the
        // position in the loaded list.
        return currentPosition;
    }

    @Override
    public String getCategoryName() {
        return "";
    }

    @Override
    public String getLang() {
        return mLang;
    }

    @Override
    public String getMiniType() {
        return "";
    }

    @Override
    public int getCategoryCode() {
        return 0;
    }

    @Override
    public int getCurrentPage() {
        return 1;
    }

    @Override
    public int getPageCount() {
        return PAGE_COUNT;
    }

    @Override
    public int getHolderType() {
        return mHolderType;
    }
}
