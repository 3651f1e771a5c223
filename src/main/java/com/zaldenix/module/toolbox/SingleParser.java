/*
 * Contract for a parse that yields a Single, with a shared transformer that chains each upstream
 * parser into its parse result. The chain then carries whatever value or error that Single emits.
 */
package com.zaldenix.module.toolbox;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.Function;

/**
 * @title: RxJava SingleParser
 */
public interface SingleParser<T> {
    Single<T> parse();

    SingleTransformer parseTransformer = new SingleTransformer() {
        @Override
        public SingleSource apply(Single upstream) {
            return upstream.flatMap(new Function<SingleParser, SingleSource>() {
                @Override
                public SingleSource apply(SingleParser o) throws Exception {
                    return o.parse();
                }
            });
        }
    };

}
