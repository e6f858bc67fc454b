/*
 * Adapts optional RxJava callbacks into a disposable observer. Each event is forwarded to its
 * callback only when one was given. Any exception a callback throws is printed and swallowed, so a
 * failing handler never propagates out of the observer.
 */
package ru.valdatix.social.saransk.domain.interactor;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.observers.DisposableObserver;

public class DefaultSubscriber <T> extends DisposableObserver<T> {
    private Consumer<T> mOnNextAction = null;
    private Action mOnCompletedAction = null;
    private Consumer<Throwable> mOnErrorAction = null;

    /**
     * With no callbacks, every event is ignored, including errors, which are not rethrown.
     */
    public DefaultSubscriber() {
    }

    public DefaultSubscriber(Consumer<T> onNextAction) {
        mOnNextAction = onNextAction;
    }

    public DefaultSubscriber(Consumer<T> onNextAction, Consumer<Throwable> onErrorAction) {
        mOnNextAction = onNextAction;
        mOnErrorAction = onErrorAction;
    }

    @Override
    public void onComplete() {
        if (mOnCompletedAction != null) {
            try {
                mOnCompletedAction.run();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // Without an error callback, errors are dropped silently. With one, an exception it throws
        // is only printed.
        if (mOnErrorAction != null) {
            try {
                mOnErrorAction.accept(e);
            } catch (Throwable error) {
                error.printStackTrace();
            }
        }
    }

    @Override
    public void onNext(T t) {
        if (mOnNextAction != null) {
            try {
                // Printing instead of rethrowing keeps onNext from throwing back into the upstream
                // source.
                mOnNextAction.accept(t);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
}
