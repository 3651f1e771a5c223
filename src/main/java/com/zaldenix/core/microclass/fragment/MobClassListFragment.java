package com.zaldenix.core.microclass.fragment;

import com.zaldenix.imooclib.ui.mobclass.MobClassFragment;

/**
 * The micro-course list (the course library's MobClassFragment with its default arguments).
 */
public class MobClassListFragment extends MobClassFragment {
}
