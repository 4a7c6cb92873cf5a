// Stand-in for retrofit2.Call (obfuscated name n.b_2); n.o's call adapter wraps the real retrofit2.Call.
package n;

/**
 * A service method's call. a(callback) sends it once, asynchronously; the callback runs on the
 * main looper. enqueue is the same under its real name, as some callers write it.
 */
public interface b_2<T> {

    void a(d_2<T> callback);

    default void enqueue(d_2<T> callback) {
        a(callback);
    }
}
