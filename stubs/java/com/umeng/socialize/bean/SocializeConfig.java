// Stand-in for the Umeng social share SDK (not served by any registry): no SSO login; sharing hands the text to
// the system share sheet.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    /**
     * 没有注册任何 SSO 平台
     */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
