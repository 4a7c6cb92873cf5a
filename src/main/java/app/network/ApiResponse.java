package app.network;

/**
 * The gateway's reply: body is the converted body, or null when the HTTP status was not 2xx.
 */
public class ApiResponse<T> {
    public final T body;

    public ApiResponse(T body) {
        this.body = body;
    }
}
