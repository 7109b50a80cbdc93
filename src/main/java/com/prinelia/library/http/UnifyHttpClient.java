/*
 * Sends form-encoded POST requests and turns each JSON reply into a DataResult. execute first
 * resolves the address and encodes the parameters. It then either calls request on the caller's
 * thread, or runs request on the shared pool and posts the result to the main looper. request
 * writes the body, checks the status, reads the text and hands it to parse; any failure there
 * becomes an error result rather than an exception. The pool counts its queued and running tasks
 * so isIdle can tell when nothing is in flight, and a process-wide cookie manager keeps session
 * cookies between requests.
 */
package com.prinelia.library.http;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.prinelia.library.data.model.DataItem;
import com.prinelia.library.data.model.DataItemArray;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.log.LogLevel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 统一网络请求：POST 表单，返回 JSON 解析成 DataResult。
 * callback 为 null 时同步返回结果；否则在工作线程请求，在主线程回调 onResponse。
 * 网络、HTTP 状态或 JSON 错误都以 hasError=true、status=-1 的 DataResult 返回。
 */
public class UnifyHttpClient {

    /**
     * Used both as the log tag and as the name of every pool thread.
     */
    private static final String TAG = "UnifyHttpClient";
    /** 设置后替换所有请求地址的 scheme、host 和 port，例如 http://127.0.0.1:34567 */
    public static final String SERVER_PROPERTY = "kuaizhi.server";

