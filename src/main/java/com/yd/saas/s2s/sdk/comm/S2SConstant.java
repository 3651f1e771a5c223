/*
 * Integer codes for template layouts, numbered 0 to 6, each naming how text, images and a button
 * are arranged within a template.
 */
package com.yd.saas.s2s.sdk.comm;

public interface S2SConstant {

    interface TemplateLayoutType {
        int TEXT_IMG_MIXTURE        = 0;    // 图文混合
        int TEXT_FLOAT_LAYER        = 1;    // 浮层
        int TOP_WORD_BOTTOM_IMG_WITH_BTN    = 2;    // 上文下图 + 按钮
        int TOP_IMG_BOTTOM_WORD     = 3;    // 上图下文
        int LEFT_WORD_RIGHT_IMG     = 4;    // 左文右图
        int LEFT_IMG_RIGHT_WORD     = 5;    // 左图右文
        int IMG                     = 6;    // 纯图
    }
}
