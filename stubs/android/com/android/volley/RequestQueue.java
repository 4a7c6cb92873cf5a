// Stand-in for Volley's com.android.volley.RequestQueue.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * A cache queue and a network queue, served by one cache dispatcher and 4 network dispatchers
 * once start() runs; replies and errors are delivered on the main looper.
 */
public class RequestQueue {

    private final BlockingQueue<Request<?>> cacheQueue = new LinkedBlockingQueue<>();
    private final BlockingQueue<Request<?>> networkQueue = new LinkedBlockingQueue<>();
    private final DiskBasedCache cache;
    private final BasicNetwork network;
    private final Executor delivery;
    private final NetworkDispatcher[] dispatchers = new NetworkDispatcher[4];
    private CacheDispatcher cacheDispatcher;

    public RequestQueue(DiskBasedCache cache, BasicNetwork network) {
        this.cache = cache;
        this.network = network;
        Handler main = new Handler(Looper.getMainLooper());
        this.delivery = main::post;
    }

    /** Stops any running dispatchers, then starts the cache dispatcher and the network dispatchers. */
    public void start() {
        stop();
        cacheDispatcher = new CacheDispatcher(cacheQueue, networkQueue, cache, delivery);
        cacheDispatcher.start();
        for (int i = 0; i < dispatchers.length; i++) {
            NetworkDispatcher networkDispatcher = new NetworkDispatcher(networkQueue, network, cache, delivery);
            dispatchers[i] = networkDispatcher;
            networkDispatcher.start();
        }
    }

    public void stop() {
        if (cacheDispatcher != null) {
            cacheDispatcher.quit();
        }
        for (NetworkDispatcher dispatcher : dispatchers) {
            if (dispatcher != null) {
                dispatcher.quit();
            }
        }
    }

    /** The request goes through the cache dispatcher to the network dispatchers. */
    public <T> Request<T> add(Request<T> request) {
        cacheQueue.add(request);
        return request;
    }
}
