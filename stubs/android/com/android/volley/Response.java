// Stand-in for Volley's com.android.volley.Response: only its listener types.
package com.android.volley;

public class Response<T> {

    /** Gets a request's reply. */
    public interface Listener<T> {
        void onResponse(T response);
    }

    /** Gets a request's error. */
    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
