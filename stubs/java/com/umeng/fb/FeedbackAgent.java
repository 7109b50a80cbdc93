// Stand-in for the Umeng feedback SDK (not served by any registry): the conversation is kept in SharedPreferences on
// the device; no developer replies arrive.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {

    private final Context mContext;

    public FeedbackAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    public void openFeedbackPush() {
    }

    public void sync() {
    }

    public Conversation getDefaultConversation() {
        return new Conversation(mContext);
    }

    public void setUserInfo(UserInfo userInfo) {
    }

    public boolean updateUserInfo() {
        return true;
    }
}
