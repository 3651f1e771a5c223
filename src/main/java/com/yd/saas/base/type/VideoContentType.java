/*
 * Integer codes for an ad's video content type: -1 means no video, 0 ordinary video, 1 feed video.
 */
package com.yd.saas.base.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)

public @interface VideoContentType {

    /**
     * 无视频
     */
    int NULL = -1;
    /**
     * 普通视频
     */
    int NORMAL = 0;
    /**
     * Feed视频
     */
    int FEED = 1;

}
