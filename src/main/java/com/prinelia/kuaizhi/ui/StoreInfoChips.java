/*
 * Wraps a full-width PopupWindow whose only content is a padded TextView on a white background.
 * setContent fills in the text and showChipsCenter opens the popup in the middle of the activity's
 * window. Tapping the text or anywhere outside closes it.
 */
package com.prinelia.kuaizhi.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 门店简介浮层：居中显示一段文字，点击或点外面关闭。
 */
public class StoreInfoChips {

    private Activity activity;
    private TextView content;
    private PopupWindow chips;

    public StoreInfoChips(Activity activity) {
        this.activity = activity;
        content = new TextView(activity);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.setTextColor(Color.DKGRAY);
        content.setBackgroundColor(Color.WHITE);
        // A tap on the text itself dismisses the popup.
        content.setOnClickListener(v -> onDismiss());
        chips = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setContent(String text) {
        content.setText(text);
    }

    /**
     * 显示浮层
     */
    public void showChipsCenter() {
        // With focusable and outside-touchable both set, a tap outside the popup or the back key
        // closes it.
        chips.setOutsideTouchable(true);
        chips.setFocusable(true);
        // The transparent drawable gives the popup window a background, which outside-touch
        // dismissal relies on in older platform versions, without painting anything.
        chips.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Anchoring on the decor view centres the popup in the whole window. The activity's window
        // has to be attached by then, or showing the popup fails.
        chips.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public boolean isShow() {
        return chips.isShowing();
    }

    public void onDismiss() {
        chips.dismiss();
    }
}
