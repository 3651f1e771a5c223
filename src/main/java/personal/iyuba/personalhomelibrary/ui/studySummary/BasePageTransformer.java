/*
 * Splits ViewPager page positions into three ranges and passes each to an abstract hook that
 * subclasses implement: pages outside [-1, 1) go to other, pages in (-1, 0) go to touch2Left and
 * pages in [0, 1) go to touch2Right.
 */
package personal.iyuba.personalhomelibrary.ui.studySummary;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public abstract class BasePageTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // Position 0 is the centred page. At exactly -1 neither inner branch matches, so no hook
        // is called for that position.
        if(position<-1 || position >=1) {
            //当view不可见的状态
            other(page,position);
        } else if (position < 1) {
            //当view处于滑动出去状态，滑动的时候会有touch-》right状态
            if (position > -1 && position < 0) {
                touch2Left(page, position);
            }
            //右边滑入时
            else if (position >= 0 && position < 1) {
                touch2Right(page, position);
            }
        }
    }
    //其他情况
    public abstract void other(View page,float positon);
    //左侧滑入状态
    public abstract void touch2Left(View page,float position);
    //右侧滑入状态
    public abstract void touch2Right(View page,float position);
}
