package com.zaldenix.widget.popmenu;

import android.content.Context;

import com.zaldenix.headlinelibrary.ui.title.PopMenuTitleWindow;

/**
 * The pop-up list of {@link ActionItem}s that {@link PopMenu} shows: the headline library's
 * PopMenuTitleWindow under the name this package uses.
 */
public class TitlePopWindow extends PopMenuTitleWindow {

    public TitlePopWindow(Context context, int width, int height) {
        // Width and height go to PopMenuTitleWindow unchanged.
        super(context, width, height);
    }
}
