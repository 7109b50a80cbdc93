/*
 * Singleton that converts dp to pixels with the display density of the first context it is given.
 */
package org.ralnolin.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class UEUnit {

    private static UEUnit mInstance;
    private final float mDensity;

    private UEUnit(Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    public static synchronized UEUnit getInstance(Context context) {
        if (mInstance == null) mInstance = new UEUnit(context);
        return mInstance;
    }

    /** dp 转 px */
    public int translatePX(int dp) {
        // Rounds half up; at density 1.5, 5dp gives 7.5 + 0.5, which truncates to 8.
        return (int) (dp * mDensity + 0.5f);
    }
}
