/*
 * Shows the user's published dubbing works in a pager with one tab, plus an edit bar that switches
 * the list into select-and-delete mode. The static builders put a list of type strings into the
 * intent. onCreate binds the views and reads that list back. onPostCreate then creates or reuses
 * the PublishFragment and connects the pager and the tabs. The edit and cancel buttons swap which
 * controls are visible and call into publishFragment. Select-all and delete act only while page 0
 * is selected. publishFragment is assigned in onPostCreate, so the click handlers rely on it
 * having already run.
 */
package com.zaldenix.module.headlinetalk.ui.mytalk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zaldenix.module.headlinetalk.R;
import com.zaldenix.module.headlinetalk.ui.widget.CommonPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyTalkActivity extends AppCompatActivity {
    TextView mEditTv;
    TextView mSelectAllTv;
    TextView mCancelTv;
    TextView mDeleteTv;

    TabLayout mTabs;
    ViewPager mViewPager;
    private PublishFragment publishFragment;

    Toolbar mToolbar;

    FragmentPagerAdapter mPagerAdapter;

    private static final String KEY_TYPE = "type";

    private ArrayList<String> mTypes;
    /**
     * Index of the selected pager page, updated by the page listener; it starts at 0, which
     * matches setCurrentItem(0).
     */
    private int mSelectItem;

    /**
     * Wraps one type in a one-element list, so "x" becomes ["x"] under the same extra as the list
     * form.
     */
    public static Intent buildIntent(Context context, String type) {
        ArrayList<String> types = new ArrayList<>();
        types.add(type);
        return buildIntent(context, types);
    }

    public static Intent buildIntent(Context context, ArrayList<String> type) {
        Intent intent = new Intent(context, MyTalkActivity.class);
        // Stored under KEY_TYPE, which onCreate reads back into mTypes; a null list is stored
        // as-is and later reaches the fragment arguments as null.
        intent.putStringArrayListExtra(KEY_TYPE, type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headlinetalk_activity_my_talk);
        mEditTv = findViewById(R.id.tv_edit);
        mSelectAllTv = findViewById(R.id.tv_select_all);
        mCancelTv = findViewById(R.id.tv_cancel);
        mTabs = findViewById(R.id.tabs);
        mViewPager = findViewById(R.id.viewPager);
        mToolbar = findViewById(R.id.toolbar);
        mDeleteTv = findViewById(R.id.tv_delete_sure);

        mEditTv.setOnClickListener(this::clickEdit);
        mCancelTv.setOnClickListener(this::clickCancel);
        mSelectAllTv.setOnClickListener(this::clickSelectAll);
        mDeleteTv.setOnClickListener(this::clickDelete);

        setSupportActionBar(mToolbar);

        // Must be read here, before onPostCreate, because onPostCreate builds the fragment
        // arguments from mTypes.
        mTypes = getIntent().getStringArrayListExtra(KEY_TYPE);

    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        String[] titles = {"已发布"};
        List<Fragment> fragments = new ArrayList<>();
        PublishFragment restored = null;
        // After recreation the fragment manager has already restored the PublishFragment, and a
        // FragmentPagerAdapter reuses that existing instance. Reusing it here keeps
        // publishFragment pointing at the fragment actually on screen rather than at a new,
        // unattached one.
        if (savedInstanceState != null) {
            // If more than one PublishFragment is found, the last one in the list is kept.
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                if (f instanceof PublishFragment) {
                    restored = (PublishFragment) f;
                }
            }
        }
        fragments.add(publishFragment = restored != null ? restored
                : PublishFragment.newInstance(PublishFragment.buildArguments(mTypes)));

        mPagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mViewPager.setAdapter(mPagerAdapter);
        mTabs.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        // A limit of 3 is larger than the single page, so that page is never detached while the
        // activity lives.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mSelectItem = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home button finishes the activity, but every item returns true and so
        // is treated as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * Enters select mode: shows cancel, select-all and delete, hides edit, and makes the adapter
     * show checkboxes through the fragment.
     */
    private void clickEdit(View view) {
        mCancelTv.setVisibility(View.VISIBLE);
        mSelectAllTv.setVisibility(View.VISIBLE);
        mEditTv.setVisibility(View.GONE);
        publishFragment.selectToDelete();
        mDeleteTv.setVisibility(View.VISIBLE);
    }

    /**
     * Undoes clickEdit; the adapter also clears whatever was selected.
     */
    private void clickCancel(View view) {
        mCancelTv.setVisibility(View.GONE);
        mSelectAllTv.setVisibility(View.GONE);
        mEditTv.setVisibility(View.VISIBLE);
        publishFragment.cancelDelete();
        mDeleteTv.setVisibility(View.GONE);
    }


    private void clickSelectAll(View view) {
        // Page 0 is the only page, so this check passes whenever the pager holds the publish list.
        if (mSelectItem == 0) {
            publishFragment.selectAll();
        }
    }

    /**
     * The delete goes through the fragment's confirmation dialog; the bar stays in edit mode
     * afterwards because nothing here changes visibility.
     */
    private void clickDelete(View view) {
        if (mSelectItem == 0) {
            publishFragment.confirmDelete();
        }
    }
}
