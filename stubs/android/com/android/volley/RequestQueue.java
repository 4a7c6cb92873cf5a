// Stand-in for Volley's com.android.volley.RequestQueue (obfuscated name g.a.b.o); callers start its dispatchers from its fields.
package g.a.b;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Fields as the caller reads them: c cache queue, d network queue, e cache, f network, g delivery
 * (posts to the main looper), h network dispatchers (4, not started), i cache dispatcher (none yet).
 */
public class o {

    public final BlockingQueue<n_2> c = new LinkedBlockingQueue<>();
    public final BlockingQueue<n_2> d = new LinkedBlockingQueue<>();
    public final g.a.b.v.d_2 e;
    public final g.a.b.v.b_2 f;
    public final Executor g;
    public final j_2[] h = new j_2[4];
    public d_2 i;

    public o(g.a.b.v.d_2 cache, g.a.b.v.b_2 network) {
        this.e = cache;
        this.f = network;
        Handler main = new Handler(Looper.getMainLooper());
        this.g = main::post;
    }

    /** add: the request goes through the cache dispatcher to the network dispatchers. */
    public n_2 a(n_2 request) {
        c.add(request);
        return request;
    }
}
