// Stand-in for Volley's com.android.volley.DefaultRetryPolicy (obfuscated name g.a.b.f_2).
package g.a.b;

/** Socket timeout (0 = none). Only the timeout is kept: the app asks for no retries (-1). */
public class f_2 {

    public final int timeoutMs;

    public f_2(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.timeoutMs = initialTimeoutMs;
    }
}
