// Stand-in for the io.simi Android library (not served by any registry): a TabNavigatorView above a ViewPager.
package io.simi.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ViewController extends LinearLayout {

    private final TabNavigatorView mNavigatorView;
    private final ViewPager mViewPager;

    public ViewController(Context context) {
        this(context, null);
    }

    public ViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mNavigatorView = new TabNavigatorView(context);
        mViewPager = new ViewPager(context);
        // FragmentPagerAdapter 需要容器 id
        mViewPager.setId(generateViewId());
        addView(mNavigatorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setAdapter(TabNavigatorView.TabNavigatorAdapter adapter) {
        mViewPager.setAdapter(adapter);
        mNavigatorView.setViewPager(mViewPager);
    }

    public void setIndicatorColor(int color) {
        mNavigatorView.setIndicatorColor(color);
    }

    public void setTextColor(int color) {
        mNavigatorView.setTextColor(color);
    }

    public void setTextSelectColor(int color) {
        mNavigatorView.setTextSelectColor(color);
    }

    public void setTextSize(int size) {
        mNavigatorView.setTextSize(size);
    }
}
