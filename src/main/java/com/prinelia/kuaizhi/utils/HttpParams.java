/*
 * Request parameter map that fills the common fields from the device ids and the application
 * context when constructed.
 */
package com.prinelia.kuaizhi.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.prinelia.library.util.DeviceUtil;

import java.util.HashMap;

/**
 * 请求参数，预先填入签名用到的公共参数：uuid、guid（已保存时）、partner、ver、productname
 */
public class HttpParams extends HashMap<String, String> {

    public HttpParams() {
        Context context = App.getAppContext();
        put("uuid", DeviceUtil.getUUID());
        String guid = DeviceUtil.getGUID();
        // guid is left out entirely when none is stored, rather than sent empty.
        if (guid != null) put("guid", guid);
        put("partner", context.getPackageName());
        put("productname", context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // If the package lookup fails, ver is still present as an empty string.
            put("ver", info.versionName);
        } catch (Exception e) {
            put("ver", "");
        }
    }
}
