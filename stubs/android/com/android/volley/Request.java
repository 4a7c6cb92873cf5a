// Stand-in for Volley's com.android.volley.Request (obfuscated name g.a.b.n_2).
package g.a.b;

import java.util.Map;
import java.util.function.Consumer;

/**
 * One request: method, url, the form params from d(), the retry policy n. Its reply or error is
 * delivered on the queue's delivery (the main looper).
 */
public abstract class n_2 {

    /** Retry policy, set by the caller before the request is added. */
    public f_2 n;

    private final int method;
    private final String address;
    private final Consumer<Exception> errorListener;

    protected n_2(int method, String url, Consumer<Exception> errorListener) {
        this.method = method;
        this.address = url;
        this.errorListener = errorListener;
    }

    /** getParams: the POST body, form-encoded; null sends none. */
    public Map<String, String> d() {
        return null;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return address;
    }

    public abstract void deliverResponse(String response);

    public void deliverError(Exception error) {
        errorListener.accept(error);
    }
}
