/*
 * Reads the app's own signing certificates from the package manager and joins their hex strings
 * into one value.
 */
package com.prinelia.library.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.prinelia.library.base.BaseApp;

public class AppUtil {

    /**
     * 应用签名字符串；取不到时返回 ""
     */
    public static String appSignatures() {
        try {
            Context context = BaseApp.getAppContext();
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            StringBuilder sb = new StringBuilder();
            if (info.signatures != null) {
                // Certificates are appended in the order returned, with no separator.
                for (Signature signature : info.signatures) sb.append(signature.toCharsString());
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, such as a missing context, gives "" instead of an exception.
            return "";
        }
    }
}
