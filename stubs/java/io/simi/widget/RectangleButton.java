// Stand-in for the io.simi Android library (not served by any registry): a plain Button.
package io.simi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class RectangleButton extends Button {

    public RectangleButton(Context context) {
        super(context);
    }

    public RectangleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
