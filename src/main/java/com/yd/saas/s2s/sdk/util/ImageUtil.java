/*
 * Helpers that decode bitmaps from asset files or byte arrays and wrap a bitmap in a drawable.
 */
package com.yd.saas.s2s.sdk.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

public class ImageUtil {


    /**
     * 获取 asset 目录下的 图片
     */
    public static Bitmap getAssetsBitmap(Context context, String path) {
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        // If opening fails, the error is logged and a null stream reaches decodeStream, which then
        // returns null.
        try {
            is = assetManager.open(path);
        } catch (IOException e) {
            Timber.e(e);
        }
        return BitmapFactory.decodeStream(is);
    }


    /**
     * 字节数组 转 bitmap
     */
    public static Bitmap Bytes2Bimap(byte[] b) {
        // An empty array returns null without decoding; bytes that are not a valid image also give
        // null from decodeByteArray.
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }
    }

    /**
     * bitmap 转 drawable
     */
    public static Drawable bitmapToDrawable(Resources resources, Bitmap bitmap) {
        // Passing resources lets the drawable scale the bitmap for the screen density.
        return new BitmapDrawable(resources, bitmap);
    }
}
