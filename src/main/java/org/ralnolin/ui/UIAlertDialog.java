/*
 * AlertDialog subclass that adds nothing; its constructor passes the context straight on.
 */
package org.ralnolin.ui;

import android.content.Context;

import com.prinelia.kuaizhi.ui.AlertDialog;

/**
 * 确认对话框，与 AlertDialog 相同
 */
public class UIAlertDialog extends AlertDialog {

    public UIAlertDialog(Context context) {
        super(context);
    }
}
