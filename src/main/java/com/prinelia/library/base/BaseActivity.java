/*
 * Base activity that registers itself with ActivityManager for its lifetime and owns one lazily
 * built loading dialog made of a progress bar and a text view. getLoadingTextView and
 * showLoadingDialog both build the dialog on first use, so its text can be set before it is shown.
 */
package com.prinelia.library.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prinelia.library.manager.ActivityManager;
import com.prinelia.library.util.DeviceUtil;
import com.prinelia.library.util.ToastUtil;

/**
 * Activity 基类：登记到 ActivityManager，提供 toast、资源读取和加载对话框
 */
public abstract class BaseActivity extends AppCompatActivity {


    private Dialog mLoadingDialog;
    private TextView mLoadingTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction, since a dialog still showing at that point leaks its
        // window.
        hideLoadingDialog();
        ActivityManager.removeActivity(this);
        super.onDestroy();
    }

    public void toast(String message) {
        ToastUtil.showShort(this, message);
    }

    public String getStrings(int resId) {
        return getResources().getString(resId);
    }

    public int getColors(int resId) {
        return ContextCompat.getColor(this, resId);
    }

    /**
     * 加载对话框中的文字，可在 showLoadingDialog 之前设置
     */
    public TextView getLoadingTextView() {
        createLoadingDialog();
        return mLoadingTextView;
    }

    public void showLoadingDialog() {
        createLoadingDialog();
        // Repeated calls while it is already showing do nothing.
        if (!mLoadingDialog.isShowing()) mLoadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.dismiss();
    }

    private void createLoadingDialog() {
        // Built at most once per activity; later calls return at once.
        if (mLoadingDialog != null) return;
        // 16 dp of padding around the content and between the bar and the text.
        int padding = DeviceUtil.dip2px(this, 16);
        LinearLayout layout = new LinearLayout(this);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(this));
        mLoadingTextView = new TextView(this);
        mLoadingTextView.setPadding(padding, 0, 0, 0);
        layout.addView(mLoadingTextView);
        mLoadingDialog = new Dialog(this);
        // Not cancelable, so Back and outside taps do not close it; it closes only through
        // hideLoadingDialog.
        mLoadingDialog.setCancelable(false);
        mLoadingDialog.setContentView(layout);
    }
}
