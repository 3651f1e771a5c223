package com.zaldenix.module.mvp;

/**
 * Base presenter: holds the view between attachView and detachView.
 */
public class BasePresenter<T extends MvpView> {
    /**
     * Null while no view is attached. Code that may run after detachView should check
     * isViewAttached before using getMvpView.
     */
    private T mMvpView;

    public void attachView(T mvpView) {
        mMvpView = mvpView;
    }

    public void detachView() {
        mMvpView = null;
    }

    public boolean isViewAttached() {
        return mMvpView != null;
    }

    public T getMvpView() {
        return mMvpView;
    }
}
