package com.youdao.sdk.other;

import android.view.ViewGroup;

/**
 * Placeholder ViewGroup whose layout step is not implemented.
 */
public class StubViewGroup extends ViewGroup {
    protected StubViewGroup() {
        super(null);
    }

    /**
     * Any layout pass throws, so this view must never be laid out.
     */
    @Override
    protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
        throw new AbstractMethodError();
    }
}
