package app.util;

public interface RequestCallback {
    /**
     * VolleyRequester passes a fixed, user-facing message here when the request fails.
     */
    public void onError(String message);

    /**
     * VolleyRequester passes the server's reply text here as is (JSON, a bare number or HTML).
     */
    public void onSuccess(String response);
}
