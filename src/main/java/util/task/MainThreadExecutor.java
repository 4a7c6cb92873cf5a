/*
 * Adapts the shared TaskExecutor to Executor, so each Runnable passed to execute is posted to the
 * main thread.
 */
package util.task;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {

    @Override
    public void execute(Runnable runnable) {
        TaskExecutor.getInstance().postToMainThread(runnable);
    }

}
