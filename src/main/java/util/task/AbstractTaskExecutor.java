package util.task;

/**
 * Runs work on the main thread or on the disk-IO threads.
 */
public abstract class AbstractTaskExecutor {

    public abstract boolean isMainThread();

    public abstract void postToMainThread(Runnable runnable);

    public abstract void executeOnDiskIO(Runnable runnable);
}
