package app.util;

public interface RequestCallback {
    /**
     * VolleyRequester passes the response re-serialized from JSON here.
     */
    public void onSuccess(String result);

    /**
     * VolleyRequester passes only a fixed, user-facing message here.
     */
    public void onError(String error);
}
