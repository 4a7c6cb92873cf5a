// Stand-in for Volley's com.android.volley.RequestQueue.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Sends each added request on one of 4 network threads (started by start()) with
 * HttpURLConnection, to its url after stubs.Host, its params form-encoded, with its timeout; the
 * reply body (a 2xx status, decoded with the Content-Type's charset, ISO-8859-1 when none, as
 * Volley does) or the error is delivered on the main looper. Nothing is cached.
 */
public class RequestQueue {

    /** Volley's method numbers: 0 GET, 1 POST, 2 PUT, 3 DELETE. */
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE"};

    private final Handler delivery = new Handler(Looper.getMainLooper());
    private ThreadPoolExecutor network;

    public void start() {
        network = new ThreadPoolExecutor(4, 4, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), task -> {
            Thread thread = new Thread(task, "volley-network");
            // daemon, so a finished program isn't kept alive by a queue that nobody stops
            thread.setDaemon(true);
            return thread;
        });
        network.prestartAllCoreThreads();
    }

    public <T> Request<T> add(Request<T> request) {
        network.execute(() -> {
            try {
                T response = request.parseResponse(perform(request));
                delivery.post(() -> request.deliverResponse(response));
            } catch (Exception e) {
                delivery.post(() -> request.deliverError(new VolleyError(e)));
            }
        });
        return request;
    }

    private static String perform(Request<?> request) throws IOException {
        int timeoutMs = request.getTimeoutMs();
        HttpURLConnection connection = (HttpURLConnection) new URL(stubs.Host.rewrite(request.getUrl())).openConnection();
        try {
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
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status + " from " + connection.getURL());
            }
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                in.transferTo(reply);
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
            return reply.toString(charset);
        } finally {
            connection.disconnect();
        }
    }
}
