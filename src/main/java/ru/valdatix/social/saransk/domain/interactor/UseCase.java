package ru.valdatix.social.saransk.domain.interactor;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.SerialDisposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import ru.valdatix.social.saransk.domain.executor.PostExecutionThread;
import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;
import ru.valdatix.social.saransk.domain.requests.UseCaseRequest;
import ru.valdatix.social.saransk.domain.responces.UseCaseResponse;

/**
 * Abstract class for a UseCase that returns an instance of a {@link Observable}.
 */
public abstract class UseCase<RQ extends UseCaseRequest, RS extends UseCaseResponse> {

    private SerialDisposable disposables;
    private Observable<RS> mObservable;
    protected final ThreadExecutor threadExecutor;
    protected final PostExecutionThread postExecutionThread;

    /**
     * No observable exists yet, so subscribe does nothing until execute has run.
     */
    protected UseCase(ThreadExecutor threadExecutor, PostExecutionThread postExecutionThread) {
        this.threadExecutor = threadExecutor;
        this.postExecutionThread = postExecutionThread;
        this.disposables = new SerialDisposable();
        this.mObservable = null;
    }

    /**
     * Builds the Observable that this use case runs.
     */
    protected abstract Observable<RS> buildUseCaseObservable(RQ request);


    /**
     * Executes this use case.
     *
     * @param UseCaseSubscriber The observer of the built observable, or null to subscribe without one.
     */
    public void execute(RQ request, DisposableObserver<RS> UseCaseSubscriber) {
        //only one request per UseCase at a time
        unsubscribe();
        if (mObservable != null) {
            mObservable.unsubscribeOn(Schedulers.from(threadExecutor));
        }

        // cache() runs the source once, on first subscription, and replays its items to later
        // subscribers. This lets subscribe reattach after a dispose without repeating the request.
        mObservable = buildUseCaseObservable(request)
                .subscribeOn(Schedulers.from(threadExecutor))
                .observeOn(postExecutionThread.getScheduler())
                .cache();
        // A new SerialDisposable is needed because the old one was disposed by unsubscribe, and it
        // would dispose anything set into it right away.
        disposables = new SerialDisposable();
        // Without an observer the request still runs, but results are dropped and errors go to the
        // RxJava global error handler.
        disposables.set(UseCaseSubscriber != null ? mObservable.subscribeWith(UseCaseSubscriber) : mObservable.subscribe());
    }

    public void unsubscribe() {
        dispose();
    }

    //resubscribes to the cached observable if the previous subscription was disposed
    public void subscribe(DisposableObserver<RS> UseCaseSubscriber) {
        // Reattaches only when a cached observable exists and the last subscription was disposed.
        // Otherwise nothing happens, so a live subscription is never doubled.
        if (mObservable != null && disposables.isDisposed()) {
            disposables = new SerialDisposable();
            disposables.set(mObservable.subscribeWith(UseCaseSubscriber));
        }
    }

    /**
     * Disposes the current subscription.
     */
    public void dispose() {
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    /**
     * Once the cache is dropped, subscribe does nothing until execute is called again.
     */
    public void consume() {
        unsubscribe();
        mObservable = null;
    }
}
