// Stand-in for the Umeng social share SDK (not served by any registry): no SSO login; sharing hands the text to
// the system share sheet.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
