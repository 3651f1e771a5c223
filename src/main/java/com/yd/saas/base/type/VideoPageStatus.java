/*
 * Integer codes for the hosting page's lifecycle, from ENTER 0 through LEAVE 3, used as a typedef
 * that is kept only in source.
 */
package com.yd.saas.base.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VideoPageStatus {
    /**
     * 进入页面
     */
    int ENTER = 0;
    /**
     * 恢复页面
     */
    int RESUME = 1;
    /**
     * 暂停页面
     */
    int PAUSE = 2;
    /**
     * 离开页面
     */
    int LEAVE = 3;

}
