package ru.valdatix.social.saransk.tracking;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.subjects.PublishSubject;

/**
 * Passes on a visible-range event only after no newer one arrived for the threshold, so a range
 * counts once it has stayed on screen that long. Events are delivered on the main thread.
 */
public class ThrottleTrackingBus {
    private final PublishSubject<VisibleState> mSubject = PublishSubject.create();

    public ThrottleTrackingBus(int thresholdMs, Consumer<VisibleState> onEvent, Consumer<Throwable> onError) {
        mSubject.debounce(thresholdMs, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(onEvent, onError);
    }

    public void postViewEvent(VisibleState visibleState) {
        mSubject.onNext(visibleState);
    }

    public static class VisibleState {
        private final int mFirstCompletelyVisible;
        private final int mLastCompletelyVisible;

        public VisibleState(int firstCompletelyVisible, int lastCompletelyVisible) {
            mFirstCompletelyVisible = firstCompletelyVisible;
            mLastCompletelyVisible = lastCompletelyVisible;
        }

        public int getFirstCompletelyVisible() {
            return mFirstCompletelyVisible;
        }

        public int getLastCompletelyVisible() {
            return mLastCompletelyVisible;
        }

        @Override
        public String toString() {
            return "VisibleState{" +
                    "first=" + mFirstCompletelyVisible +
                    ", last=" + mLastCompletelyVisible +
                    '}';
        }
    }
}
