/*
 * Shows a tabbed summary screen with one CardFragment per category string passed in the launch
 * intent, plus a randomly chosen aphorism line. The static builders pack the topic, category
 * array, mode, time type and language into extras, and onCreate reads them back. onPostCreate then
 * builds the pager, links the tabs, parses the aphorism list from a raw JSON resource and shows
 * one aphorism, choosing again on every page change. The detail button opens SumDetailActivity for
 * the category of the visible tab.
 */
package personal.iyuba.personalhomelibrary.ui.studySummary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zaldenix.module.toolbox.GsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import personal.zaldenix.personalhomelibrary.PersonalHomeManager;
import personal.zaldenix.personalhomelibrary.data.model.Aphorisms;
import personal.iyuba.personalhomelibrary.ui.base.BasicActivity;
import personal.iyuba.personalhomelibrary.ui.my.CommonPagerAdapter;
import personal.iyuba.personalhomelibrary.utils.FileUtil;
import personal.iyuba.presonalhomelibrary.R;

public class SummaryActivity extends BasicActivity {

    public static Intent getIntent(Context context, String[] types) {
        // Defaults are a topic from PersonalHomeManager.categoryType, mode 10 and time type "D".
        // language becomes "English" through buildIntent.
        return buildIntent(context, PersonalHomeManager.categoryType, types, 10, "D");
    }

    public static Intent getIntent(Context context, String[] types, int mode) {
        return buildIntent(context, PersonalHomeManager.categoryType, types, mode, "D");
    }

    public static Intent getIntent(Context context, String topic, String[] types, int mode) {
        return buildIntent(context, topic, types, mode, "D");
    }

    public static Intent buildIntent(Context context, String topic, String[] types, int mode, String timeType) {
        return buildIntent(context, topic, types, mode, timeType, "English");
    }

    /**
     * The extra keys here must match those read in onCreate. The order of types decides the order
     * of the tabs and fragments.
     */
    public static Intent buildIntent(Context context, String topic, String[] types, int mode, String timeType, String language) {
        Intent intent = new Intent(context, SummaryActivity.class);
        intent.putExtra("topic", topic);
        intent.putExtra("type", types);
        intent.putExtra("mode", mode);
        intent.putExtra("time", timeType);
        intent.putExtra("language", language);
        return intent;
    }

    private String mTopicType;
    private String[] mTypes;
    /**
     * 10 matches the mode used by the shortest getIntent overload and the getIntExtra default in
     * onCreate.
     */
    private int mTestMode = 10;
    private String mTimeType;
    private String mLanguage;

    private TextView mAphorismsTv;
    private TabLayout mTabs;
    private ViewPager mViewPager;

    private List<Aphorisms> aphorisms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_summary);

        mAphorismsTv = findViewById(R.id.tv_sen);
        mTabs = findViewById(R.id.tabs);
        mViewPager = findViewById(R.id.vp_2);

        findViewById(R.id.tv_detail).setOnClickListener(this::clickDetail);
        findViewById(R.id.iv_back).setOnClickListener(this::clickBack);

        mTopicType = getIntent().getStringExtra("topic");
        mTypes = getIntent().getStringArrayExtra("type");
        mTestMode = getIntent().getIntExtra("mode", 10);
        mTimeType = getIntent().getStringExtra("time");
        mLanguage = getIntent().getStringExtra("language");
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // true reverses the child drawing order while the transformer runs. Pages up to three
        // positions from the current one on either side stay alive, so they are not rebuilt when
        // swiping back.
        mViewPager.setPageTransformer(true, new PageTransformerTandem(-500));
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setAphorisms();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Fragments and tab titles both come from mTypes in the same order, so tab i, page i and
        // mTypes[i] always name one category. clickDetail relies on this.
        CommonPagerAdapter adapter = new CommonPagerAdapter(getSupportFragmentManager(), buildFragments(), mTypes);

        mViewPager.setAdapter(adapter);

        mTabs.setupWithViewPager(mViewPager);


        // get data
        aphorisms = GsonUtils.toObjectList(FileUtil.readStringFromRaw(this, R.raw.aphorisms_presonal), Aphorisms.class);
        // The aphorism list must be parsed before this first call. If the resource yields an empty
        // list, setAphorisms throws, because nextInt rejects a zero bound.
        setAphorisms();

        mViewPager.setCurrentItem(0);
    }

    private void clickDetail(View view) {
        // The current pager index selects the category, which is valid because buildFragments
        // creates the pages in mTypes order.
        startActivity(SumDetailActivity.buildIntent(this,
                mTypes[mViewPager.getCurrentItem()],
                mTopicType, mTestMode, mLanguage));
    }

    private void clickBack(View view) {
        finish();
    }

    private void setAphorisms() {
        // A new Random on each call picks an index from 0 to size - 1, so the same aphorism can
        // appear on consecutive pages.
        mAphorismsTv.setText(aphorisms.get(new Random().nextInt(aphorisms.size())).text);
    }

    private List<Fragment> buildFragments() {
        List<Fragment> fragments = new ArrayList<>(mTypes.length);

        for (String type : mTypes) {
            fragments.add(CardFragment.newInstance(CardFragment.buildArguments(type, mTimeType, mTopicType, mLanguage)));
        }

        return fragments;
    }

}
