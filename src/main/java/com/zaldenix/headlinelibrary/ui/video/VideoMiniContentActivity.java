/*
 * Reads the intent to pick its layout. Without a video list it hosts one fragment built from the
 * intent's extras. With a list it builds a ViewPager that has a fragment per listed video. The
 * adapter, the page listener and loadMore share the list, page and author fields, and loadMore
 * grows the same list the adapter counts. The options menu sends its single item to whichever
 * fragment is resumed.
 */
package com.zaldenix.headlinelibrary.ui.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.DataManager;
import com.zaldenix.headlinelibrary.data.model.VideoMiniData;
import com.zaldenix.module.toolbox.RxUtil;
import com.zaldenix.module.user.IyuUserManager;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;
import timber.log.Timber;

/**
 * Hosts VideoMiniContentFragment for one mini video; from an author's list, a pager over that
 * author's videos that loads the author's next page when the last one is shown.
 */
public class VideoMiniContentActivity extends AppCompatActivity {

    /**
     * A null list means single-fragment mode. Otherwise the adapter, the page listener and
     * loadMore all read this list, and loadMore appends to it.
     */
    private ArrayList<VideoMiniData> mVideos;
    /**
     * This is the last author page loaded. It goes up only after a non-empty page arrives.
     */
    private int mPage;
    private int mPageCount;
    private int mAuthorId;
    private Disposable mDisposable;

    public static Intent buildIntent(Context context, VideoMiniData data, int pageCount, String lang) {
        Intent intent = new Intent(context, VideoMiniContentActivity.class);
        intent.putExtras(VideoMiniContentFragment.buildArguments(data, pageCount, lang));
        return intent;
    }

    /**
     * From an author's video list: shows the tapped video; the list, the page it was loaded to and
     * the author go along, so the pager goes on from there.
     */
    public static Intent buildIntentByAuthor(Context context, ArrayList<VideoMiniData> videos,
                                             int position, int page, int pageCount, int authorId) {
        // The language is fixed to "en", and position must be a valid index into videos.
        Intent intent = buildIntent(context, videos.get(position), pageCount, "en");
        intent.putParcelableArrayListExtra("videos", videos);
        intent.putExtra("position", position);
        intent.putExtra("page", page);
        intent.putExtra("author_id", authorId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVideos = getIntent().getParcelableArrayListExtra("videos");
        if (mVideos == null) {
            setContentView(R.layout.headline_activity_fragment_host);
            // When the activity is recreated, the fragment manager restores the existing fragment,
            // so adding one only on first creation avoids a second copy.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                        VideoMiniContentFragment.newInstance(getIntent().getExtras())).commit();
            }
            return;
        }
        // When an extra is missing, the defaults are page 1, page size 10 and author 0.
        mPage = getIntent().getIntExtra("page", 1);
        mPageCount = getIntent().getIntExtra("page_count", 10);
        mAuthorId = getIntent().getIntExtra("author_id", 0);
        ViewPager pager = new ViewPager(this);
        // FragmentStatePagerAdapter needs a container with an id to attach its fragments and
        // restore their state.
        pager.setId(R.id.view_pager);
        setContentView(pager);
        // Only the shown page is resumed, so only its video plays.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Each page gets new arguments built from its list entry, with the language fixed
                // to "en".
                return VideoMiniContentFragment.newInstance(
                        VideoMiniContentFragment.buildArguments(mVideos.get(position), mPageCount, "en"));
            }

            @Override
            public int getCount() {
                return mVideos.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // For example, with 20 videos, showing index 19 loads more. After a 10-item page
                // the count is 30, and index 29 triggers the next load.
                if (position == mVideos.size() - 1) loadMore(pager);
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra("position", 0), false);
    }

    private void loadMore(ViewPager pager) {
        // Cancelling the earlier request keeps at most one author page load in flight.
        RxUtil.dispose(mDisposable);
        mDisposable = DataManager.getInstance().getVideoMiniByAuthor(IyuUserManager.getInstance().getUserId(),
                        mAuthorId, mPage + 1, mPageCount)
                .compose(RxUtil.applySingleIoScheduler())
                .subscribe(pack -> {
                    // A null or empty page leaves mPage unchanged, so reaching the last video
                    // again asks for the same page number. For example, after page 2 it asks for
                    // page 3 again.
                    if (pack.data != null && !pack.data.isEmpty()) {
                        mPage++;
                        mVideos.addAll(pack.data);
                        // The adapter reads mVideos.size(), so the refresh makes the new videos
                        // available as pages.
                        pager.getAdapter().notifyDataSetChanged();
                    }
                }, Timber::e);
    }

    /** The action bar's download item opens the shown video's menu (downloads, collect, PDF, dub). */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.headline_func_download, Menu.NONE, R.string.headline_download);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.headline_func_download) {
            return super.onOptionsItemSelected(item);
        }
        // Only the shown page is resumed.
        for (Fragment page : getSupportFragmentManager().getFragments()) {
            // The cast assumes every fragment in the manager is a VideoMiniContentFragment.
            if (page.isResumed()) {
                ((VideoMiniContentFragment) page).onDownloadClicked();
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // The author page load is cancelled so its callback cannot touch the pager after the
        // activity is destroyed.
        RxUtil.dispose(mDisposable);
        super.onDestroy();
    }
}
