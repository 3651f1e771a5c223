// Stand-in for glide-transformations 2.x for Glide 3 (jp.wasabeef.glide.transformations, not served by a registry):
// rounds the corners of a bitmap, all of them or the left pair, with a margin.
package jp.wasabeef.glide.transformations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * Only two corner types exist here, whereas the library's enum also has single corners, top,
     * bottom, right, the "other" variants and diagonals, so code using those will not compile
     * against this stub.
     */
    public enum CornerType { ALL, LEFT }

    private final int radius;
    private final int margin;
    private final CornerType cornerType;

    public RoundedCornersTransformation(Context context, int radius, int margin) {
        this(context, radius, margin, CornerType.ALL);
    }

    public RoundedCornersTransformation(Context context, int radius, int margin, CornerType cornerType) {
        super(context);
        this.radius = radius;
        this.margin = margin;
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(result);
        float right = width - margin;
        float bottom = height - margin;
        canvas.drawRoundRect(new RectF(margin, margin, right, bottom), radius, radius, paint);
        if (cornerType == CornerType.LEFT) {
            // square the right-hand corners again
            canvas.drawRect(new RectF(Math.max(margin, right - radius), margin, right, bottom), paint);
        }
        return result;
    }

    @Override
    public String getId() {
        return "jp.wasabeef.glide.transformations.RoundedCornersTransformation(radius=" + radius
                + ", margin=" + margin + ", cornerType=" + cornerType + ")";
    }
}
