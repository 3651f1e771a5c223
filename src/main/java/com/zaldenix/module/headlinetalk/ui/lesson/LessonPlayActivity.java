package com.zaldenix.module.headlinetalk.ui.lesson;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.module.headlinetalk.R;

import java.util.ArrayList;

/**
 * A lesson's screen: hosts the lesson's dubbing ranking (RankFragment).
 */
public class LessonPlayActivity extends AppCompatActivity {
    private static final String KEY_HEADLINE = "headline";
    private static final String KEY_HEADLINES = "headlines";

    public static Intent buildIntent(Context context, Headline headline, ArrayList<Headline> headlines) {
        return new Intent(context, LessonPlayActivity.class)
                .putExtra(KEY_HEADLINE, headline)
                .putParcelableArrayListExtra(KEY_HEADLINES, headlines);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headlinetalk_activity_fragment_host);
        if (savedInstanceState == null) {
            Headline headline = getIntent().getParcelableExtra(KEY_HEADLINE);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, RankFragment.newInstance(RankFragment.buildArguments(headline)))
                    .commit();
        }
    }

    /** Called before another screen opens; this screen plays nothing of its own. */
    public void stopPlaying() {
    }
}
