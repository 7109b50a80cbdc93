// Stand-in for the io.simi Android library (not served by any registry): request parameters of io.simi.http.HttpClient.
package io.simi.http;

import java.util.HashMap;

public class HttpParams extends HashMap<String, String> {

    public String put(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public String put(String key, long value) {
        return put(key, String.valueOf(value));
    }

    public String put(String key, boolean value) {
        return put(key, String.valueOf(value));
    }
}
