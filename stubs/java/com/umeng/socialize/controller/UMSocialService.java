// Stand-in for the Umeng social share SDK (not served by any registry): no SSO login; sharing hands the text to
// the system share sheet.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public class UMSocialService {

    private final SocializeConfig mConfig = new SocializeConfig();
    private String mShareContent = "";

    public SocializeConfig getConfig() {
        return mConfig;
    }

    public void setShareContent(String content) {
        mShareContent = content;
    }

    public void openShare(Activity activity, boolean forceToShowPanel) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, mShareContent);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
