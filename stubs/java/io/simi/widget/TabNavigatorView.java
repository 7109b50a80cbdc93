// Stand-in for the io.simi Android library (not served by any registry): a tab strip bound to a ViewPager,
// one text tab a page, the selected one coloured and underlined.
package io.simi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabNavigatorView extends LinearLayout {

    private final Paint mIndicatorPaint = new Paint();
    private ViewPager mViewPager;
    private int mTextColor = 0xff6a6a6a;
    private int mTextSelectColor = 0xff009efc;
    private int mTextSize = 14;

    public TabNavigatorView(Context context) {
        this(context, null);
    }

    public TabNavigatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mIndicatorPaint.setColor(mTextSelectColor);
        if (getMinimumHeight() == 0) {
            setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        }
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refresh();
            }
        });
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getPageTitle(i));
            if (adapter instanceof TabNavigatorAdapter) {
                Drawable icon = ((TabNavigatorAdapter) adapter).getPageIcon(i);
                tab.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        refresh();
    }

    public void setIndicatorColor(int color) {
        mIndicatorPaint.setColor(color);
        invalidate();
    }

    public void setTextColor(int color) {
        mTextColor = color;
        refresh();
    }

    public void setTextSelectColor(int color) {
        mTextSelectColor = color;
        refresh();
    }

    public void setTextSize(int size) {
        mTextSize = size;
        refresh();
    }

    private void refresh() {
        int current = mViewPager == null ? -1 : mViewPager.getCurrentItem();
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
            tab.setTextColor(i == current ? mTextSelectColor : mTextColor);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mViewPager == null || mViewPager.getCurrentItem() >= getChildCount()) {
            return;
        }
        View tab = getChildAt(mViewPager.getCurrentItem());
        float height = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), mIndicatorPaint);
    }

    public static abstract class TabNavigatorAdapter extends FragmentPagerAdapter {

        public TabNavigatorAdapter(FragmentManager fm) {
            super(fm);
        }

        public abstract Drawable getPageIcon(int position);
    }
}
