// Stand-in for the Baidu location SDK (not served by any registry): the location comes from the system properties
// kuaizhi.lat / kuaizhi.lng (default 31.49, 120.31), kuaizhi.city and kuaizhi.addr.
// The fix is delivered on the main thread after start() and after each requestLocation().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private boolean mStarted;

    private final Runnable mDeliver = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) {
                return;
            }
            BDLocation location = new BDLocation(
                    readDouble("kuaizhi.lat", 31.49), readDouble("kuaizhi.lng", 120.31),
                    System.getProperty("kuaizhi.city", "无锡市"), System.getProperty("kuaizhi.addr", "江苏省无锡市"));
            for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
    }

    /**
     * The option is ignored here, so a scan span never repeats the fix, as the Baidu SDK does for
     * spans of 1000 ms or more.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void start() {
        mStarted = true;
        mHandler.post(mDeliver);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mDeliver);
    }

    public boolean isStarted() {
        return mStarted;
    }

    public int requestLocation() {
        if (!mStarted) {
            return 1;
        }
        mHandler.post(mDeliver);
        return 0;
    }

    private static double readDouble(String key, double defaultValue) {
        try {
            return Double.parseDouble(System.getProperty(key, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
