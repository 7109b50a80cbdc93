/*
 * CircleImageView subclass that adds nothing; both constructors pass through, the second for XML
 * inflation.
 */
package org.ralnolin.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.prinelia.kuaizhi.ui.CircleImageView;

/**
 * 圆形图片，与 CircleImageView 相同
 */
public class UICircleImageView extends CircleImageView {

    public UICircleImageView(Context context) {
        super(context);
    }

    public UICircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
