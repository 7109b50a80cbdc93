package org.ralnolin.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点击切换状态并通知监听；setStatus 只改变显示，不通知
 */
public class UISwitchButton extends View {

    private boolean mStatus;
    private int mTrueColor = 0xFF009EFC;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private OnUISwitchChangeListener mListener;

    public UISwitchButton(Context context) {
        this(context, null);
    }

    public UISwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public boolean getStatus() {
        return mStatus;
    }

    public void setStatus(boolean status) {
        mStatus = status;
        invalidate();
    }

    public void setStatusTrueColor(int color) {
        mTrueColor = color;
        invalidate();
    }

    public void setOnSwitchChangeListener(OnUISwitchChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean performClick() {
        setStatus(!mStatus);
        if (mListener != null) mListener.onSwitchChanged(this, mStatus);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec), resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), w = getWidth(), r = h / 2;
        // 开：trueColor 轨道、白色圆钮在右；关：浅灰轨道、灰色圆钮在左
        mPaint.setColor(mStatus ? mTrueColor : 0xFFEEEEEE);
        mRect.set(0, 0, w, h);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        mPaint.setColor(mStatus ? 0xFFFFFFFF : 0xFF9E9E9E);
        canvas.drawCircle(mStatus ? w - r : r, r, r - 3, mPaint);
    }

    public interface OnUISwitchChangeListener {
        void onSwitchChanged(View view, boolean status);
    }
}
