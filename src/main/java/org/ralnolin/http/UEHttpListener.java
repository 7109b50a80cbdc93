/*
 * Callbacks for one UEHttpClient request: onStart, then onSuccess or onFailure, then onFinish.
 */
package org.ralnolin.http;

/**
 * 请求回调，全部在主线程：onStart，然后 onSuccess 或 onFailure，最后 onFinish
 */
public abstract class UEHttpListener {

    protected void onStart() {
    }

    /**
     * Receives the full response body decoded as UTF-8.
     */
    protected abstract void onSuccess(String response);

    protected abstract void onFailure(Throwable error);

    protected void onFinish() {
    }
}
