package com.youdao.sdk.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.youdao.sdk.common.logging.YouDaoLog;
import com.youdao.sdk.nativeads.ViewBinder;

/**
 * The sub views of one ad view that its ViewBinder names, looked up once.
 */
public class NativeViewHolder {
    public View mainView;
    public TextView titleView;
    public TextView textView;
    public TextView callToActionView;
    public View mainImageView;
    public ImageView iconImageView;

    /**
     * Built only through fromViewBinder.
     */
    private NativeViewHolder() {
    }

    /**
     * Null when a bound view is not of the kind the binder's field needs.
     */
    public static NativeViewHolder fromViewBinder(View view, ViewBinder viewBinder) {
        NativeViewHolder holder = new NativeViewHolder();
        holder.mainView = view;
        try {
            // An id not found in the view leaves its field null without failing. Only a view of
            // the wrong kind is caught below.
            holder.titleView = (TextView) view.findViewById(viewBinder.titleId);
            holder.textView = (TextView) view.findViewById(viewBinder.textId);
            holder.callToActionView = (TextView) view.findViewById(viewBinder.callToActionId);
            // Any kind of view is accepted here, so the main image never fails the cast.
            holder.mainImageView = view.findViewById(viewBinder.mainImageId);
            holder.iconImageView = (ImageView) view.findViewById(viewBinder.iconImageId);
            return holder;
        } catch (ClassCastException e) {
            YouDaoLog.w("Could not cast from id in ViewBinder to expected View type", e);
            return null;
        }
    }
}
