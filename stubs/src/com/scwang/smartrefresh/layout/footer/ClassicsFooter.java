// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by a registry): the load-more footer; loading starts at the list's end.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsFooter extends View {

    public ClassicsFooter(Context context) {
        super(context);
    }

    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        return this;
    }
}
