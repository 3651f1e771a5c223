/*
 * Callback reporting a chosen paragraph number or selected subtitle text.
 */
package com.zaldenix.core.common.widget.subtitle;

public interface TextPageSelectTextCallBack {

	public void selectParagraph(int pargraph);
	
	public void selectTextEvent(String subTitleContent);

}
