package com.zaldenix.headlinelibrary.ui.base;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Base of the headline screens: the toolbar they set as action bar shows the up arrow, which
 * each screen answers on android.R.id.home.
 */
public abstract class HeadlineBaseActivity extends AppCompatActivity {

    @Override
    public void setSupportActionBar(@Nullable Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        // There may be no action bar after this call, so the up arrow is only enabled when one
        // exists.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
}
