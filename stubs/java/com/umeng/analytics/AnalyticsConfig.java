// Stand-in for the Umeng analytics SDK (not served by any registry): nothing is collected or sent.
package com.umeng.analytics;

public class AnalyticsConfig {

    public static void enableEncrypt(boolean enable) {
    }
}
