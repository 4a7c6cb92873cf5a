// Stand-in for Volley's com.android.volley.Request.
package com.android.volley;

import java.util.Map;

/**
 * One request: method, url, the form params from getParams(), the retry policy. Its reply or
 * error is delivered on the queue's delivery (the main looper).
 */
public abstract class Request<T> {

    /** Volley's number for POST, the one method the app sends. */
    public interface Method {
        int POST = 1;
    }

    private final int method;
    private final String address;
    private final Response.ErrorListener errorListener;
    private DefaultRetryPolicy retryPolicy;

    protected Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.address = url;
        this.errorListener = errorListener;
    }

    /** The POST body, form-encoded; null sends none. */
    public Map<String, String> getParams() {
        return null;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return address;
    }

    /** Set by the caller before the request is added. */
    public Request<?> setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    /** The socket timeout of the retry policy. */
    public final int getTimeoutMs() {
        return retryPolicy.getCurrentTimeout();
    }

    /** Stands for parseNetworkResponse, on the reply body as text. */
    protected abstract T parseResponse(String body);

    protected abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        errorListener.onErrorResponse(error);
    }
}
