/*
 * Shows strings as bordered, rounded text chips that flow left to right and wrap onto new lines.
 * setTags replaces every child with a styled TextView. onMeasure and onLayout then walk the
 * children in the same order with the same wrap test, so the height measured for the lines matches
 * where the chips are placed. A 4dp gap separates chips on a line and also separates the lines.
 */
package com.prinelia.library.widget.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 标签组: the tags as bordered chips, laid out left to right and wrapped onto new lines.
 */
public class TagGroup extends ViewGroup {
    private static final int TAG_COLOR = 0xFF48CFAD;
    private final int mSpacing;

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Chips in a row and rows in the group are both separated by this 4dp gap.
        mSpacing = dp(4);
    }

    public void setTags(String... tags) {
        // Existing chips are dropped first, so each call replaces the set instead of appending to
        // it; an empty call leaves the group empty.
        removeAllViews();
        for (String tag : tags) {
            TextView tagView = new TextView(getContext());
            tagView.setText(tag);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tagView.setTextColor(TAG_COLOR);
            tagView.setPadding(dp(6), dp(2), dp(6), dp(2));
            GradientDrawable border = new GradientDrawable();
            border.setCornerRadius(dp(10));
            border.setStroke(dp(1), TAG_COLOR);
            tagView.setBackground(border);
            addView(tagView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // With an UNSPECIFIED width nothing ever wraps, so every chip goes on one line.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize;
        int available = maxWidth - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, usedWidth = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are measured without limits, so a chip wider than the row is not shrunk;
            // the lineWidth > 0 test below puts it on a line by itself.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            // Example: available 100, chips 60 and 50, gap 4. After the first chip lineWidth is
            // 64; 64 + 50 = 114 > 100, so the second chip starts a new line.
            if (lineWidth > 0 && lineWidth + w > available) {
                height += lineHeight + mSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            // lineWidth carries a trailing gap after its last chip, and usedWidth subtracts it
            // again.
            lineWidth += w + mSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            usedWidth = Math.max(usedWidth, lineWidth - mSpacing);
        }
        // Only the last line's height is still missing here; with no children the height is just
        // the vertical padding.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // An EXACTLY spec keeps the given width; otherwise the view shrinks to its widest line
        // plus padding, capped at maxWidth.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? widthSize
                : Math.min(maxWidth, usedWidth + getPaddingLeft() + getPaddingRight());
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // Uses the same wrap rule as onMeasure, with x already holding the trailing gap of the
            // previous chip.
            if (x > getPaddingLeft() && x + w > right) {
                x = getPaddingLeft();
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    private int dp(int value) {
        // Truncates rather than rounds; at density 1.5, dp(1) is 1 and dp(6) is 9.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
