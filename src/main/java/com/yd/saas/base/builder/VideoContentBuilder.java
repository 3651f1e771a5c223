/*
 * Holds the settings for a video content request: each setter stores one value and returns the
 * same builder for chaining, and each getter returns it. No validation is done, so unset strings,
 * the fragment manager and the listener read back as null, and contentType reads back as 0.
 */
package com.yd.saas.base.builder;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.yd.saas.base.interfaces.VideoContentListener;

import java.lang.ref.WeakReference;

public class VideoContentBuilder {
    private String mediaId;
    private String vuid;
    private String channelId;
    private int contentType;
    private FragmentManager fragmentManager;
    private VideoContentListener videoContentListener;
    /**
     * Held only weakly, so the Context can be collected while the builder lives; callers must
     * check getContextRef().get() for null.
     */
    private WeakReference<Context> contextRef;

    /**
     * The reference is kept as given and cannot be changed later, since there is no setter for it.
     */
    public VideoContentBuilder(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
    }

    public VideoContentBuilder setChannelId(String channelId) {
        this.channelId = channelId;
        return this;
    }

    public VideoContentBuilder setVuid(String vuid) {
        this.vuid = vuid;
        return this;
    }

    public VideoContentBuilder setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public VideoContentBuilder setListener(VideoContentListener videoContentListener) {
        this.videoContentListener = videoContentListener;
        return this;
    }

    public VideoContentBuilder setContentType(int contentType) {
        this.contentType = contentType;
        return this;
    }

    public String getMediaId() {
        return mediaId;
    }

    public VideoContentBuilder setMediaId(String mediaId) {
        this.mediaId = mediaId;
        return this;
    }

    public int getContentType() {
        return contentType;
    }

    public WeakReference<Context> getContextRef() {
        return contextRef;
    }

    public String getVuid() {
        return vuid;
    }

    public String getChannelId() {
        return channelId;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public VideoContentListener getListener() {
        return videoContentListener;
    }
}
