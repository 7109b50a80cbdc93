/*
 * Runs an HTTP request and delivers its text to a listener on the main thread. request calls
 * onStart, runs execute on UnifyHttpClient's executor, and posts onSuccess or onFailure, then
 * onFinish, to the main looper. execute URL-encodes the parameters, skipping null values. GET and
 * other bodyless methods append them to the URL, while POST and PUT send them as a form body. The
 * whole response is read as UTF-8, and a status of 400 or above becomes an IOException.
 */
package org.ralnolin.http;

import android.os.Handler;
import android.os.Looper;

import com.prinelia.library.http.UnifyHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP 请求：GET、DELETE 的参数放在查询串，POST、PUT 以表单提交；响应文本在主线程交给监听
 */
public final class UEHttpClient {

    /**
     * Ten seconds, applied separately to connecting and to reading.
     */
    private static final int TIMEOUT = 10 * 1000;
    private static final Handler mHandler = new Handler(Looper.getMainLooper());

    private UEHttpClient() {
    }

    public static void request(final String method, final String url, final UEHttpParams params, final UEHttpListener listener) {
        // Runs on the caller's thread, before any work is queued.
        listener.onStart();
        UnifyHttpClient.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Every exception from execute, including runtime ones, reaches onFailure;
                    // onFinish follows either outcome.
                    final String body = execute(method, url, params);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(body);
                            listener.onFinish();
                        }
                    });
                } catch (final Exception e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(e);
                            listener.onFinish();
                        }
                    });
                }
            }
        });
    }

    private static String execute(String method, String url, UEHttpParams params) throws IOException {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null values are skipped entirely, so their keys are not sent; pair order follows
                // the HashMap's iteration order.
                if (entry.getValue() == null) continue;
                if (query.length() > 0) query.append('&');
                // Example: key name with value "a b" becomes name=a+b.
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        // Only the exact uppercase names POST and PUT send a body; every other method puts the
        // query in the URL.
        boolean hasBody = "POST".equals(method) || "PUT".equals(method);
        String target = UnifyHttpClient.resolveUrl(url);
        // Example: resolved URL .../list?type=1 with page=2 becomes .../list?type=1&page=2.
        if (!hasBody && query.length() > 0) target += (target.contains("?") ? "&" : "?") + query;
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (hasBody) {
                byte[] data = query.toString().getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(data);
                }
            }
            int code = connection.getResponseCode();
            // For error statuses the response body is not read.
            if (code >= 400) throw new IOException("HTTP " + code);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies 4096-byte chunks until read returns -1.
                for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                return new String(out.toByteArray(), "UTF-8");
            }
        } finally {
            // Runs on success and on every exception path.
            connection.disconnect();
        }
    }
}
