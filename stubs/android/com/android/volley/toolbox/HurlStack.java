// Stand-in for Volley's com.android.volley.toolbox.HurlStack.
package com.android.volley.toolbox;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import com.android.volley.Request;

/**
 * Opens the request's url (after stubs.Host) with HttpURLConnection, with the request's timeout,
 * and sends its params form-encoded; returns the open connection.
 */
public class HurlStack {

    public HttpURLConnection executeRequest(Request<?> request) throws IOException {
        int timeoutMs = request.getTimeoutMs();
        HttpURLConnection connection = (HttpURLConnection) new URL(stubs.Host.rewrite(request.getUrl())).openConnection();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        connection.setRequestMethod(METHODS[request.getMethod()]);
        Map<String, String> params = request.getParams();
        if (params != null && !params.isEmpty()) {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        return connection;
    }

    /** Volley's method numbers: 0 GET, 1 POST, 2 PUT, 3 DELETE. */
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE"};
}
