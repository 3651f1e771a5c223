package com.zaldenix.module.headlinetalk.ui.dub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldenix.headlinelibrary.data.model.Headline;
import com.zaldenix.headlinelibrary.data.model.VideoMiniData;
import com.zaldenix.module.headlinetalk.R;

/**
 * The dubbing screen, opened for a headline or for video-mini data in a language ("en"/"jp").
 */
public class DubActivity extends AppCompatActivity {
    public static final String KEY_HEADLINE = "headline";
    public static final String KEY_VIDEO_MINI = "video_mini";
    public static final String KEY_LANG = "lang";

    public static Intent buildIntent(Context context, Headline headline) {
        return new Intent(context, DubActivity.class).putExtra(KEY_HEADLINE, headline);
    }

    public static Intent buildIntent(Context context, VideoMiniData videoMini, String lang) {
        return new Intent(context, DubActivity.class)
                .putExtra(KEY_VIDEO_MINI, videoMini)
                .putExtra(KEY_LANG, lang);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headlinetalk_activity_fragment_host);
    }
}
