/*
 * String request parameters; the int overload of put stores the decimal text of the number.
 */
package org.ralnolin.http;

import java.util.HashMap;

/**
 * 请求参数
 */
public class UEHttpParams extends HashMap<String, String> {

    public String put(String key, int value) {
        return put(key, String.valueOf(value));
    }
}
