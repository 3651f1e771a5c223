/*
 * Draws the image with all four corners rounded by 10 dp. onSizeChanged keeps bounds equal to the
 * view size. onDraw renders the image into an offscreen layer, then draws a mask path with a
 * Porter-Duff mode so only the rounded rectangle survives, and restores the layer. The constructor
 * picks the mask and mode from the API level.
 */
package com.youdao.sdk.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.youdao.sdk.other.DisplayUtils;

public class CornerImageView extends AppCompatImageView {
  public float[] radii;
  public int width;
  public int height;
  public RectF bounds;
  public Paint paint;
  public Xfermode xfermode;
  public Path clipPath;
  public Path diffPath;

  public CornerImageView(Context context) {
    this(context, null);
  }

  public CornerImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    float r = DisplayUtils.dipToPx(context, 10);
    // Holds eight values, an x and a y radius for each corner, all set to the same 10 dp.
    radii = new float[8];
    radii[0] = radii[1] = r;
    radii[2] = radii[3] = r;
    radii[4] = radii[5] = r;
    radii[6] = radii[7] = r;
    bounds = new RectF();
    paint = new Paint();
    clipPath = new Path();
    // Up to API 27, DST_IN keeps the image only where the rounded rect is drawn. Later levels use
    // DST_OUT, which erases the image where the outer region is drawn and needs diffPath.
    if (Build.VERSION.SDK_INT <= 27) {
      xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    } else {
      xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
      diffPath = new Path();
    }
  }

  public final void updateBounds() {
    bounds.set(0, 0, width, height);
}

  @Override
  public void onDraw(Canvas canvas) {
    // The layer limits the mask to the image's own pixels, so the corners turn transparent rather
    // than erasing what lies beneath the view.
    canvas.saveLayer(bounds, null, Canvas.ALL_SAVE_FLAG);
    super.onDraw(canvas);
    paint.reset();
    clipPath.reset();
    clipPath.addRoundRect(bounds, radii, Path.Direction.CCW);
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.FILL);
    paint.setXfermode(xfermode);
    if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.O_MR1) {
      canvas.drawPath(clipPath, paint);
    } else {
      // Erase everything outside the rounded rectangle
      diffPath.addRect(bounds, Path.Direction.CCW);
      // The full rect minus the rounded rect leaves just the four corner pieces to erase.
      diffPath.op(clipPath, Path.Op.DIFFERENCE);
      canvas.drawPath(diffPath, paint);
    }
    paint.setXfermode(null);
    canvas.restore();
}

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    this.width = w;
    this.height = h;
    updateBounds();
}
}
