/*
 * Checks the thread hops of TaskExecutor. Work given to executeOnDiskIO runs off the main thread.
 * A MainThreadExecutor post made from that work runs on the main looper's thread once that looper
 * is idled.
 */
package util.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TaskExecutorTest {

    @Test
    public void diskWorkRunsOffMainAndItsResultIsPostedBackToMain() throws Exception {
        TaskExecutor executor = TaskExecutor.getInstance();
        assertTrue(executor.isMainThread());
        AtomicBoolean diskOnMain = new AtomicBoolean(true);
        AtomicReference<Thread> postedOn = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        executor.executeOnDiskIO(() -> {
            diskOnMain.set(executor.isMainThread());
            new MainThreadExecutor().execute(() -> postedOn.set(Thread.currentThread()));
            done.countDown();
        });
        // Waits up to five seconds for the disk task; a false result means the task never
        // finished.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertFalse(diskOnMain.get());
        // Runs what is queued on the main looper, including the runnable posted from the disk
        // task, so postedOn is set only after this.
        ShadowLooper.idleMainLooper();
        assertEquals(Looper.getMainLooper().getThread(), postedOn.get());
    }
}
