/*
 * Hosts one VideoHeadlineFragment full screen, with no pager tabs. Both factories put the
 * fragment's arguments into the intent extras, and onCreate hands those extras to the fragment.
 */
package com.zaldenix.headlinelibrary.ui.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.Headline;

/**
 * One video alone, e.g. a "headline" video or a downloaded lesson.
 */
public class VideoContentActivity extends AppCompatActivity {

    public static Intent buildIntent(Context context, Headline headline) {
        Intent intent = new Intent(context, VideoContentActivity.class);
        intent.putExtras(VideoHeadlineFragment.buildArguments(headline));
        return intent;
    }

    public static Intent getIntent2Me(Context context, String categoryName, String title, String pic,
                                      String type, String id, String titleCn, String sound) {
        // Reuses headlineOf from the pager base class, so the loose fields become one Headline
        // before taking the common path.
        return buildIntent(context, ContentPagerActivity.headlineOf(categoryName, title, pic, type,
                id, titleCn, sound));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headline_activity_fragment_host);
        // Runs only on first creation. After a recreation the fragment manager has already
        // restored the fragment with its state, and a replace would throw that state away.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                    VideoHeadlineFragment.newInstance(getIntent().getExtras())).commit();
        }
    }
}
