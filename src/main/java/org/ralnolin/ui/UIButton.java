/*
 * Button subclass with pass-through constructors; the attribute-set one allows use from XML
 * layouts.
 */
package org.ralnolin.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 按钮
 */
public class UIButton extends Button {

    public UIButton(Context context) {
        super(context);
    }

    public UIButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
