/*
 * Runs background tasks on a fixed pool whose threads come from JobThreadFactory and end after ten
 * idle seconds.
 */
package ru.valdatix.social.saransk.data.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ru.valdatix.social.saransk.domain.executor.ThreadExecutor;

/**
 * Background executor for every use case: a small pool of named daemon threads over an unbounded
 * queue, so a task waits when all threads are busy.
 */
public class JobExecutor implements ThreadExecutor {
    private static final int POOL_SIZE = 4;
    private static final int KEEP_ALIVE_SECONDS = 10;

    private final ThreadPoolExecutor mThreadPoolExecutor;

    public JobExecutor() {
        // Core and maximum sizes are equal and the queue has no bound, so the pool never grows
        // past four threads.
        mThreadPoolExecutor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, KEEP_ALIVE_SECONDS,
                TimeUnit.SECONDS, new LinkedBlockingQueue<>(), new JobThreadFactory());
        // Idle core threads also end after the keep-alive, so an unused executor holds no threads;
        // the next task starts a new one.
        mThreadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    @Override
    public void execute(Runnable runnable) {
        if (runnable == null) {
            // A null task is rejected here with a clear message rather than inside the pool.
            throw new IllegalArgumentException("Runnable to execute cannot be null");
        }
        mThreadPoolExecutor.execute(runnable);
    }

    private static class JobThreadFactory implements ThreadFactory {
        private int mCounter = 0;

        @Override
        public synchronized Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "android_" + mCounter++);
            // Daemon threads do not keep the process alive.
            thread.setDaemon(true);
            return thread;
        }
    }
}
