/*
 * Shows a horizontal, centred row of page dots and marks the current page with the selected
 * drawable. setIndicator rebuilds the row with one unselected dot per page, adds the dots back
 * through refPageIndicator, and then reapplies the highlight through setCurrIndicator. currPage is
 * shared between those two methods, so a highlight set earlier outlasts a rebuild. Until
 * setIndicator is first called, the row holds a single selected dot.
 */
package com.zaldenix.concept2.widget.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaldenix.concept2.R;

import java.util.ArrayList;
import java.util.List;

public class PageIndicator extends LinearLayout{
	private List<ImageView> indicators=new ArrayList<ImageView>();
	private Context mContext;
	private int currPage = 0;

	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initPageIndicator(context);
	}
	
	public PageIndicator(Context context) {
		super(context);
		this.initPageIndicator(context);
	}

	public void initPageIndicator(Context context) {
		mContext = context;
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER);
		refPageIndicator();
	}
	
	public void refPageIndicator(){
		// An empty list gets one selected placeholder dot. So setIndicator(0) still shows one dot,
		// and it is highlighted only while currPage is 0.
		if(indicators==null||indicators.size()==0){
			ImageView indicator=new ImageView(mContext);
			indicator.setPadding(5, 5, 5, 5);
			indicator.setImageResource(R.drawable.page_indicator_s);
			indicators.add(indicator);
			this.addView(indicator);
		}else{
			// Existing dots are re-added here, which depends on setIndicator having called
			// removeAllViews first. Android rejects adding a view that already has a parent.
			for(int i=0;i<indicators.size();i++){
				this.addView(indicators.get(i));
			}
		}
	}
	
	public void setIndicator(int pageSize){
		indicators.clear();
		this.removeAllViews();
		
		for(int i=0;i<pageSize;i++){
			ImageView indicator1=new ImageView(mContext);
			indicator1.setPadding(5, 5, 5, 5);
			indicator1.setImageResource(R.drawable.page_indicator_h);
			indicators.add(indicator1);
		}
		this.refPageIndicator();
		// currPage is not clamped to the new size. With currPage 4 and pageSize 3, no dot is
		// highlighted.
		this.setCurrIndicator(currPage);
	}
	
	public void setCurrIndicator(int index){
		currPage = index;
		for(int i=0;i<indicators.size();i++){
			ImageView indicator = indicators.get(i);
			if(i==currPage){
				indicator.setImageResource(R.drawable.page_indicator_s);
			}else{
				indicator.setImageResource(R.drawable.page_indicator_h);
			}
		}
	}
}
