// Stand-in for the io.simi Android library (not served by any registry): a click listener that drops repeated taps on one view.
package io.simi.listener;

import android.os.SystemClock;
import android.view.View;

public abstract class OnClickSafeListener implements View.OnClickListener {

    private static final long INTERVAL = 500;
    private View mLastView;
    private long mLastTime;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (v == mLastView && now - mLastTime < INTERVAL) {
            return;
        }
        mLastView = v;
        mLastTime = now;
        onClickSafe(v);
    }

    public abstract void onClickSafe(View v);
}
