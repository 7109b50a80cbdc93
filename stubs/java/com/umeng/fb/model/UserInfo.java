// Stand-in for the Umeng feedback SDK (not served by any registry): the conversation is kept in SharedPreferences on
// the device; no developer replies arrive.
package com.umeng.fb.model;

import java.util.Map;

public class UserInfo {

    public void setContact(Map<String, String> contact) {
    }

    public void setGender(String gender) {
    }
}
