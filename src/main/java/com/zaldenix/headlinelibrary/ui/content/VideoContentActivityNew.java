/*
 * Launches the video lesson screen and gives the pager its first tab. Each factory packs
 * VideoContentFragment's arguments into the intent extras, from either a list with a start
 * position or a single headline. createContentFragment then builds the fragment from those extras.
 */
package com.zaldenix.headlinelibrary.ui.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zaldenix.headlinelibrary.data.model.Headline;

import java.util.ArrayList;

/**
 * Video lessons (ted, meiyu, bbcwordvideo...): the video page beside read-and-evaluate and rank.
 */
public class VideoContentActivityNew extends ContentPagerActivity {

    public static Intent buildIntent(Context context, ArrayList<Headline> headlines, int position) {
        Intent intent = new Intent(context, VideoContentActivityNew.class);
        intent.putExtras(VideoContentFragment.buildArguments(headlines, position));
        return intent;
    }

    public static Intent buildIntent(Context context, Headline headline) {
        Intent intent = new Intent(context, VideoContentActivityNew.class);
        intent.putExtras(VideoContentFragment.buildArguments(headline));
        return intent;
    }

    @Override
    protected Fragment createContentFragment(Bundle extras) {
        return VideoContentFragment.newInstance(extras);
    }
}
