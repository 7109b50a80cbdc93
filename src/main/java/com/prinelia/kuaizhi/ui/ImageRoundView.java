/*
 * A subclass of io.simi.widget.ImageRoundView that adds no behaviour of its own, only the two
 * constructors.
 */
package com.prinelia.kuaizhi.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆角图片，与 io.simi.widget.ImageRoundView 是同一个控件。
 */
public class ImageRoundView extends io.simi.widget.ImageRoundView {

    public ImageRoundView(Context context) {
        this(context, null);
    }

    public ImageRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
