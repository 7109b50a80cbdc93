// Stand-in for xUtils 2 (not served by any registry): a small HTTP client over HttpURLConnection.
// Work runs on UnifyHttpClient's executor; callbacks come on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prinelia.library.http.UnifyHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * send returns nothing here, whereas xUtils hands back a handler that can cancel the request.
 */
public class HttpUtils {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTimeout;

    public HttpUtils(int connTimeout) {
        mTimeout = connTimeout;
    }

    /**
     * GET 的参数放在查询串，POST 以表单提交
     */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        UnifyHttpClient.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final ResponseInfo<String> info = execute(method, url, params);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(info);
                        }
                    });
                } catch (final Exception e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(new HttpException(e), e.toString());
                        }
                    });
                }
            }
        });
    }

    private ResponseInfo<String> execute(HttpRequest.HttpMethod method, String url, RequestParams params) throws Exception {
        String body = params == null ? "" : params.encode();
        String target = UnifyHttpClient.resolveUrl(url);
        if (method == HttpRequest.HttpMethod.GET && body.length() > 0) {
            target += (target.contains("?") ? "&" : "?") + body;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setRequestMethod(method.name());
            connection.setConnectTimeout(mTimeout);
            connection.setReadTimeout(mTimeout);
            if (method == HttpRequest.HttpMethod.POST) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // A status of 400 or more still reaches onSuccess with the error body here, whereas
            // xUtils reports such statuses through onFailure.
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    result.write(buffer, 0, count);
                }
                in.close();
            }
            return new ResponseInfo<>(code, result.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
