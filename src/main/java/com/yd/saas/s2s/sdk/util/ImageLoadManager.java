/*
 * Fetches an image over HTTP and shows it on a view: as the image of an ImageView, or as the
 * background of any other view. Success or failure goes to an optional listener. getInstance
 * returns the shared instance with its listener cleared, so a caller must set the listener after
 * getInstance and before loadImage. loadImage captures the listener at call time, so later changes
 * do not reach a request already in flight.
 */
package com.yd.saas.s2s.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.yd.saas.common.rest.AdHttpUtils;
import com.yd.saas.config.exception.YdError;
import com.yd.saas.config.http.HttpCallbackBytesListener;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class ImageLoadManager {

    private static ImageLoadManager instance;
    private ImageLoadListener listener;

    public static ImageLoadManager getInstance() {
        if (instance == null) {
            synchronized (ImageLoadManager.class) {
                if (instance == null) {
                    instance = new ImageLoadManager();
                }
            }
        }
        // Runs on every call, so a listener set by one caller never carries over to the next
        // getInstance caller.
        instance.setImageLoadListener(null);
        return instance;
    }

    public void loadImage(String url, final View view) {
        // An empty URL or a null view returns at once with no callback, even when a listener is
        // set.
        if (TextUtils.isEmpty(url) || view == null) {
            return;
        }
        final ImageLoadListener callListener = listener;
        AdHttpUtils.getInstance().doGet(url, new HttpCallbackBytesListener() {
            @Override
            public void onSuccess(byte[] bytes) {
                // Failure codes are 1002 for a null body, 1000 for no stream, 1001 for bytes that
                // do not decode, 1004 for network errors and 1003 from setBitmapToView. Each goes
                // only to the listener captured for this request.
                if (bytes == null) {
                    notifyFail(callListener, new YdError(1002, "response is null"));
                    return;
                }
                WeakReference<InputStream> inputStream = new WeakReference<>(new ByteArrayInputStream(bytes));
                if (inputStream.get() == null) {
                    notifyFail(callListener, new YdError(1000, "InputStream is null"));
                    return;
                }
                // decodeStream returns null when the bytes are not in an image format it can
                // decode.
                WeakReference<Bitmap> imageBitmap = new WeakReference<>(BitmapFactory.decodeStream(inputStream.get()));
                if (imageBitmap.get() == null) {
                    notifyFail(callListener, new YdError(1001, "Bitmap is null"));
                    return;
                }
                setBitmapToView(view, imageBitmap.get(), callListener);
            }

            @Override
            public void onError(Exception e) {
                notifyFail(callListener, new YdError(1004, "NetWork Exception:" + e.getMessage()));
            }
        });
    }

    private void setBitmapToView(View view, Bitmap bitmap, ImageLoadListener callListener) {
        if (view == null || bitmap == null) {
            notifyFail(callListener, new YdError(1003, "Bitmap or Image is null"));
            return;
        }
        // ImageView gets the bitmap as its content; any other view gets it wrapped as a background
        // drawable.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(ImageUtil.bitmapToDrawable(view.getResources(), bitmap));
        }
        notifyLoad(callListener);
    }

    private void notifyLoad(ImageLoadListener callListener) {
        if (callListener != null) {
            callListener.onLoad();
        }
    }

    private void notifyFail(ImageLoadListener callListener, YdError error) {
        if (callListener != null) {
            callListener.onFail(error);
        }
    }

    public ImageLoadManager setImageLoadListener(ImageLoadListener listener) {
        this.listener = listener;
        return this;
    }

    public interface ImageLoadListener {
        void onLoad();

        void onFail(YdError e);
    }
}
