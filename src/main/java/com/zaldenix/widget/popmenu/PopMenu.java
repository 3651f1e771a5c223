/*
 * Builds a TitlePopWindow from a list of ActionItems at construction and wraps it to show it,
 * dismiss it and report clicks. Items are added to the window in list order. The window's click
 * callback passes the item and its position to the listener given to setItemClickListener, then
 * dismisses the window. With no listener set, a click does neither.
 */
package com.zaldenix.widget.popmenu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PopMenu {
	private Context mContext;
	private List<ActionItem> items;
	private TitlePopWindow titlePopup;
	
	private PopMenuOnItemClickListener itemClickListener;
	
	public PopMenu(Context context, List<ActionItem> actions) {
		this.mContext = context;
		this.items = actions;
		// The popup is built right away, so show works with no further setup.
		InitPopwindow(actions);
	}
	
	public void show(View v){
		if (null != titlePopup) {
			titlePopup.show(v);
		}
	}


	public TitlePopWindow getTitlePopup() {
		return titlePopup;
	}

	/**
	 * Replaces the constructor's popup; the click wiring from InitPopwindow is not applied to a
	 * window set here.
	 */
	public void setTitlePopup(TitlePopWindow titlePopup) {
		this.titlePopup = titlePopup;
	}
	
	public void disMiss(){
		if (null != titlePopup) {
			titlePopup.dismiss();
		}
	}
	
	private void InitPopwindow(List<ActionItem> actions) {
		titlePopup = new TitlePopWindow(mContext, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (ActionItem action : actions) {
        	titlePopup.addAction(action);
        }
        titlePopup.setItemOnClickListener(new TitlePopWindow.OnItemOnClickListener() {
			
			@Override
			public void onItemClick(ActionItem item, int position) {
				// The dismiss sits inside this check, so without a listener the popup stays open
				// after a click.
				if (null != itemClickListener) {
					itemClickListener.setItemOnclick(item, position);
					titlePopup.dismiss();
				}
			}
		});
	}
	
	public interface PopMenuOnItemClickListener{
		void setItemOnclick(ActionItem item,int position);
	}
	
	/**
	 * Returns this for chaining, e.g. new PopMenu(context,
	 * items).setItemClickListener(listener).show(anchor).
	 */
	public PopMenu setItemClickListener(PopMenuOnItemClickListener itemClickListener){
		this.itemClickListener = itemClickListener;
		return this;
	}
}
