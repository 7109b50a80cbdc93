/*
 * ImageCarouselView that can advance a page every three seconds while setAuto(true) is in effect.
 */
package org.ralnolin.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.prinelia.kuaizhi.ui.ImageCarouselView;

/**
 * 图片轮播，可自动翻页
 */
public class UIImageCarouselView extends ImageCarouselView {

    private static final long INTERVAL = 3000;
    private boolean mAuto;

    /**
     * Reposts itself every INTERVAL while mAuto stays true. With 3 pages, page 2 wraps to page 0.
     */
    private final Runnable mNext = new Runnable() {
        @Override
        public void run() {
            if (!mAuto) return;
            // With no adapter or a single page the page stays put, but polling continues.
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            }
            postDelayed(this, INTERVAL);
        }
    };

    public UIImageCarouselView(Context context) {
        super(context);
    }

    public UIImageCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** true 时每 3 秒翻到下一张 */
    public void setAuto(boolean auto) {
        mAuto = auto;
        // Removing first means repeated setAuto(true) calls never stack several pending advances.
        removeCallbacks(mNext);
        if (auto) postDelayed(mNext, INTERVAL);
    }
}
