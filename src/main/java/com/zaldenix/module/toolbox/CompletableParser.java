package com.zaldenix.module.toolbox;

import io.reactivex.Completable;

/**
 * @title: RxJava CompletableParser 占位类
 */
public interface CompletableParser {
    /**
     * Unlike the other parser types, this one has no shared transformer.
     */
    Completable parse();
}
