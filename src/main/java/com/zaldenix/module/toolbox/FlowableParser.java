/*
 * Contract for a deferred parse that yields a Flowable. It also holds a shared transformer that
 * flat-maps a stream of such parsers into the merged results of their parse calls.
 */
package com.zaldenix.module.toolbox;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

/**
 * @title: RxJava FlowableParser 占位类
 */
public interface FlowableParser<T> {

    Flowable<T> parse();

    /**
     * Raw types mean each upstream item is cast to FlowableParser.
     */
    FlowableTransformer parseTransformer = new FlowableTransformer() {
        @Override
        public Publisher apply(Flowable upstream) {
            return upstream.flatMap(new Function<FlowableParser, Flowable>() {
                @Override
                public Flowable apply(FlowableParser o) throws Exception {
                    return o.parse();
                }
            });
        }
    };

}
