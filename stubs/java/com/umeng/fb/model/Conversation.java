// Stand-in for the Umeng feedback SDK (not served by any registry): the conversation is kept in SharedPreferences on
// the device; no developer replies arrive.
package com.umeng.fb.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Conversation {

    private static final String KEY = "replies";
    private final SharedPreferences mPreferences;
    private final List<Reply> mReplies = new ArrayList<>();
    /**
     * 上次 sync 之后新加的回复
     */
    private final List<Reply> mUnsent = new ArrayList<>();

    public Conversation(Context context) {
        mPreferences = context.getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE);
        try {
            JSONArray array = new JSONArray(mPreferences.getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                mReplies.add(new Reply(object.getString("content"), object.getLong("created_at"), object.getString("type")));
            }
        } catch (JSONException e) {
            mReplies.clear();
        }
    }

    public List<Reply> getReplyList() {
        return mReplies;
    }

    public void addUserReply(String content) {
        Reply reply = new Reply(content, System.currentTimeMillis(), Reply.TYPE_USER_REPLY);
        mReplies.add(reply);
        mUnsent.add(reply);
        JSONArray array = new JSONArray();
        try {
            for (Reply r : mReplies) {
                array.put(new JSONObject().put("content", r.content).put("created_at", r.created_at).put("type", r.type));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mPreferences.edit().putString(KEY, array.toString()).apply();
    }

    /**
     * Unlike Umeng, nothing goes to a server: sync reports the replies added since its last call
     * as sent and always reports no developer replies, both posted to the main thread.
     */
    public void sync(final SyncListener listener) {
        final List<Reply> sent = new ArrayList<>(mUnsent);
        mUnsent.clear();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSendUserReply(sent);
                listener.onReceiveDevReply(Collections.<Reply>emptyList());
            }
        });
    }
}
