/*
 * Builds the launch intents for the audio lesson screen and supplies its first tab. Each factory
 * packs the arguments that AudioContentFragment expects into the intent extras, and the pager base
 * class hands those same extras back to createContentFragment.
 */
package com.zaldenix.headlinelibrary.ui.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zaldenix.headlinelibrary.data.model.Headline;

import java.util.ArrayList;

/**
 * Audio lessons (voa, bbc, csvoa): the audio page beside read-and-evaluate and rank.
 */
public class AudioContentActivityNew extends ContentPagerActivity {

    public static Intent buildIntent(Context context, ArrayList<Headline> headlines, int position) {
        Intent intent = new Intent(context, AudioContentActivityNew.class);
        intent.putExtras(AudioContentFragment.buildArguments(headlines, position));
        return intent;
    }

    /**
     * Wraps the loose fields in one Headline through headlineOf, then uses the single-headline
     * form of the fragment arguments. Fields not passed keep their defaults.
     */
    public static Intent getIntent2Me(Context context, String categoryName, String title, String pic,
                                      String type, String id, String titleCn, String sound) {
        Intent intent = new Intent(context, AudioContentActivityNew.class);
        intent.putExtras(AudioContentFragment.buildArguments(
                headlineOf(categoryName, title, pic, type, id, titleCn, sound)));
        return intent;
    }

    @Override
    protected Fragment createContentFragment(Bundle extras) {
        return AudioContentFragment.newInstance(extras);
    }
}
