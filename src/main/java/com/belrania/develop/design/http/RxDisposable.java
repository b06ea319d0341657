package com.belrania.develop.design.http;

import io.reactivex.subscribers.DisposableSubscriber;
import retrofit2.HttpException;

/**
 * A subscriber that hands on each item to onSuccess and an error, with its HTTP code where there
 * is one (else -1), to onFailure.
 */
public abstract class RxDisposable<T> extends DisposableSubscriber<T> {

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable t) {
        onFailure(t.getMessage(), t instanceof HttpException ? ((HttpException) t).code() : -1);
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(String msg, int code);
}
