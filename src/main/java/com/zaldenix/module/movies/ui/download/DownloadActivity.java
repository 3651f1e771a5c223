/*
 * Lists the downloaded episodes as a multi-choice list and deletes the checked ones. The loaded
 * list arrives in onDownLoadItemsLoaded. mEpisodes is kept in the same order as the adapter's
 * titles, which lets a checked row position pick its episode. The presenter is attached before
 * load and detached in onDestroy.
 */
package com.zaldenix.module.movies.ui.download;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zaldenix.module.movies.R;
import com.zaldenix.module.movies.data.model.EpisodeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloaded episodes; checked ones can be deleted.
 */
public class DownloadActivity extends AppCompatActivity implements DownloadMvpView {
    private DownloadPresenter mPresenter;
    private ListView mListView;
    private ProgressDialog mDialog;
    private final List<EpisodeInfo> mEpisodes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imovies_activity_download);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        mListView = findViewById(R.id.list);
        // Multiple choice makes getCheckedItemPositions return a non-null array in clickDelete.
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        findViewById(R.id.button_delete).setOnClickListener(this::clickDelete);
        mDialog = new ProgressDialog(this);
        mPresenter = new DownloadPresenter();
        mPresenter.attachView(this);
        mPresenter.load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button closes the screen; super still runs for other items.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    void clickDelete(View view) {
        List<EpisodeInfo> selected = new ArrayList<>();
        // Missing positions read as false. Example: with rows 0 and 2 of three checked, this
        // selects the first and third episodes.
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        for (int i = 0; i < mEpisodes.size(); i++) {
            if (checked.get(i)) {
                selected.add(mEpisodes.get(i));
            }
        }
        // With nothing checked, the presenter is not called.
        if (!selected.isEmpty()) {
            mPresenter.delete(selected);
        }
    }

    @Override
    public void onDownLoadItemsLoaded(List<EpisodeInfo> episodes) {
        mEpisodes.clear();
        mEpisodes.addAll(episodes);
        List<String> titles = new ArrayList<>(episodes.size());
        for (EpisodeInfo episode : episodes) {
            titles.add(episode.titleCn + " " + episode.title);
        }
        // Clears old checks before the new rows take their positions.
        mListView.clearChoices();
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, titles));
    }

    @Override
    public void setDialog(boolean show) {
        // The same dialog object is shown and dismissed each time.
        if (show) {
            mDialog.show();
        } else {
            mDialog.dismiss();
        }
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
