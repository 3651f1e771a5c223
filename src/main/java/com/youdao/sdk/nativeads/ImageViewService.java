package com.youdao.sdk.nativeads;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.youdao.sdk.common.logging.YouDaoLog;

import java.util.Collections;
import java.util.Map;

/**
 * Loads an ad's image into an ImageView through ImageService. The view is tagged with the url, so
 * a view recycled meanwhile for another ad keeps that ad's image.
 */
public class ImageViewService {

    public static void loadImageView(final String url, final ImageView imageView, final String adUnitId,
                                     final String creativeId) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Tagging before the fetch lets onSuccess tell whether the view still belongs to this url.
        imageView.setTag(url);
        ImageService.get(imageView.getContext(), Collections.singletonList(url), new ImageService.ImageServiceListener() {
            @Override
            public void onSuccess(Map<String, Bitmap> bitmaps) {
                // A view reused for another url meanwhile carries that url as its tag, so this
                // late bitmap is dropped.
                if (url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmaps.get(url));
                }
            }

            @Override
            public void onFail() {
                // Nothing is set on failure; the view keeps what it showed.
                YouDaoLog.d("image load failed: " + url + " (" + adUnitId + ", " + creativeId + ")");
            }
        });
    }
}
