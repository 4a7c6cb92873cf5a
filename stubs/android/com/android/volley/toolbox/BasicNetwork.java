// Stand-in for Volley's com.android.volley.toolbox.BasicNetwork.
package com.android.volley.toolbox;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import com.android.volley.Request;

/**
 * Sends a request through the stack and returns the body decoded with the charset of its
 * Content-Type (ISO-8859-1 when none, as Volley does), where Volley returns a NetworkResponse.
 * A status outside 2xx is an error.
 */
public class BasicNetwork {

    private final HurlStack stack;

    public BasicNetwork(HurlStack stack) {
        this.stack = stack;
    }

    public String performRequest(Request<?> request) throws IOException {
        HttpURLConnection connection = stack.executeRequest(request);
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
