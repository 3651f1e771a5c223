/*
 * Builds a swipeable help screen from a string array. A ViewPager adapter makes one centred
 * TextView for each entry, and a page indicator sized to the same count follows the selected page
 * through a page-change listener.
 */
package com.zaldenix.concept2;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zaldenix.concept2.databinding.HelpUseBinding;

/** The settings' help: one page per tip of R.array.help_pages, its dot marked below. */
public class HelpUseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HelpUseBinding binding = HelpUseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        String[] pages = getResources().getStringArray(R.array.help_pages);
        // instantiateItem adds the view to the container and returns that same view as the page
        // key, which is why isViewFromObject can compare by identity. destroyItem removes the view
        // once the pager lets the page go, and a page swiped back to is built again.
        binding.viewpager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                TextView page = new TextView(HelpUseActivity.this);
                page.setGravity(Gravity.CENTER);
                // The padding is in raw pixels, so it looks smaller on dense screens.
                // setTextSize(float) takes the size in sp.
                page.setPadding(48, 48, 48, 48);
                page.setTextSize(18);
                page.setText(pages[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // The indicator gets the same count as getCount, so an empty array gives zero pages and
        // zero dots.
        binding.pageIndicator.setIndicator(pages.length);
        binding.viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                binding.pageIndicator.setCurrIndicator(position);
            }
        });
    }
}
