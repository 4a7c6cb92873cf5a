/*
 * Sends main-thread work to a Handler on the main looper and runs disk work on a fixed pool of two
 * threads. Each instance creates its own pool and handler.
 */
package util.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts to the main looper and runs disk work on a small thread pool.
 */
public class DefaultTaskExecutor extends AbstractTaskExecutor {

    /**
     * At most two disk tasks run at once. Further tasks wait in the pool's queue and start in
     * submission order.
     */
    private final ExecutorService diskIO = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public boolean isMainThread() {
        // Compares threads directly, so the check works from any thread, including one with no
        // looper.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        diskIO.execute(runnable);
    }
}
