/*
 * Observer base whose subscribe and completion callbacks do nothing.
 */
package com.telvalix.ciie.util;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 只需实现 onNext 和 onError 的 Observer
 */
public abstract class ObserverImpl<T> implements Observer<T> {

    /**
     * The Disposable is not stored, so nothing here can cancel the subscription.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
    }
}
