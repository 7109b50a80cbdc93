// Stand-in for the io.simi Android library (not served by any registry): callbacks of io.simi.http.HttpClient, all on the main thread.
package io.simi.listener;

public interface OnHttpResponseListener {

    void onStart();

    void onSuccess(String response);

    void onFailure(Exception e);

    void onFinish();
}
