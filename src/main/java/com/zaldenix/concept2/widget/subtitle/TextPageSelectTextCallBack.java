package com.zaldenix.concept2.widget.subtitle;

/**
 * Implemented by hosts to react to word or paragraph selection.
 */
public interface TextPageSelectTextCallBack {
	/**
	 * 选中文字词
	 * @param select
	 */
	public abstract void selectTextEvent(String select);
	
	/**
	 * 选中某一段进行显示
	 * @param paragraph
	 */
	public abstract void selectParagraph(int paragraph);
}
