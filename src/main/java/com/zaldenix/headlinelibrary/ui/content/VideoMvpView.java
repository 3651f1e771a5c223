/*
 * The headline video view, which also receives the loaded stream type array.
 */
package com.zaldenix.headlinelibrary.ui.content;

/**
 * 头条视频view
 */
interface VideoMvpView extends AVMvpView {

    void onStreamTypesLoaded(int[] types);
}
