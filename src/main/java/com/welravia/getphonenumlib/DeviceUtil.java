/*
 * Reads the SIM's subscriber ID (IMSI) from the system telephony service and returns it unchanged,
 * so the result is null when none is available.
 */
package com.welravia.getphonenumlib;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Description: 获取设备IMSI的封装类
 */
public class DeviceUtil {

    /**
     * 获取sim卡IMSI
     * @param context
     */
    public static String getIMSI(Context context){
        //获取sim卡，IMSI
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = tm.getSubscriberId();
        return imsi;
    }
}
