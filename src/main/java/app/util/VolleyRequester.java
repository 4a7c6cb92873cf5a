package app.util;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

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
    public static RequestQueue requestQueue;

    public VolleyRequester(Context context, String url, HashMap<String, String> params,RequestCallback callback) {
        this.context = context;
        this.url = url;
        // The map is stored by reference, so changes made before send() are what gets sent.
        this.params = params;
        this.callback = callback;
    }

    public void send() {
        Request<String> request = new StringRequest(Request.Method.POST, url, response -> {
            // The reply text goes as is to onSuccess (JSON, a bare number or HTML); a failed
            // request gives onError a message.
            callback.onSuccess(response);
        }, error -> callback.onError("Please try again later")) {
            @Override
            public Map<String, String> getParams() {
                return params;
            }
        };
        // One queue, built and started on the first send(), serves every later call.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        // A server that never answers ends in onError's message.
        int socketTimeout = DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        // The request is queued only after the queue's dispatchers have started.
        requestQueue.add(request);
    }
}
