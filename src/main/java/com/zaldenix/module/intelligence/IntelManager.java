/*
 * Holds the module-wide debug flag that DataManager reads once, when it builds its HTTP client.
 */
package com.zaldenix.module.intelligence;

/**
 * 管理智能学习模块的类
 */

public class IntelManager {

  public static boolean debug;
}
