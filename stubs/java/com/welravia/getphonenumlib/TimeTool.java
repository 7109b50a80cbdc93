// Stand-in for the phone-number SDK (com.welravia.getphonenumlib; not served by any registry): the parts missing from
// the vendored source, only the members it calls.
package com.welravia.getphonenumlib;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeTool {

    /**
     * 请求签名用的时间戳 yyyy-MM-dd HH:mm:ss
     */
    public static String getTimestamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
