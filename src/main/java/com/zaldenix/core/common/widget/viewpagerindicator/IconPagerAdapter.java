/*
 * Supplies a page count and an icon resource id per page.
 */
package com.zaldenix.core.common.widget.viewpagerindicator;

public interface IconPagerAdapter {

    int getIconResId(int index);

    int getCount();

}
