/*
 * Public base class for video-content callbacks that makes the package-private fragment callback
 * usable by outside code. Its status methods default to no-ops, so subclasses override only what
 * they need. ContentItem describes each item passed with a status change.
 */
package com.yd.saas.base.interfaces;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class VideoContentListener implements VideoContentFragmentListener {
    /**
     * @param adStatus 状态
     * @param item     内容项
     */
    public void onVideoStatus(int adStatus, ContentItem item) {

    }

    /**
     * @param adStatus 状态
     * @param item     内容项
     */
    public void onPageStatus(int adStatus, ContentItem item) {

    }

    /**
     * Plain holder for the identity, position, material type and video duration of one content
     * item. Its fields are public and mutable.
     */
    public static class ContentItem {
        public ContentItem(String id, int position, int materialType, long videoDuration) {
            this.id = id;
            this.position = position;
            this.materialType = materialType;
            this.videoDuration = videoDuration;
        }
        /**
         * Source retention means this annotation is dropped at compile time. It only marks
         * materialType's allowed values for tools and is not checked at runtime.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface MaterialType {
            int UNKNOWN = 0;
            int CONTENT = 1;
            int AD = 2;
            int THIRD_AD = 3;
        }
        public String id;
        public int position;
        public @MaterialType int materialType;
        public long videoDuration;

        /**
         * Produces text such as ContentItem{id='a1', position=2,
         * materialType=1,videoDuration=15000}, with no space before videoDuration.
         */
        @Override
        public String toString() {
            return "ContentItem{" + "id='" + id + '\'' + ", position=" + position + ", materialType=" + materialType + ",videoDuration=" + videoDuration + '}';
        }
    }
}
