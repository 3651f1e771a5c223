/*
 * A Glide bitmap transformation that crops the centre square of the source, paints it as an
 * anti-aliased circle, then copies that circle onto a larger bitmap and strokes a coloured ring
 * around it. The output side is the shorter source side plus twice the border width; outWidth and
 * outHeight are not used.
 */
package com.zaldenix.headlinelibrary.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * description: 圆形图片加边框变换Transformation
 */

public class CropCircleWithBorderTransformation implements Transformation<Bitmap> {

    private BitmapPool bitmapPool;
    private int borderWidthInPixels;
    private int borderColor;

    public CropCircleWithBorderTransformation(Context context, int borderWidthInPixels, int borderColor){

        // Borrows Glide's shared bitmap pool for the intermediate circle and for the returned
        // resource.
        this(Glide.get(context).getBitmapPool());
        this.borderWidthInPixels = borderWidthInPixels;
        this.borderColor = borderColor;
    }

    /**
     * Used on its own, this constructor leaves border width and colour at 0, so no margin is added
     * around the circle.
     */
    public CropCircleWithBorderTransformation(BitmapPool bitmapPool) {

        this.bitmapPool = bitmapPool;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {

        final Bitmap source = resource.get();
        int size = Math.min(source.getWidth(), source.getHeight());

        // Offsets that centre the square crop. Example: a 300×200 source gives size 200, a width
        // offset of 50 and a height offset of 0.
        int width = (source.getWidth() - size) / 2;
        int height = (source.getHeight() - size) / 2;

        Bitmap.Config config = Bitmap.Config.ARGB_8888;

        // Reuses a pooled size×size bitmap when one is available, otherwise allocates a new one.
        Bitmap result = bitmapPool.get(size, size, config);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, config);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();

        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        if (width != 0 || height != 0) {
            // source isn't square, move viewport to center
            Matrix matrix = new Matrix();
            // Shifting the shader by the negative offsets makes the circle sample the centre of
            // the source.
            matrix.setTranslate(-width, -height);
            shader.setLocalMatrix(matrix);
        }

        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        //**************** section of drawing border
        int border = result.getWidth() + borderWidthInPixels * 2;
        // Example: a 200 px circle with a 10 px border gives a 220 px canvas, with the circle
        // drawn at (10, 10).
        Bitmap bitmap = Bitmap.createBitmap(border, border, Bitmap.Config.ARGB_8888);
        Canvas canvasTemp = new Canvas(bitmap);
        canvasTemp.drawBitmap(result, borderWidthInPixels, borderWidthInPixels, null);
        Paint paint1 = new Paint();
        paint1.setColor(borderColor);
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setStrokeWidth(borderWidthInPixels);
        paint1.setAntiAlias(true);
        // A stroke is centred on its path, so a radius of half the side minus half the border
        // keeps the whole ring inside the canvas: a 220 px side and a 10 px border give radius
        // 105, so the ring covers 100 to 110.
        canvasTemp.drawCircle(canvasTemp.getWidth() / 2, canvasTemp.getWidth() / 2, canvasTemp.getWidth() / 2 - borderWidthInPixels / 2, paint1);
        //**************** section of drawing border

        result.recycle();

        return BitmapResource.obtain(bitmap, bitmapPool);
    }

    @Override
    public String getId() {
        // The id includes width and colour so that Glide caches differently configured
        // transformations separately.
        return "CropCircleWithBorderTransformation(width=" + borderWidthInPixels + ", color=" + borderColor + ")";
    }
}
