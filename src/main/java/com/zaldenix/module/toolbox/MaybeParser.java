/*
 * Contract for a parse that yields a Maybe, with a shared transformer that replaces each upstream
 * parser with its parse result. An empty parse completes the chain without a value.
 */
package com.zaldenix.module.toolbox;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.functions.Function;

/**
 * @title: RxJava MaybeParser 占位类
 */
public interface MaybeParser<T> {
    Maybe<T> parse();

    MaybeTransformer parseTransformer = new MaybeTransformer() {
        @Override
        public MaybeSource apply(Maybe upstream) {
            return upstream.flatMap(new Function<MaybeParser, Maybe>() {
                @Override
                public Maybe apply(MaybeParser o) throws Exception {
                    return o.parse();
                }
            });
        }
    };
}
