// Stand-in for the Umeng feedback SDK (not served by any registry): the conversation is kept in SharedPreferences on
// the device; no developer replies arrive.
package com.umeng.fb.push;

import android.content.Context;

public class FeedbackPush {

    private static FeedbackPush sInstance;

    public static synchronized FeedbackPush getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FeedbackPush();
        }
        return sInstance;
    }

    public void init(Class<?> activity, boolean alwaysShow) {
    }
}
