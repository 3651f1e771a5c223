/*
 * Drawable that fills a shallow circular segment along its top edge: a straight chord across the
 * top and an arc that dips to a depth set by the width alone.
 */
package com.zaldenix.module.intelligence.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 绘制头部的三角形
 */

public class GoalBGDrawable extends Drawable{

  private int mColor;
  private Paint mPaint;

  public GoalBGDrawable(int color) {
    mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    mColor = color;
  }

  @Override
  public void draw(Canvas canvas) {
    float width = getBounds().right;
    // Depth is 13/216 of the width, so width 216 gives depth 13; the bounds' height is not used.
    float height = 13f*width/216f;
    float x1 = 0;
    float y1 = 0;
    float x2 = width/2;
    float y2 = height/2;
    float diff = width*width/(8*height);
    // The arc lies on the circle through (0,0), (width,0) and (width/2,height). angle is half the
    // arc's sweep, measured from straight down, so its sine is width*height/(width²/4+height²).
    float angle = (float) Math.toDegrees(Math.asin(width*height/(width*width/4 + height*height)));
    Path path = new Path();
    path.moveTo(x1, y1);
    // 外接圆弧所在的矩形
    float pathX1 = -(y2 + diff - x2);
    float pathY1 = -(width*width/(height*4));
    float pathX2 = x2 + diff + y2;
    float pathY2 = height;
    RectF rectF = new RectF(pathX1, pathY1, pathX2, pathY2);
    // Starting at 90+angle puts the arc's start at (0,0), where the path already is, and sweeping
    // -2*angle ends it at (width,0). close() then draws the top chord back.
    path.arcTo(rectF, 90+ angle, -2*angle);

    path.close();
    mPaint.setColor(mColor);
    canvas.drawPath(path, mPaint);
  }

  @Override
  public void setAlpha(int alpha) {
    mPaint.setAlpha(alpha);
    invalidateSelf();
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    mPaint.setColorFilter(colorFilter);
    invalidateSelf();
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

}
