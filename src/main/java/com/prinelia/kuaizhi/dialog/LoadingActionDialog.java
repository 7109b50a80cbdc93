/*
 * Shows a dialog in the HelperDialogTheme style with a message passed to the constructor; the text
 * is held until onCreate inflates the layout and copies it into the label.
 */
package com.prinelia.kuaizhi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;

public class LoadingActionDialog extends Dialog {

     protected TextView content;

     /**
      * Kept until onCreate, because the label view only exists after setContentView has run.
      */
     protected String contentString;


     public LoadingActionDialog(Context context,String Content) {
          super(context, R.style.HelperDialogTheme);
          setCanceledOnTouchOutside(false);
          contentString = Content;
     }

     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.dialog_loading);
          content = (TextView) findViewById(R.id.dialogConent);
          content.setText(contentString);
     }

}
