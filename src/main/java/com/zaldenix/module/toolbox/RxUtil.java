package com.zaldenix.module.toolbox;

import io.reactivex.CompletableTransformer;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Helpers for the RxJava chains: run on io and deliver on the main thread, dispose, emit safely.
 */
public class RxUtil {

    /**
     * The source subscribes on the io pool, and success and error are delivered on the main
     * thread.
     */
    public static <T> SingleTransformer<T, T> applySingleIoScheduler() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * As applySingleIoScheduler; onSubscribe runs on the main thread when the chain is subscribed.
     */
    public static <T> SingleTransformer<T, T> applySingleIoSchedulerWith(Consumer<Disposable> onSubscribe) {
        // Subscription goes upstream from the outer subscribeOn. That runs doOnSubscribe on the
        // main thread before the inner subscribeOn moves the source to io. Swapping the two would
        // run onSubscribe on io.
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .doOnSubscribe(onSubscribe)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * As applySingleIoSchedulerWith; onFinally runs on the main thread after success, error or
     * disposal.
     */
    public static <T> SingleTransformer<T, T> applySingleIoSchedulerWith(Consumer<Disposable> onSubscribe,
                                                                         Action onFinally) {
        // doFinally comes after the composed observeOn, so after success or error it follows
        // delivery on the main thread.
        return upstream -> upstream.compose(RxUtil.<T>applySingleIoSchedulerWith(onSubscribe))
                .doFinally(onFinally);
    }

    public static CompletableTransformer applyCompletableIoScheduler() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static CompletableTransformer applyCompletableIoSchedulerWith(Consumer<Disposable> onSubscribe) {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .doOnSubscribe(onSubscribe)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Null and already disposed entries are skipped, so fields that were never assigned can be
     * passed as they are.
     */
    public static void dispose(Disposable... disposables) {
        for (Disposable disposable : disposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    /**
     * Emits only while the subscriber is still there, so a late result of a disposed chain is
     * dropped instead of going to the global error handler.
     */
    public static <T> void invokeSuccess(SingleEmitter<T> emitter, T value) {
        if (!emitter.isDisposed()) {
            emitter.onSuccess(value);
        }
    }

    /**
     * A late error after disposal is dropped rather than sent to the global RxJava error handler.
     */
    public static <T> void invokeError(SingleEmitter<T> emitter, Throwable e) {
        if (!emitter.isDisposed()) {
            emitter.onError(e);
        }
    }
}
