package app.util;

import android.content.Context;
import android.os.Build;

import g.a.b.f_2;
import g.a.b.j_2;
import g.a.b.n_2;
import g.a.b.o;
import g.a.b.v.g_2;
import g.a.b.v.i_2;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends one request to url per send() call and reports through callback.
 */
public class VolleyRequester {
    public Context context;
    public String url;
    public HashMap<String, String> params;
    public RequestCallback callback;
    public static o requestQueue;

    public VolleyRequester(Context context, String url, HashMap<String, String> params,RequestCallback callback) {
        this.context = context;
        this.url = url;
        // The map is stored by reference, so changes made before send() are what gets sent.
        this.params = params;
        this.callback = callback;
    }

    public void send() {
        // method 1 = POST
        n_2 request = new i_2(1, url, response -> {
            // The reply text goes as is to onError, the callers' reply path (JSON, a bare number
            // or HTML); a failed request gives onSuccess, the message path, a message.
            callback.onError(response);
        }, error -> callback.onSuccess("Please try again later")) {
            @Override
            public Map<String, String> d() {
                return params;
            }
        };
        int sdkVersion = Build.VERSION.SDK_INT;
        // One queue, built and started on the first send(), serves every later call.
        if (requestQueue == null) {
            g.a.b.v.b_2 network = new g.a.b.v.b_2(new g_2());
            File cacheDir = new File(context.getCacheDir(), "volley");
            requestQueue = new o(new g.a.b.v.d_2(cacheDir), network);
            // Stop any running dispatchers before starting fresh ones
            g.a.b.d_2 cacheDispatcher = requestQueue.i;
            if (cacheDispatcher != null) {
                cacheDispatcher.f = true;
                cacheDispatcher.interrupt();
            }
            for (j_2 dispatcher : requestQueue.h) {
                if (dispatcher != null) {
                    dispatcher.f = true;
                    dispatcher.interrupt();
                }
            }
            requestQueue.i = new g.a.b.d_2(requestQueue.c, requestQueue.d, requestQueue.e, requestQueue.g);
            requestQueue.i.start();
            for (int i = 0; i < requestQueue.h.length; i++) {
                j_2 dispatcher = new j_2(requestQueue.d, requestQueue.f, requestQueue.e, requestQueue.g);
                requestQueue.h[i] = dispatcher;
                dispatcher.start();
            }
        }
        // Volley's default timeout: a server that never answers ends in onSuccess's message.
        int socketTimeout = 2500;
        f_2 policy = new f_2(socketTimeout, -1, 1.0F);
        request.n = policy;
        // The request is queued only after the queue's dispatchers have started.
        requestQueue.a(request);
    }
}
