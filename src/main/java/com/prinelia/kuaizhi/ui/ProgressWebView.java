/*
 * A WebView with a 3dp horizontal progress bar over its top edge. The chrome client's progress
 * callback drives the bar and hides it when loading reaches 100.
 */
package com.prinelia.kuaizhi.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 顶部带一条细进度条的 WebView，进度条跟着 onProgressChanged 走，载完隐藏。
 * 页面里的链接在本 View 里打开。
 */
public class ProgressWebView extends WebView {

    private ProgressBar mProgressBar;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // A WebView is an AbsoluteLayout, so the bar takes absolute layout params at x = 0, y = 0,
        // which pin it to the top-left corner.
        mProgressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (3 * getResources().getDisplayMetrics().density), 0, 0));
        addView(mProgressBar);
        // A plain WebViewClient makes pages opened from links load inside this view instead of
        // being handed to another app.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any value below 100 makes the bar visible again, so it shows once more whenever
                // a new load starts.
                mProgressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
                mProgressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
    }
}
