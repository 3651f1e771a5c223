/*
 * Hosts AudioContentFragment in a plain container layout, passing the intent's extras straight
 * through as the fragment's arguments.
 */
package com.zaldenix.headlinelibrary.ui.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldenix.headlinelibrary.R;
import com.zaldenix.headlinelibrary.data.model.Headline;

import java.util.ArrayList;

/**
 * Songs: the audio page alone.
 */
public class AudioContentActivity extends AppCompatActivity {

    public static Intent buildIntent(Context context, ArrayList<Headline> headlines, int position) {
        Intent intent = new Intent(context, AudioContentActivity.class);
        // Uses the fragment's own argument bundle as the intent extras, so the fragment receives
        // the headline list and position unchanged.
        intent.putExtras(AudioContentFragment.buildArguments(headlines, position));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headline_activity_fragment_host);
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                    AudioContentFragment.newInstance(getIntent().getExtras())).commit();
        }
    }
}
