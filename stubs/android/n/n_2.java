// Stand-in for retrofit2.Response (obfuscated name n.n_2); carries the real response's body.
package n;

public class n_2<T> {

    /** The converted body, or null when the HTTP status is not 2xx. */
    public final T b;

    public n_2(T body) {
        this.b = body;
    }
}
