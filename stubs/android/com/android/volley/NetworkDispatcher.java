// Stand-in for Volley's com.android.volley.NetworkDispatcher.
package com.android.volley;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;

/**
 * Takes requests from the network queue, sends each through the network and delivers the reply
 * or the error on the delivery executor. quit() stops it.
 */
public class NetworkDispatcher extends Dispatcher {

    private final BlockingQueue<Request<?>> queue;
    private final BasicNetwork network;
    private final Executor delivery;

    public NetworkDispatcher(BlockingQueue<Request<?>> queue, BasicNetwork network, DiskBasedCache cache, Executor delivery) {
        super("volley-network");
        this.queue = queue;
        this.network = network;
        this.delivery = delivery;
    }

    @Override
    public void run() {
        while (true) {
            Request<?> request;
            try {
                request = queue.take();
            } catch (InterruptedException e) {
                if (hasQuit()) {
                    return;
                }
                continue;
            }
            processRequest(request);
        }
    }

    private <T> void processRequest(Request<T> request) {
        try {
            T response = request.parseResponse(network.performRequest(request));
            delivery.execute(() -> request.deliverResponse(response));
        } catch (Exception e) {
            delivery.execute(() -> request.deliverError(new VolleyError(e)));
        }
    }
}
