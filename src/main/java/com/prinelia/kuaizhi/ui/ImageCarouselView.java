/*
 * A ViewPager that shows one bitmap per page. setImages takes a snapshot of the list and installs
 * a new adapter over it. That adapter creates each page's view when the pager asks for it and
 * removes the view when the pager drops it.
 */
package com.prinelia.kuaizhi.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：一页一张图，左右滑动切换。
 */
public class ImageCarouselView extends ViewPager {

    public ImageCarouselView(Context context) {
        this(context, null);
    }

    public ImageCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImages(List<Bitmap> images) {
        // 调用方之后会清空自己的列表，这里留一份
        final List<Bitmap> bitmaps = new ArrayList<>(images);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count is fixed at the snapshot's size; later changes to the caller's
                // list are not seen.
                return bitmaps.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // check is enough to match a view to its page.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new ImageView is built every time a page is instantiated. No view is reused;
                // only the bitmaps are shared.
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(bitmaps.get(position));
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // This undoes the addView in instantiateItem. The bitmap stays in the snapshot and
                // is not recycled here.
                container.removeView((View) object);
            }
        });
    }
}
