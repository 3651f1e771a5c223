/*
 * A text view that shows one drawable beside its text, on a chosen side and at a fixed pixel size
 * taken from XML attributes. init reads the drawable, its size and its side from the layout.
 * onMeasure sets the drawable's bounds to that width and height. onDraw then attaches it as a
 * compound drawable on the side given by the stored position. The setDrawable overloads replace
 * the drawable, and optionally the side, then invalidate so the next draw applies the change.
 */
package com.zaldenix.widget.itv;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;

public class ImageTextView extends AppCompatTextView {
    /**
     * Width and height in pixels for the drawable's bounds; each is 0 when its attribute is
     * absent, which gives empty bounds.
     */
    private int mDrawableWidth;
    private int mDrawableHeight;
    /**
     * One of the Position values; onDraw uses it to pick which compound slot to fill.
     */
    private int mPosition;
    private Drawable mDrawable;

    /**
     * Side constants accepted by setDrawable and checkPosition: 0 to 3 map to left, top, right and
     * bottom.
     */
    public interface Position {
        int LEFT = 0;
        int TOP = 1;
        int RIGHT = 2;
        int BOTTOM = 3;
    }

    /**
     * This constructor skips init, so the drawable stays null, both sizes are 0 and the position
     * is LEFT.
     */
    public ImageTextView(Context context) {
        super(context);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ImageTextView);
        // -1 marks a missing itv_drawable attribute and leaves mDrawable null.
        int resourceId = attributes.getResourceId(R.styleable.ImageTextView_itv_drawable, -1);
        if (resourceId != -1) {
            mDrawable = AppCompatResources.getDrawable(context, resourceId);
        }
        mDrawableWidth = attributes.getDimensionPixelOffset(R.styleable.ImageTextView_itv_drawable_width, 0);
        mDrawableHeight = attributes.getDimensionPixelOffset(R.styleable.ImageTextView_itv_drawable_height, 0);
        // Defaults to 0, which is LEFT; a value outside 0 to 3 is not checked here, and it makes
        // onDraw throw.
        mPosition = attributes.getInt(R.styleable.ImageTextView_itv_drawable_position, 0);
        attributes.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // setCompoundDrawables uses the bounds as given, so they are sized here; for example,
        // width 24 and height 24 give bounds (0, 0, 24, 24).
        if (mDrawable != null) mDrawable.setBounds(0, 0, mDrawableWidth, mDrawableHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The drawable is re-attached on every draw so that a setDrawable change shows after
        // invalidate; the other three slots are set to null.
        switch (mPosition) {
            case Position.LEFT:
                setCompoundDrawables(mDrawable, null, null, null);
                break;
            case Position.TOP:
                setCompoundDrawables(null, mDrawable, null, null);
                break;
            case Position.RIGHT:
                setCompoundDrawables(null, null, mDrawable, null);
                break;
            case Position.BOTTOM:
                setCompoundDrawables(null, null, null, mDrawable);
                break;
            default:
                throw new IllegalArgumentException("position in illegal value");
        }
    }

    public void setDrawable(Drawable drawable, int position) {
        // The check runs before any field is stored, so a bad position leaves the old drawable and
        // side unchanged.
        checkPosition(position);
        this.mDrawable = drawable;
        this.mPosition = position;
        invalidate();
    }

    public void setDrawable(int drawableId, int position) {
        setDrawable(getResources().getDrawable(drawableId), position);
    }

    /**
     * Keeps the current position and does no check.
     */
    public void setDrawable(Drawable drawable) {
        this.mDrawable = drawable;
        invalidate();
    }

    public void setDrawable(int drawableId) {
        setDrawable(getResources().getDrawable(drawableId));
    }

    private void checkPosition(int position) {
        // Only 0 to 3, the Position constants, pass.
        if (position < 0 || position > 3) {
            throw new IllegalArgumentException("position in illegal value");
        }
    }
}
