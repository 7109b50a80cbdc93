// Stand-in for the Umeng push SDK (not served by any registry): no push channel; it keeps the click handler,
// to which the start harness's push step hands a message as the push service would.
package com.umeng.message;

import android.content.Context;

import org.json.JSONException;

public class PushAgent {

    private static PushAgent sInstance;
    private final TagManager mTagManager = new TagManager();
    private UmengNotificationClickHandler mClickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    public void onAppStart() {
    }

    public void setDebugMode(boolean debugMode) {
    }

    public void enable() {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        mClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return mClickHandler;
    }

    public boolean addAlias(String alias, String type) throws JSONException {
        return true;
    }

    public TagManager getTagManager() {
        return mTagManager;
    }

    public static class TagManager {

        public void add(String... tags) throws Exception {
        }
    }
}
