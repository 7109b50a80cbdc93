/*
 * Generic callback that receives a result of type T through onSuccess.
 */
package com.prinelia.library.http.utils;

public interface OnHttpCallback<T> {
    void onSuccess(T data);
}
