// Stand-in helper (no library): points every stand-in that opens a URL at the host in the "stubs.server" setting.
package stubs;

/**
 * When the system property {@code stubs.server} is set (for example "http://127.0.0.1:8089"),
 * {@link #rewrite} replaces the scheme, host and port of a URL with it and keeps the path and
 * query. Unset, URLs are returned as the code wrote them.
 */
public final class Host {

    private Host() {
    }

    public static String rewrite(String url) {
        String server = System.getProperty("stubs.server");
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        return url.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*", server.replaceFirst("/+$", ""));
    }
}
