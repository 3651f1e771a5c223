package com.yd.saas.base.interfaces;

/**
 * Called when the server answers a reward verification with success.
 */
public interface VideoVerifyRequstListener {
    /**
     * There is no failure callback, so a rejected verification calls nothing here.
     */
    void onResult();
}
