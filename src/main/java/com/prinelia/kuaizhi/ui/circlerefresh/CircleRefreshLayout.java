/*
 * Pull-to-refresh wrapper around its first child. Touches are watched in onInterceptTouchEvent
 * until a downward pull begins while the child is at its top; from then on onTouchEvent moves the
 * child down and slides the circle in behind it. Releasing past one circle height keeps the circle
 * shown and spinning and calls refreshing(). Until finishRefreshing, new pulls are ignored;
 * finishRefreshing snaps everything back.
 */
package com.prinelia.kuaizhi.ui.circlerefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.ui.CustomProgressView;

/**
 * 下拉刷新：包住一个可滚动的子 View。子 View 已在顶部时向下拉，内容跟着下移，顶部露出小圆圈；
 * 拉过圆圈的高度再松手就开始刷新（转圈并调用 refreshing()），直到 finishRefreshing() 收起。
 */
public class CircleRefreshLayout extends FrameLayout {

    public interface OnCircleRefreshListener {
        // 下拉刷新开始
        void refreshing();
    }

    private OnCircleRefreshListener mListener;
    private View mTarget;
    private final CustomProgressView mCircle;
    private final int mCircleSize; // 圆圈的高度，也是松手刷新所需的下拉距离
    private final int mTouchSlop;
    /**
     * Starts as the down position, then is reset to the point where dragging begins, so the
     * content's offset starts from zero.
     */
    private float mStartY;
    private boolean mDragging;
    /**
     * While this is true, startDragIfPulled refuses to start a new drag.
     */
    private boolean mRefreshing;

    public CircleRefreshLayout(Context context) {
        this(context, null);
    }

    public CircleRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mCircleSize = (int) (48 * density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mCircle = new CustomProgressView(context);
        int padding = (int) (10 * density);
        mCircle.setPadding(padding, padding, padding, padding);
        mCircle.setVisibility(INVISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first inflated child must be the scrolling content. The circle is added after it, so
        // it is drawn on top and never becomes child 0.
        mTarget = getChildAt(0);
        addView(mCircle, new LayoutParams(mCircleSize, mCircleSize, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(OnCircleRefreshListener listener) {
        mListener = listener;
    }

    public void finishRefreshing() {
        // Calling this when no refresh is running does nothing, so calling it twice is harmless.
        if (!mRefreshing) {
            return;
        }
        mRefreshing = false;
        // Stops the animation started by startLoading before the circle is hidden.
        mCircle.clearAnimation();
        moveTo(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                break;
        }
        // Once a pull is detected this returns true. The child then receives CANCEL, and the rest
        // of the gesture comes to onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 子 View 没接这次触摸，由这里自己看是否下拉
                mStartY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY());
                if (mDragging) {
                    // The finger's travel is halved and capped at two circle heights, and upward
                    // travel counts as 0. At density 2 the circle is 96px, so a 250px pull gives
                    // 125px (past the 96px threshold), and the cap is 192px.
                    moveTo(Math.min(Math.max(ev.getY() - mStartY, 0) / 2, mCircleSize * 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Only an UP at or beyond one circle height starts a refresh. A CANCEL, or a
                    // shorter pull, springs back to 0.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && mTarget.getTranslationY() >= mCircleSize) {
                        mRefreshing = true;
                        // Parks the content exactly one circle height down, so the whole circle
                        // stays visible while it spins.
                        moveTo(mCircleSize);
                        mCircle.startLoading(R.anim.loading);
                        if (mListener != null) {
                            mListener.refreshing();
                        }
                    } else {
                        moveTo(0);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void startDragIfPulled(float y) {
        // A drag starts only when no drag or refresh is running, the child exists, the child
        // cannot scroll further up, and the finger has moved down by more than the touch slop.
        if (!mDragging && !mRefreshing && mTarget != null && !mTarget.canScrollVertically(-1)
                && y - mStartY > mTouchSlop) {
            mDragging = true;
            // Resetting the start to the current point stops the slop distance from jumping the
            // content on the first moving frame.
            mStartY = y;
        }
    }

    // 内容下移 offset，圆圈从顶部跟着滑出，并随下拉转动
    private void moveTo(float offset) {
        // mTarget is non-null whenever this runs, because dragging and refreshing can only begin
        // after startDragIfPulled has checked it.
        mTarget.setTranslationY(offset);
        // The circle sits one circle height above its resting place, so at offset 0 it is fully
        // above the top edge and its bottom follows the content's top edge.
        mCircle.setTranslationY(offset - mCircleSize);
        // Rotation is twice the offset, so a 90px pull turns the circle 180 degrees.
        mCircle.setRotation(offset * 2);
        mCircle.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
    }
}
