/*
 * Fetches advertisement and activity lists by sending the given parameters to a fixed URL through
 * UnifyHttpClient and forwarding each response to the caller's callback. Both methods have the
 * same shape and differ only in the endpoint they use.
 */
package com.prinelia.kuaizhi.model_event.model;

import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.UnifyHttpClient;
import com.prinelia.library.http.utils.OnHttpCallback;

import java.util.HashMap;

public class EventModel {

    String mAdvertsUrl = "http://m.jobs.example/app/ad/advertisements";
    String mEventsUrl = "http://m.jobs.example/app/act/activities";

    public void getAdvertList(HashMap<String, String> params, final OnHttpCallback<DataResult> callback) {
        UnifyHttpClient.execute(mAdvertsUrl, params,
                new UnifyHttpClient.UnifyHttpCallback() {
                    @Override
                    public void onResponse(DataResult response) {
                        // The DataResult is passed to onSuccess as is, with no checks made in this
                        // class.
                        callback.onSuccess(response);
                    }
                });
    }

    public void getEventList(HashMap<String, String> params, final OnHttpCallback<DataResult> callback) {
        UnifyHttpClient.execute(mEventsUrl, params,
                new UnifyHttpClient.UnifyHttpCallback() {
                    @Override
                    public void onResponse(DataResult response) {
                        // As with adverts, whatever DataResult arrives is forwarded unchanged to
                        // onSuccess.
                        callback.onSuccess(response);
                    }
                });
    }
}
