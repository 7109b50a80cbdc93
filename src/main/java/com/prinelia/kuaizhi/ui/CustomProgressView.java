/*
 * Draws a loading ring as a three-quarter arc in the theme colour. startLoading plays a
 * caller-chosen animation resource on the view itself, which is what makes the still arc turn. The
 * size defaults to 40dp unless the parent's measure spec says otherwise.
 */
package com.prinelia.kuaizhi.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.prinelia.kuaizhi.R;

/**
 * 载入中的圆圈：画一段圆弧，startLoading 在自身上播放给定的动画（R.anim.loading 转动）。
 */
public class CustomProgressView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public CustomProgressView(Context context) {
        this(context, null);
    }

    public CustomProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mPaint.setColor(getResources().getColor(R.color.DEFAULT_THEME));
    }

    public void startLoading(int animRes) {
        startAnimation(AnimationUtils.loadAnimation(getContext(), animRes));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps 40dp under WRAP_CONTENT, lowers it to an AT_MOST bound that is
        // smaller, and uses an EXACTLY size as given.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke width keeps the whole stroke inside the padded area. With
        // zero padding, the outer half of the stroke would otherwise fall outside the view and be
        // clipped.
        float half = mPaint.getStrokeWidth() / 2;
        mRect.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        // The arc starts at -90 degrees (twelve o'clock) and sweeps 270 degrees clockwise, which
        // leaves the top-left quarter open.
        canvas.drawArc(mRect, -90, 270, false, mPaint);
    }
}
