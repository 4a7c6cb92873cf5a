// Stand-in for Volley's com.android.volley.toolbox.StringRequest.
package com.android.volley.toolbox;

import com.android.volley.Request;
import com.android.volley.Response;

/** Delivers the reply body as text to the listener, errors to the error listener. */
public class StringRequest extends Request<String> {

    private final Response.Listener<String> listener;

    public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected String parseResponse(String body) {
        return body;
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
