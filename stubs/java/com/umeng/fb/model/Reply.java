// Stand-in for the Umeng feedback SDK (not served by any registry): the conversation is kept in SharedPreferences on
// the device; no developer replies arrive.
package com.umeng.fb.model;

public class Reply {

    public static final String TYPE_USER_REPLY = "user_reply";

    public String content;
    public long created_at;
    public String type;

    Reply(String content, long createdAt, String type) {
        this.content = content;
        this.created_at = createdAt;
        this.type = type;
    }
}
