/*
 * Contract for a parse that yields an Observable, with a shared transformer that flat-maps each
 * upstream parser into its parse results. Because of the raw types, an upstream item that is not
 * an ObservableParser fails the stream with a ClassCastException.
 */
package com.zaldenix.module.toolbox;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

/**
 * 占位类
 */
public interface ObservableParser<T> {

    Observable<T> parse();


    ObservableTransformer parseTransformer = new ObservableTransformer() {
        @Override
        public ObservableSource apply(Observable upstream) {
            return upstream.flatMap(new Function<ObservableParser, ObservableSource>() {
                @Override
                public ObservableSource apply(ObservableParser o) throws Exception {
                    return o.parse();
                }
            });
        }
    };

}
