// Stand-in for Volley's com.android.volley.CacheDispatcher (obfuscated name g.a.b.d_2).
package g.a.b;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;

/**
 * Takes requests from the cache queue and, as the cache holds no entries (see g.a.b.v.d_2),
 * passes each on to the network queue. f = true and interrupt() stop it.
 */
public class d_2 extends Thread {

    /** quit flag */
    public volatile boolean f;

    private final BlockingQueue<n_2> cacheQueue;
    private final BlockingQueue<n_2> networkQueue;

    public d_2(BlockingQueue<n_2> cacheQueue, BlockingQueue<n_2> networkQueue, g.a.b.v.d_2 cache, Executor delivery) {
        super("volley-cache");
        // daemon, so a finished program isn't kept alive by queues that nobody stops
        setDaemon(true);
        this.cacheQueue = cacheQueue;
        this.networkQueue = networkQueue;
    }

    @Override
    public void run() {
        while (true) {
            try {
                networkQueue.put(cacheQueue.take());
            } catch (InterruptedException e) {
                if (f) {
                    return;
                }
            }
        }
    }
}
