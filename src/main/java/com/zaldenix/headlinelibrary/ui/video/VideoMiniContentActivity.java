package com.zaldenix.headlinelibrary.ui.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.VideoMiniData;

import java.util.ArrayList;

/**
 * Hosts VideoMiniContentFragment for one mini video.
 */
public class VideoMiniContentActivity extends AppCompatActivity {

    public static Intent buildIntent(Context context, VideoMiniData data, int pageCount, String lang) {
        Intent intent = new Intent(context, VideoMiniContentActivity.class);
        intent.putExtras(VideoMiniContentFragment.buildArguments(data, pageCount, lang));
        return intent;
    }

    /**
     * From an author's video list: shows the tapped video.
     */
    public static Intent buildIntentByAuthor(Context context, ArrayList<VideoMiniData> videos,
                                             int position, int page, int pageCount, int authorId) {
        return buildIntent(context, videos.get(position), pageCount, "en");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headline_activity_fragment_host);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                    VideoMiniContentFragment.newInstance(getIntent().getExtras())).commit();
        }
    }
}
