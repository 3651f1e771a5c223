package com.zaldenix.pushlib.api;

import com.zaldenix.module.mvp.MvpView;

/**
 * 上传推送的Token
 */
public interface SetPushMvpView extends MvpView {

    /**
     * token上传成功
     */
    void setPushSuccess(String token);

    /**
     * token上传失败
     */
    void setPushError();
}