    /**
     * Created eagerly with the class, so getInstance never returns null.
     */
    private static final UnifyHttpClient mInstance = new UnifyHttpClient();
    private static final AtomicInteger mPendingCount = new AtomicInteger();
    /**
     * With zero core threads, no thread limit and a SynchronousQueue, each task goes to an idle
     * thread or to a new one, and threads idle for 60 seconds end; daemon threads do not keep the
     * process alive on their own.
     */
    private static final ExecutorService mExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), runnable -> {
                Thread thread = new Thread(runnable, TAG);
                thread.setDaemon(true);
                return thread;
            }) {
        // 统计排队和运行中的任务（包括其他模块提交的任务），供 isIdle() 使用
        @Override
        public void execute(Runnable command) {
            // Counted before handing over, so isIdle cannot see zero between submission and start;
            // the wrapped task's finally and the rejection path each give one back, so every
            // increment is undone exactly once.
            mPendingCount.incrementAndGet();
            try {
                super.execute(() -> {
                    try {
                        command.run();
                    } finally {
                        mPendingCount.decrementAndGet();
                    }
                });
            } catch (RejectedExecutionException e) {
                mPendingCount.decrementAndGet();
                throw e;
            }
        }
    };

    static {
        // 保留服务端的 session cookie
        if (CookieHandler.getDefault() == null) {
            // Installed only when no handler is set, so one chosen elsewhere is kept;
            // HttpURLConnection then stores and resends cookies through it.
            CookieHandler.setDefault(new CookieManager());
        }
    }

    /**
     * Instance settings of the shared singleton, so a change applies to every later request; NONE
     * silences request and reply logging.
     */
    private LogLevel mHttpLogLevel = LogLevel.FULL;
    /**
     * In milliseconds and used as both the connect and the read timeout, so 10 000 gives each
     * phase up to 10 seconds.
     */
    private int mConnectTimeout = 10 * 1000;

    public interface UnifyHttpCallback {
        void onResponse(DataResult response);
    }

    public static UnifyHttpClient getInstance() {
        return mInstance;
    }

    public UnifyHttpClient setHttpLogLevel(LogLevel logLevel) {
        mHttpLogLevel = logLevel;
        return this;
    }

    public UnifyHttpClient setConnectTimeout(int connectTimeout) {
        mConnectTimeout = connectTimeout;
        return this;
    }

    public static ExecutorService getExecutor() {
        return mExecutor;
    }

    /**
     * 没有排队或运行中的任务时返回 true
     */
    public static boolean isIdle() {
        // Counts tasks from any caller of getExecutor, not only HTTP requests.
        return mPendingCount.get() == 0;
    }

    /**
     * 系统属性 kuaizhi.server 设置时，用它替换地址的 scheme、host 和 port，保留 path 和 query
     */
    public static String resolveUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        // Without the property, or for a null address, the address is used unchanged.
        if (server == null || server.isEmpty() || url == null) return url;
        try {
            URL target = new URL(url);
            URL base = new URL(server);
            // getFile keeps the path together with its query and drops any fragment. When the
            // server value has no port, getPort is -1 and the scheme's default port applies. For
            // example, a server on port 34567 and an address ending in /api/list?page=2 give the
            // server's scheme and host, port 34567 and /api/list?page=2.
            return new URL(base.getProtocol(), base.getHost(), base.getPort(), target.getFile()).toString();
        } catch (MalformedURLException e) {
            // If either address fails to parse, the original address is used.
            return url;
        }
    }

    /**
     * callback 为 null 时同步请求并返回结果；否则异步请求，返回 null，结果在主线程回调
     */
    public static DataResult execute(String url, Map<String, String> params, final UnifyHttpCallback callback) {
        // Resolving and encoding happen on the caller's thread in both modes.
        final String requestUrl = resolveUrl(url);
        final String body = encodeParams(params);
        if (callback == null) {
            return mInstance.request(requestUrl, body);
        }
        mExecutor.execute(() -> {
            final DataResult result = mInstance.request(requestUrl, body);
            // The callback always runs on the main thread, for error results as well, because
            // request returns its failures instead of throwing them.
            new Handler(Looper.getMainLooper()).post(() -> callback.onResponse(result));
        });
        return null;
    }

    private DataResult request(String url, String body) {
        // Logs the full body, parameter values included.
        if (mHttpLogLevel != LogLevel.NONE) Log.d(TAG, "POST " + url + " " + body);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(mConnectTimeout);
            connection.setReadTimeout(mConnectTimeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is taken from the encoded bytes, so the fixed Content-Length matches
            // exactly what is written next.
            connection.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(bytes);
            }
            int code = connection.getResponseCode();
            // Any status outside 200–299 becomes an error such as "HTTP 404", and the body is not
            // read.
            if (code < 200 || code >= 300) {
                return error("HTTP " + code);
            }
            String text;
            try (InputStream in = connection.getInputStream()) {
                text = readText(in);
            }
            if (mHttpLogLevel != LogLevel.NONE) Log.d(TAG, url + " -> " + text);
            return parse(text);
        } catch (IOException | RuntimeException e) {
            // Some exceptions carry no message, so their toString is used instead.
            return error(e.getMessage() != null ? e.getMessage() : e.toString());
        } finally {
            // Runs on success and on failure alike, releasing the connection.
            if (connection != null) connection.disconnect();
        }
    }

    private static DataResult parse(String text) {
        try {
            JSONObject json = new JSONObject(text);
            DataResult result = new DataResult();
            // A missing status counts as 0, which DataListView treats as success; a missing
            // totalcount also becomes 0.
            result.status = json.optInt("status", 0);
            // A missing message, or one that is JSON null, leaves message unset instead of storing
            // text for it.
            if (json.has("message") && !json.isNull("message")) result.message = json.optString("message");
            // A detailinfo that is missing or not an object, and items that are missing or not an
            // array, leave those fields unset.
            JSONObject detail = json.optJSONObject("detailinfo");
            if (detail != null) result.detailinfo = new DataItem(detail);
            JSONArray items = json.optJSONArray("items");
            if (items != null) result.items = new DataItemArray(items);
            result.totalcount = json.optInt("totalcount", 0);
            return result;
        } catch (JSONException e) {
            // Reached when the text is not a JSON object, for instance an HTML error page, and
            // gives status -1.
            return error("JSON: " + e.getMessage());
        }
    }

    private static DataResult error(String message) {
        DataResult result = new DataResult();
        result.hasError = true;
        // -1 marks failures detected on this side, apart from any status the server sends.
        result.status = -1;
        result.message = message;
        return result;
    }

    private static String encodeParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // A null map gives an empty body, which is still sent as a POST.
        if (params == null) return "";
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null key or value are skipped, so {a="x y", b=null} encodes to
                // a=x+y, in the map's iteration order.
                if (entry.getKey() == null || entry.getValue() == null) continue;
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
        // The whole reply is held in memory and decoded as UTF-8, whatever charset the server
        // declares.
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
