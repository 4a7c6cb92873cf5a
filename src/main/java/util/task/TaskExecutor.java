/*
 * All three operations are forwarded to delegate, which starts as a DefaultTaskExecutor. Because
 * delegate is a public mutable field, assigning it redirects every later call on the shared
 * instance. getInstance creates that instance lazily with double-checked locking.
 */
package util.task;

/*
 * Singleton that forwards every call to the current delegate executor.
 */
public class TaskExecutor extends AbstractTaskExecutor {

    /**
     * volatile lets the unlocked read in getInstance see a fully constructed instance.
     */
    public static volatile TaskExecutor instance = null;

    public AbstractTaskExecutor defaultExecutor = new DefaultTaskExecutor();
    public AbstractTaskExecutor delegate = defaultExecutor;

    public TaskExecutor() {

    }


    @Override
    public boolean isMainThread() {
        return delegate.isMainThread();
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        delegate.postToMainThread(runnable);
    }

    @Override
    public void executeOnDiskIO(Runnable runnable) {
        delegate.executeOnDiskIO(runnable);
    }

    public static TaskExecutor getInstance() {
        // Fast path that skips the lock once the instance exists.
        if (instance != null) {
            return instance;
        }
        synchronized (TaskExecutor.class) {
            // Checked again inside the lock, so two threads that both saw null create only one
            // instance.
            if (instance == null) {
                instance = new TaskExecutor();
            }

        }
        return instance;
    }
}
