package app.network;

/**
 * A request to the payment gateway, as handed to an ApiCallback. It is the Retrofit call itself
 * (n.b_2); a(callback) sends it.
 */
public interface ApiCall<T> extends n.b_2<T> {
}
