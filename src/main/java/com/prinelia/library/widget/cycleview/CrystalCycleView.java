/*
 * A banner that pages through a list of items in a ViewPager. setPages stores the holder creator
 * and the data, attaches a new adapter and rebuilds the dot row. setPageIndicator also rebuilds
 * the dots, so the two can be called in either order. Every page change recolours the dots. A task
 * on the main-thread handler advances one page per turning interval, wrapping to the first page,
 * until stopTurning removes it.
 */
package com.prinelia.library.widget.cycleview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prinelia.library.widget.cycleview.adapter.CrystalViewHolder;
import com.prinelia.library.widget.cycleview.adapter.CrystalViewHolderCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图: a ViewPager of pages built by a CrystalViewHolderCreator, a row of indicator dots at
 * the bottom and automatic turning on the main looper.
 */
public class CrystalCycleView<T> extends FrameLayout {
    /**
     * A main-looper handler, so the turning task changes the pager on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ViewPager mViewPager;
    private final LinearLayout mIndicatorLayout;
    /**
     * One dot per item, in page order; it stays empty while no indicator ids are set.
     */
    private final List<ImageView> mIndicators = new ArrayList<>();
    private int[] mIndicatorIds;
    private CrystalViewHolderCreator<? extends CrystalViewHolder<T>> mHolderCreator;
    private List<T> mDatas = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private long mTurningTime;

    /**
     * The task reposts itself on every run, so turning continues even with one page or none until
     * it is removed.
     */
    private final Runnable mTurningTask = new Runnable() {
        @Override
        public void run() {
            int count = mDatas.size();
            if (count > 1) {
                // Wraps around: with 3 items and current page 2, next is 0.
                int next = (mViewPager.getCurrentItem() + 1) % count;
                // Smooth scrolling is off when wrapping to the first page, so the pager jumps back
                // instead of sliding across every page.
                mViewPager.setCurrentItem(next, next != 0);
            }
            mHandler.postDelayed(this, mTurningTime);
        }
    };

    public enum Transformer implements ViewPager.PageTransformer {
        ZoomOutSlideTransformer;

        @Override
        public void transformPage(View page, float position) {
            // 相邻的页缩小并变淡
            float scale = Math.max(0.85f, 1 - Math.abs(position) * 0.15f);
            // Position 0 gives scale 1 and alpha 1, and position 0.5 gives scale 0.925 and alpha
            // 0.75. At one page away the values bottom out at 0.85 and 0.5.
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(Math.max(0.5f, 1 - Math.abs(position) * 0.5f));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public CrystalCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorLayout = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Lifts the dots 8 dp above the bottom edge.
        params.bottomMargin = dp(8);
        addView(mIndicatorLayout, params);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted dot on the selected page, for swipes and automatic turns
                // alike.
                updateIndicators();
            }
        });
    }

    /**
     * @param indicatorIds drawable ids of a normal dot and of the current page's dot
     */
    public CrystalCycleView<T> setPageIndicator(int[] indicatorIds) {
        // Index 0 is the normal dot and index 1 is the current one; updateIndicators reads both.
        mIndicatorIds = indicatorIds;
        buildIndicators();
        return this;
    }

    public CrystalCycleView<T> setPageTransformer(Transformer transformer) {
        // true draws the pages in reverse order.
        mViewPager.setPageTransformer(true, transformer);
        return this;
    }

    public CrystalCycleView<T> setPages(CrystalViewHolderCreator<? extends CrystalViewHolder<T>> holderCreator, List<T> datas) {
        mHolderCreator = holderCreator;
        // The list is kept by reference, not copied.
        mDatas = datas;
        // A fresh adapter makes the pager build every page again from the new data.
        mViewPager.setAdapter(new PageAdapter());
        buildIndicators();
        return this;
    }

    public CrystalCycleView<T> setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public void startTurning(long turningTime) {
        mTurningTime = turningTime;
        // Removing first leaves only one pending task, so repeated calls do not make the turning
        // faster.
        mHandler.removeCallbacks(mTurningTask);
        mHandler.postDelayed(mTurningTask, turningTime);
    }

    public void stopTurning() {
        mHandler.removeCallbacks(mTurningTask);
    }

    private void buildIndicators() {
        // The old dots are cleared first, so a rebuild after new data leaves exactly one dot per
        // item.
        mIndicatorLayout.removeAllViews();
        mIndicators.clear();
        if (mIndicatorIds == null) {
            // Without ids no dots are built, and updateIndicators then walks an empty list.
            return;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(dp(3), 0, dp(3), 0);
            mIndicatorLayout.addView(dot);
            mIndicators.add(dot);
        }
        updateIndicators();
    }

    private void updateIndicators() {
        int current = mViewPager.getCurrentItem();
        for (int i = 0; i < mIndicators.size(); i++) {
            // Only the dot at the current item gets index 1.
            mIndicators.get(i).setImageResource(mIndicatorIds[i == current ? 1 : 0]);
        }
    }

    private int dp(int value) {
        // Truncates, unlike DeviceUtil.dip2px, which rounds.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Each instantiation creates a new holder; holders are not reused.
            CrystalViewHolder<T> holder = mHolderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.updateUI(getContext(), position, mDatas.get(position));
            // position is captured when the page is built, so a click reports that page's index.
            view.setOnClickListener(v -> {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
            });
            container.addView(view);
            // The view itself serves as the key object, which isViewFromObject and destroyItem
            // rely on.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
