/*
 * Hosts the mobile class screen by putting one MobClassFragment into the frame container. Callers
 * build the launching Intent with buildIntent, and onCreate reads the same four extras back and
 * hands them to MobClassFragment.buildArguments, so the extra keys in both places must stay the
 * same.
 */
package com.zaldenix.imooclib.ui.mobclass;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldenix.imooclib.R;

import java.util.ArrayList;

public class MobClassActivity extends AppCompatActivity {

    public static Intent buildIntent(Context context, int ownerId, boolean showBackButton,
                                     ArrayList<Integer> positive) {
        // The shorter overload leaves the negative list out by passing null for it.
        return buildIntent(context, ownerId, showBackButton, positive, null);
    }

    public static Intent buildIntent(Context context, int ownerId, boolean showBackButton,
                                     ArrayList<Integer> positive, ArrayList<Integer> negative) {
        Intent intent = new Intent(context, MobClassActivity.class);
        intent.putExtra("owner_id", ownerId);
        intent.putExtra("show_back", showBackButton);
        intent.putIntegerArrayListExtra("positive", positive);
        intent.putIntegerArrayListExtra("negative", negative);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imooc_activity_mob_class);

        // Missing extras fall back to an owner id of -2 and to showing the back button; absent
        // list extras come back as null.
        Bundle bundle = MobClassFragment.buildArguments(
                getIntent().getIntExtra("owner_id", -2),
                getIntent().getBooleanExtra("show_back", true),
                getIntent().getIntegerArrayListExtra("positive"),
                getIntent().getIntegerArrayListExtra("negative"));
        // The fragment is added on every onCreate call, each time into the frame_container view of
        // the inflated layout.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frame_container, MobClassFragment.newInstance(bundle))
                .commit();
    }
}
