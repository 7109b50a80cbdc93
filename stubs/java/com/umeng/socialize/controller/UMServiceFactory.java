// Stand-in for the Umeng social share SDK (not served by any registry): no SSO login; sharing hands the text to
// the system share sheet.
package com.umeng.socialize.controller;

public class UMServiceFactory {

    public static UMSocialService getUMSocialService(String descriptor) {
        return new UMSocialService();
    }
}
