/*
 * Static helpers that read device, network and screen values through BaseApp's application
 * context. The string getters wrap the platform call in a try and turn null or any exception into
 * "", so callers always get a string. Two identifiers persist across calls. A random UUID is kept
 * in shared preferences. A server-assigned GUID is kept in a private file, which saveGuidToFile
 * writes and getGUID reads back.
 */
package com.prinelia.library.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.prinelia.library.base.BaseApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

/**
 * 设备信息；取不到的值返回 ""
 */
public class DeviceUtil {

    private static final String GUID_FILE = "guid";

    public static String getUDID() {
        try {
            return nonNull(Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImeiID() {
        try {
            // Throws without the phone-state permission; that case, like a missing telephony
            // service, ends in "".
            return nonNull(telephony().getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceMac() {
        try {
            WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
            // Any null along the chain, such as a missing Wi-Fi service, is caught and gives "".
            return nonNull(wifi.getConnectionInfo().getMacAddress());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSimOperatorName() {
        try {
            return nonNull(telephony().getSimOperatorName());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getHostIp() {
        try {
            // Returns the first non-loopback IPv4 address, recognised by its four-byte form, in
            // interface enumeration order; IPv6 addresses are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // 无网络接口
        }
        return "";
    }

    public static String getNetType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network gives "", otherwise the platform's type name such as "WIFI" or
            // "MOBILE".
            return info == null ? "" : nonNull(info.getTypeName());
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceType() {
        return nonNull(Build.DEVICE);
    }

    /**
     * 每次安装生成一次并保存的设备标识
     */
    public static synchronized String getUUID() {
        SharedPreferences preferences = context().getSharedPreferences("device", Context.MODE_PRIVATE);
        String uuid = preferences.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // commit writes synchronously, so the value is stored before it is returned.
            preferences.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }

    public static int getScreenDpWidth() {
        DisplayMetrics dm = context().getResources().getDisplayMetrics();
        // Pixels divided by density, then truncated: 1080 px at density 2.625 gives 411 dp.
        return (int) (dm.widthPixels / dm.density);
    }

    public static int getScreenDpHeight() {
        DisplayMetrics dm = context().getResources().getDisplayMetrics();
        return (int) (dm.heightPixels / dm.density);
    }

    public static float getScreenDensity() {
        return context().getResources().getDisplayMetrics().density;
    }

    /**
     * 服务端分配的 GUID；未保存过时返回 null
     */
    public static String getGUID() {
        File file = new File(context().getFilesDir(), GUID_FILE);
        if (!file.exists()) return null;
        try (FileInputStream in = new FileInputStream(file)) {
            // The buffer is sized from the file length. The loop keeps reading after short reads
            // until that many bytes are in or the stream ends.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
            // Only the bytes actually read are decoded.
            return new String(bytes, 0, read, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static void saveGuidToFile(String guid) {
        File file = new File(context().getFilesDir(), GUID_FILE);
        // Opening the stream replaces any earlier GUID.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(guid.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failed write removes the file, so a partial value is not read back later.
            file.delete();
        }
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 2.5 is 7.5,
        // which becomes 8 px instead of 7.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static Context context() {
        return BaseApp.getAppContext();
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
