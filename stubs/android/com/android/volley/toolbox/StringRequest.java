// Stand-in for Volley's com.android.volley.toolbox.StringRequest (obfuscated name g.a.b.v.i_2).
package g.a.b.v;

import java.util.function.Consumer;

import g.a.b.n_2;

/** Delivers the reply body as text to the listener, errors to the error listener. */
public class i_2 extends n_2 {

    private final Consumer<String> listener;

    public i_2(int method, String url, Consumer<String> listener, Consumer<Exception> errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    public void deliverResponse(String response) {
        listener.accept(response);
    }
}
