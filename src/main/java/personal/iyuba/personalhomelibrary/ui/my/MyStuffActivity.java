/*
 * Base screen with a title, three header text views and a ViewPager of three pages. onCreate
 * inflates the layout and maps header clicks to page indexes from SelfFlag. onPostCreate then asks
 * the subclass for its header texts and fragments, installs them in the pager, and keeps the
 * header of the current page selected. Subclasses must return fragments in SelfFlag order, since
 * pages and headers are matched only by index.
 */
package personal.iyuba.personalhomelibrary.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zaldenix.share.ShareExecutor;

import java.util.List;

import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.presonalhomelibrary.R;

public abstract class MyStuffActivity extends BasicActivity {

    /**
     * Package-private so subclasses in this package can set their texts; assigned in onCreate.
     */
    TextView mTitleTv;
    TextView mLatestTv;
    TextView mMineTv;
    TextView mFriendsTv;
    ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_my_stuff);

        mTitleTv = findViewById(R.id.text_title);
        mLatestTv = findViewById(R.id.text_latest);
        mMineTv = findViewById(R.id.text_mine);
        mFriendsTv = findViewById(R.id.text_friends);

        mViewPager = findViewById(R.id.viewpager);

        findViewById(R.id.image_back).setOnClickListener(this::clickBack);

        mMineTv.setOnClickListener(this::clickMine);
        mFriendsTv.setOnClickListener(this::clickFriends);
        mLatestTv.setOnClickListener(this::clickLatest);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Runs after onCreate, so the subclass can rely on the text views already being found.
        setTextPart();

        Pair<List<Fragment>, String[]> pair = buildFragmentAndTitles();

        // The second element of the pair is passed to CommonPagerAdapter as page titles.
        mViewPager.setAdapter(new CommonPagerAdapter(getSupportFragmentManager(), pair.first, pair.second));

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // An index outside 0 to 2 matches no case and leaves the header selection
                // unchanged.
                switch (i) {
                    case SelfFlag.LATEST:
                        mLatestTv.setSelected(true);
                        mMineTv.setSelected(false);
                        mFriendsTv.setSelected(false);
                        break;
                    case SelfFlag.MINE:
                        mLatestTv.setSelected(false);
                        mMineTv.setSelected(true);
                        mFriendsTv.setSelected(false);
                        break;
                    case SelfFlag.FRIENDS:
                        mLatestTv.setSelected(false);
                        mMineTv.setSelected(false);
                        mFriendsTv.setSelected(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // With three pages, any limit of two or more keeps every page alive, so switching headers
        // does not recreate their views.
        mViewPager.setOffscreenPageLimit(3);

        mViewPager.setCurrentItem(0);
        // The initial highlight is set directly so it matches page 0 without depending on the page
        // change listener.
        mLatestTv.setSelected(true);
        mMineTv.setSelected(false);
        mFriendsTv.setSelected(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After the default dispatch, every result is also handed to ShareExecutor together with
        // this activity.
        ShareExecutor.getInstance().onShareActivityResult(this, requestCode, resultCode, data);
    }

    private void clickFriends(View view) {
        mViewPager.setCurrentItem(SelfFlag.FRIENDS);
    }

    private void clickMine(View view) {
        mViewPager.setCurrentItem(SelfFlag.MINE);
    }

    private void clickLatest(View view) {
        mViewPager.setCurrentItem(SelfFlag.LATEST);
    }

    private void clickBack(View view) {
        finish();
    }

    /**
     * Called once in onPostCreate, before the pages are built, to set the title and header texts.
     */
    protected abstract void setTextPart();

    /**
     * Returns fragments in SelfFlag order plus the adapter's titles. It is called once, after
     * setTextPart.
     */
    protected abstract Pair<List<Fragment>, String[]> buildFragmentAndTitles();
}
