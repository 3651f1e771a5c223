/*
 * Integer codes for video content playback states (start, pause, resume, completion, and -1 for
 * error), used as a typedef that is kept only in source.
 */
package com.yd.saas.base.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VideoContentStatus {

    /**
     * 内容开始
     */
    int START = 0;
    /**
     * 内容暂停
     */
    int PAUSED = 1;
    /**
     * 内容继续
     */
    int RESUME = 2;
    /**
     * 内容结束
     */
    int COMPLETED = 3;

    /**
     * 内容Error
     */
    int ERROR = -1;

}
