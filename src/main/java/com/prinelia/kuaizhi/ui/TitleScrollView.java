/*
 * A ScrollView that reports its vertical scroll offset to one listener during touches and keeps
 * reporting after the finger lifts, until the offset stops changing.
 */
package com.prinelia.kuaizhi.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class TitleScrollView extends ScrollView{


    private int lastScrollY;
    /**
     * Polls getScrollY: while it differs from lastScrollY, it stores the new value and checks
     * again 5 ms later, reporting each time, so the last report is the resting position.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int scrollY = getScrollY();
            if(lastScrollY != scrollY){
                lastScrollY = scrollY;
                handler.sendMessageDelayed(handler.obtainMessage(), 5);
            }
            if(onScrollListener != null){
                onScrollListener.onScroll(scrollY);
            }
        }
    };

    public TitleScrollView(Context context) {
        super(context, null);
    }

    public TitleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public TitleScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public interface OnScrollListener{

        void onScroll(int scrollY);
    }

    private OnScrollListener onScrollListener;

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Each touch event also reports the current offset and resets lastScrollY to it.
        if(onScrollListener != null){
            lastScrollY = getScrollY();
            onScrollListener.onScroll(lastScrollY);
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                // Starts polling 20 ms after the finger lifts, so a fling keeps producing scroll
                // reports.
                handler.sendMessageDelayed(handler.obtainMessage(), 20);
                break;
        }
        return super.onTouchEvent(ev);
    }

}
