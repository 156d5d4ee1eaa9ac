/*
 * Gives RxJava observers empty bodies for all four callbacks, so a subclass overrides only the
 * ones it needs; an onError left as is ignores the error.
 */
package lib.common.app.observer;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/** An Observer whose callbacks do nothing unless overridden. */
public abstract class BaseObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
