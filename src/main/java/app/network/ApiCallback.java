package app.network;

/**
 * A Retrofit callback (n.d_2) under readable names, so PaymentApi calls accept it in a(...) and
 * enqueue(...). Both methods run on the main looper.
 */
public interface ApiCallback<T> extends n.d_2<T> {

    /**
     * No reply: a network error, or a body the converter could not read.
     */
    void onFailure(ApiCall<T> call, Throwable t);

    /**
     * Any HTTP reply; response.body is null when the status was not 2xx.
     */
    void onResponse(ApiCall<T> call, ApiResponse<T> response);

    @Override
    default void a(n.b_2<T> call, Throwable t) {
        onFailure(call::a, t);
    }

    @Override
    default void a(n.b_2<T> call, n.n_2<T> response) {
        onResponse(call::a, new ApiResponse<>(response.b));
    }
}
