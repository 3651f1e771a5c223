// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served by a registry): how a header or footer moves.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
