// Stand-in for the io.simi Android library (not served by any registry): an asynchronous HTTP client over
// HttpURLConnection; the session cookie is kept by the default CookieManager. Work runs on UnifyHttpClient's
// executor, callbacks on the main thread.
package io.simi.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.prinelia.library.http.UnifyHttpClient;

import io.simi.listener.OnHttpResponseListener;
import io.simi.norm.HTTP;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpClient {

    private static final String TAG = "HttpClient";
    private static final int TIMEOUT = 15000;
    /** 标明请求来自本客户端(服务端据此回复它所读的格式) */
    private static final String USER_AGENT = "io.simi.http";
    private static HttpClient sInstance;

    static {
        // 保留服务端的会话 cookie
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager());
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * 调用方设置的 cookie；服务端的会话 cookie 由默认 CookieManager 保存
     */
    private String mCookie;
    private boolean mDebugMode;

    public static synchronized HttpClient getInstance() {
        if (sInstance == null) {
            sInstance = new HttpClient();
        }
        return sInstance;
    }

    public void setDebugMode(boolean debugMode) {
        mDebugMode = debugMode;
    }

    /**
     * 设置随请求发送的 cookie；null 同时清除保存的会话 cookie
     */
    public void setCookie(String cookie) {
        mCookie = cookie;
        CookieHandler handler = CookieHandler.getDefault();
        if (cookie == null && handler instanceof CookieManager) {
            ((CookieManager) handler).getCookieStore().removeAll();
        }
    }

    /**
     * GET/DELETE 参数放在查询串，POST/PUT 以表单提交
     */
    public void newTask(final HTTP method, final String url, final HttpParams params,
                        final OnHttpResponseListener listener) {
        listener.onStart();
        UnifyHttpClient.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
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

    private String execute(HTTP method, String url, HttpParams params) throws IOException {
        String query = encode(params);
        boolean hasBody = method == HTTP.POST || method == HTTP.PUT;
        String target = UnifyHttpClient.resolveUrl(url);
        if (!hasBody && query.length() > 0) {
            target += (target.contains("?") ? "&" : "?") + query;
        }
        if (mDebugMode) {
            Log.d(TAG, method + " " + target + (hasBody ? " " + query : ""));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setRequestMethod(method.name());
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestProperty("User-Agent", USER_AGENT);
            if (mCookie != null) {
                connection.setRequestProperty("Cookie", mCookie);
            }
            if (hasBody) {
                byte[] data = query.getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(data);
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String body = read(in);
            if (mDebugMode) {
                Log.d(TAG, code + " " + body);
            }
            if (code >= 400) {
                throw new IOException("HTTP " + code + ": " + body);
            }
            return body;
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(HttpParams params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
