/*
 * Holds one menu entry's icon, title and id in public fields. The constructors take the icon and
 * title directly, or load them from resources through the given context.
 */
package com.zaldenix.widget.popmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ActionItem {
	public Drawable mDrawable;
	public CharSequence mTitle;
	/**
	 * No constructor sets this, so it stays 0 unless it is assigned.
	 */
	public int id;
	
	public ActionItem(Drawable drawable, CharSequence title) {
		mDrawable = drawable;
		mTitle = title;
	}
	
	public ActionItem(Context context,int titleId,int drawableId){
		mTitle = context.getResources().getText(titleId);
		mDrawable = context.getResources().getDrawable(drawableId);
	}
	
	public ActionItem(Context context,CharSequence title,int drawableId){
		mTitle = title;
		mDrawable = context.getResources().getDrawable(drawableId);
	}
}
