// Stand-in for Volley's com.android.volley.CacheDispatcher.
package com.android.volley;

import com.android.volley.toolbox.DiskBasedCache;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;

/**
 * Takes requests from the cache queue and, as the cache holds no entries (see DiskBasedCache),
 * passes each on to the network queue. quit() stops it.
 */
public class CacheDispatcher extends Dispatcher {

    private final BlockingQueue<Request<?>> cacheQueue;
    private final BlockingQueue<Request<?>> networkQueue;

    public CacheDispatcher(BlockingQueue<Request<?>> cacheQueue, BlockingQueue<Request<?>> networkQueue, DiskBasedCache cache, Executor delivery) {
        super("volley-cache");
        this.cacheQueue = cacheQueue;
        this.networkQueue = networkQueue;
    }

    @Override
    public void run() {
        while (true) {
            try {
                networkQueue.put(cacheQueue.take());
            } catch (InterruptedException e) {
                if (hasQuit()) {
                    return;
                }
            }
        }
    }
}
