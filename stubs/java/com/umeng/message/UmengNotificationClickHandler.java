// Stand-in for the Umeng push SDK (not served by any registry): no push channel; the start harness's push step hands messages in.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage message) {
    }
}
