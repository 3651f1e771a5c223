/*
 * Builds a comment screen for one dubbed work from either a rank entry or a DubWork. Both builders
 * pack the work's id, username and a Headline into a single Bundle extra. onCreate hands that
 * Bundle unchanged to CommentFragment.
 */
package com.zaldenix.module.headlinetalk.ui.watch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.module.headlinetalk.R;
import com.zaldenix.module.headlinetalk.data.model.DubWork;
import com.zaldenix.module.headlinetalk.data.model.Rank;

/**
 * Shows one dubbed work: hosts the CommentFragment of the work's rank entry.
 */
public class WatchDubbingActivity extends AppCompatActivity {
    private static final String KEY_ARGS = "comment_args";

    /**
     * Uses the rank's id and username together with the given headline as it is.
     */
    public static Intent buildIntent(Context context, Rank rank, Headline headline) {
        return new Intent(context, WatchDubbingActivity.class)
                .putExtra(KEY_ARGS, CommentFragment.buildArguments(rank.id, rank.username, headline));
    }

    public static Intent buildIntent(Context context, DubWork work, String type, String topicId) {
        // A DubWork carries no Headline, so one is assembled from the topic id and type plus the
        // work's titles and picture. Any other Headline fields keep their default values.
        Headline headline = new Headline();
        headline.id = topicId;
        headline.type = type;
        headline.title = work.title;
        headline.titleCn = work.titleCn;
        headline.pic = work.pic;
        return new Intent(context, WatchDubbingActivity.class)
                .putExtra(KEY_ARGS, CommentFragment.buildArguments(work.id, work.username, headline));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headlinetalk_activity_fragment_host);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, CommentFragment.newInstance(getIntent().getBundleExtra(KEY_ARGS)))
                    .commit();
        }
    }
}
