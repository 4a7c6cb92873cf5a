// Stand-in for Volley's com.android.volley.NetworkDispatcher (obfuscated name g.a.b.j_2).
package g.a.b;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;

/**
 * Takes requests from the network queue, sends each through the network and delivers the reply
 * or the error on the delivery executor. f = true and interrupt() stop it.
 */
public class j_2 extends Thread {

    /** quit flag */
    public volatile boolean f;

    private final BlockingQueue<n_2> queue;
    private final g.a.b.v.b_2 network;
    private final Executor delivery;

    public j_2(BlockingQueue<n_2> queue, g.a.b.v.b_2 network, g.a.b.v.d_2 cache, Executor delivery) {
        super("volley-network");
        // daemon, so a finished program isn't kept alive by queues that nobody stops
        setDaemon(true);
        this.queue = queue;
        this.network = network;
        this.delivery = delivery;
    }

    @Override
    public void run() {
        while (true) {
            n_2 request;
            try {
                request = queue.take();
            } catch (InterruptedException e) {
                if (f) {
                    return;
                }
                continue;
            }
            try {
                String response = network.a(request);
                delivery.execute(() -> request.deliverResponse(response));
            } catch (Exception e) {
                delivery.execute(() -> request.deliverError(e));
            }
        }
    }
}
