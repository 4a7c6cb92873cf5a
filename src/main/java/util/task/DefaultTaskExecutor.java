package util.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts to the main looper and runs disk work on a small thread pool.
 */
public class DefaultTaskExecutor extends AbstractTaskExecutor {

    private final ExecutorService diskIO = Executors.newFixedThreadPool(2);
    private volatile Handler mainHandler;

    @Override
    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        if (mainHandler == null) {
            synchronized (this) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        mainHandler.post(runnable);
    }

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        diskIO.execute(runnable);
    }
}
