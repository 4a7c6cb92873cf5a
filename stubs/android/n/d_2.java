// Stand-in for retrofit2.Callback (obfuscated name n.d_2).
package n;

public interface d_2<T> {

    /** onFailure: no reply (network error, or a body the converter can't read). */
    void a(b_2<T> call, Throwable t);

    /** onResponse: any HTTP reply; the body is null when the status is not 2xx. */
    void a(b_2<T> call, n_2<T> response);
}
