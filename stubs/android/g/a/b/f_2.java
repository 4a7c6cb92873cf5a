// Stand-in for Volley's com.android.volley.DefaultRetryPolicy (obfuscated name g.a.b.f_2).
package g.a.b;

/** Socket timeout (0 = none), how many times a timed-out request is sent again, and the timeout growth. */
public class f_2 {

    public final int timeoutMs;
    public final int maxRetries;
    public final float backoffMultiplier;

    public f_2(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.timeoutMs = initialTimeoutMs;
        this.maxRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }
}
