// Stand-in for Volley's com.android.volley.DefaultRetryPolicy.
package com.android.volley;

/** Socket timeout (0 = none). Only the timeout is kept: the app asks for no retries (-1). */
public class DefaultRetryPolicy {

    public static final int DEFAULT_TIMEOUT_MS = 2500;

    public static final float DEFAULT_BACKOFF_MULT = 1f;

    private final int currentTimeoutMs;

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.currentTimeoutMs = initialTimeoutMs;
    }

    public int getCurrentTimeout() {
        return currentTimeoutMs;
    }
}
