// Stand-in for xUtils 2 (not served by any registry): a small HTTP client over HttpURLConnection.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
