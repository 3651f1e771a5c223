package com.zaldenix.module.mvp;

/**
 * Base interface that every view of an MVP screen extends.
 */
public interface MvpView {
}
