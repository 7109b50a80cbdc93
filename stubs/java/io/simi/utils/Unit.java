// Stand-in for the io.simi Android library (not served by any registry): unit conversion.
package io.simi.utils;

import android.content.Context;

public class Unit {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
