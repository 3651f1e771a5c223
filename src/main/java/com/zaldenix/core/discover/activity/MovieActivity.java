/*
 * Activity that shows the movie_activity layout without a title bar and stores itself as mContext.
 */
package com.zaldenix.core.discover.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.zaldenix.lib.R;

public class MovieActivity extends FragmentActivity {

	private Context mContext = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.movie_activity);
		mContext = this;
	}
}
