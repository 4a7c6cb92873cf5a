// Stand-in for Volley's com.android.volley.toolbox.BasicNetwork (obfuscated name g.a.b.v.b_2).
package g.a.b.v;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import g.a.b.n_2;

/**
 * Sends a request through the stack and returns the body decoded with the charset of its
 * Content-Type (ISO-8859-1 when none, as Volley does). A status outside 2xx is an error.
 */
public class b_2 {

    private final g_2 stack;

    public b_2(g_2 stack) {
        this.stack = stack;
    }

    public String a(n_2 request) throws IOException {
        HttpURLConnection connection = stack.a(request, request.n.timeoutMs);
        try {
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status + " from " + connection.getURL());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    body.write(buffer, 0, n);
                }
            }
            String charset = "ISO-8859-1";
            String type = connection.getContentType();
            if (type != null) {
                for (String part : type.split(";")) {
                    String[] pair = part.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                        charset = pair[1].trim();
                    }
                }
            }
            return body.toString(charset);
        } finally {
            connection.disconnect();
        }
    }
}
