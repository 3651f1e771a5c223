package com.zaldenix.core.common.util;

/**
 * The toolbox's MD5 (getMD5ofStr) under the name the app's code uses.
 */
public class MD5 extends com.zaldenix.module.toolbox.MD5 {
}
