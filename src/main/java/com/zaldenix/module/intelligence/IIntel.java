/*
 * Public switch that turns on verbose module logging by setting IntelManager.debug.
 */
package com.zaldenix.module.intelligence;

/**
 * 智能学习模块的公开类
 */

public class IIntel {


  /**
   * 设置开发环境，设置为true会输出详细的Log信息
   */
  public static void setDebug(boolean debug) {
    IntelManager.debug = debug;
  }

}
