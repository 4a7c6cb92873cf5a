// Stand-in for Volley's com.android.volley.VolleyError.
package com.android.volley;

/** A failed request: its cause is the exception the network raised. */
public class VolleyError extends Exception {

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
