/*
 * Shows a short-duration toast with the given text.
 */
package org.ralnolin.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 */
public final class UIToast {

    private UIToast() {
    }

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
