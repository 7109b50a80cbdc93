/*
 * Builds a centered popup that shows a LoadingBar above a message label, laying out the views in
 * code rather than inflating XML. The constructor builds the whole popup at once through init and
 * getContentView, so getTextView and setContent work before the first show. show anchors the popup
 * to the first child of the activity's content frame, so the context must be an Activity whose
 * content view is already set. dismiss hides the popup, and show can be called again on the same
 * instance.
 */
package com.prinelia.kuaizhi.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prinelia.kuaizhi.ui.LoadingBar;

import io.simi.utils.Unit;
import io.simi.widget.CardView;

public class LoadingDialog {

    private Context mContext;

    private TextView mTextView;

    /**
     * Created once in init and reused by every show and dismiss pair.
     */
    private PopupWindow mPopupWindow;

    public LoadingDialog(Context context) {
        mContext = context;
        init();
    }

    public void show() {
        // The cast fails unless the context is an Activity. The anchor view supplies the window to
        // attach to, and Gravity.CENTER with zero offsets centers the popup in that window.
        View root = ((ViewGroup) ((Activity) mContext).findViewById(android.R.id.content)).getChildAt(0);
        mPopupWindow.showAtLocation(root, Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }


    public TextView getTextView() {
        return mTextView;
    }

    private void init() {
        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xffffff));
        mPopupWindow.setWidth(Unit.dp2px(mContext, 200));
        mPopupWindow.setHeight(Unit.dp2px(mContext, 150));
        mPopupWindow.setContentView(getContentView());
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(false);
        // This BitmapDrawable replaces the ColorDrawable set above and is the background in
        // effect.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    private View getContentView() {

        int padding = Unit.dp2px(mContext, 16);
        int size = Unit.dp2px(mContext, 48);

        CardView root = new CardView(mContext);
        root.setBackgroundColor(0xffffffff);

        LinearLayout window = new LinearLayout(mContext);
        window.setPadding(padding, padding, padding, padding);
        window.setOrientation(LinearLayout.VERTICAL);
        window.setGravity(Gravity.CENTER);

        LoadingBar loadingBar = new LoadingBar(mContext);
        loadingBar.setLayoutParams(new LinearLayout.LayoutParams(size, size));

        mTextView = new TextView(mContext);
        mTextView.setLayoutParams(new LinearLayout.LayoutParams(Unit.dp2px(mContext, 200), Unit.dp2px(mContext, 48)));
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setText("加载中，请稍等");
        mTextView.setTextColor(Color.parseColor("#6A6A6A"));

        window.addView(loadingBar);
        window.addView(mTextView);
        root.addView(window);
        return root;
    }

    public void setContent(String msg){
    	if(mTextView!=null){
    		mTextView.setText(msg);
    	}
    }
}
