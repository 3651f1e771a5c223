package personal.iyuba.personalhomelibrary.ui.studySummary;

import android.view.View;

/**
 * Cards in tandem: the page coming in from the right waits behind the current one, shifted by
 * offset pixels and a little smaller; a page leaving to the left slides away as usual.
 */
public class PageTransformerTandem extends BasePageTransformer {
    private static final float SCALE_STEP = 0.1f;

    private final int mOffset;

    public PageTransformerTandem(int offset) {
        mOffset = offset;
    }

    @Override
    public void other(View page, float position) {
        // Resetting all three values undoes what touch2Right set on this page when it was in
        // another range.
        page.setTranslationX(0);
        page.setScaleX(1);
        page.setScaleY(1);
    }

    @Override
    public void touch2Left(View page, float position) {
        page.setTranslationX(0);
        page.setScaleX(1);
        page.setScaleY(1);
    }

    @Override
    public void touch2Right(View page, float position) {
        // Example: width 1000, offset 40, position 0.5 gives -500 - 20 = -520 px and a scale of
        // 0.95; at position 1 the scale is 0.9.
        page.setTranslationX(-page.getWidth() * position - mOffset * position);
        float scale = 1 - SCALE_STEP * position;
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
