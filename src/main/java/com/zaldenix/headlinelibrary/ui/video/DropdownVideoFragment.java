/*
 * Deprecated factory helpers for a PopMenuTitleFragment subclass. buildArguments packs a page
 * count, a holder type, type strings and a back-button flag into a Bundle, and newInstance
 * attaches that Bundle as the fragment's arguments.
 */
package com.zaldenix.headlinelibrary.ui.video;

import android.os.Bundle;

import com.zaldenix.headlinelibrary.ui.title.PopMenuTitleFragment;

/**
 * 下拉菜单中的视频列表
 */
@Deprecated
public class DropdownVideoFragment extends PopMenuTitleFragment {

    @Deprecated
    public static Bundle buildArguments(int pageCount, String[] typeArray, boolean showBackBtn) {
        // This shorter overload fixes holderType at 1 and passes the other values on unchanged.
        return buildArguments(pageCount, 1, typeArray, showBackBtn);
    }

    @Deprecated
    public static Bundle buildArguments(int pageCount, int holderType,
                                        String[] typeArray, boolean showBackBtn) {
        Bundle args = new Bundle();
        args.putInt("page_count", pageCount);
        args.putInt("holder_type", holderType);
        args.putStringArray("type", typeArray);
        args.putBoolean("show_back", showBackBtn);
        return args;
    }

    @Deprecated
    public static DropdownVideoFragment newInstance(Bundle args) {
        DropdownVideoFragment fragment = new DropdownVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
