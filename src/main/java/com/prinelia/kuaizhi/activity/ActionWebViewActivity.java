/*
 * Shows a web page whose address arrives in the "url" intent extra, and lets that page's script
 * open company or store detail screens. onCreate sets up the web view with caching off and
 * JavaScript on. It registers this activity as a script object, so the page can call callCompany
 * and callStore, which turn numeric id strings into detail-screen intents. The back key steps
 * through the web view's history before it reaches the activity.
 */
package com.prinelia.kuaizhi.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_company.activity.DetailCompanyActivity;
import com.prinelia.kuaizhi.model_store.activity.DetailStoreActivity;
import com.prinelia.kuaizhi.ui.ProgressWebView;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.kuaizhi.utils.ResolveHelper;

public class ActionWebViewActivity extends BaseActivity {
    private ProgressWebView webView;
    private String url = "";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_webview);
        setTitle("活动界面");
        webView = (ProgressWebView) findViewById(R.id.webView);
        // getStringExtra gives null when the extra is absent; both null and "" take the failure
        // branch, and then no page is loaded and no listeners are set.
        url = getIntent().getStringExtra("url");
        if (url == null || url.equals("")) {
            ResolveHelper.onFailed("页面穿越了，请重新打开");
        } else {
            Log.e("url", url);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setJavaScriptEnabled(true);
            // Page script reaches the @JavascriptInterface methods below through this name, for
            // example kuaizhi.callStore("7").
            webView.addJavascriptInterface(this, "kuaizhi");
            webView.getSettings().setDefaultFontSize(16);
            webView.loadUrl(url);
            webView.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Back key navigates the web history while there is any
                    boolean isBack = false;
                    // Returning true consumes the key so the activity stays open; with no web
                    // history, or for any other key, false lets default handling run.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                if (webView.canGoBack()) {
                                    webView.goBack();
                                    isBack = true;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    return isBack;
                }
            });
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void callCompany(String cid) {
        // An empty id is ignored; a non-numeric one such as "abc" makes Long.valueOf throw, which
        // is only logged, so no screen opens; "42" opens company 42.
        if (!cid.equals("")) {
            try {
                Intent intent = new Intent(ActionWebViewActivity.this,
                        DetailCompanyActivity.class);
                // Only the company path adds this flag; callStore sends the id alone.
                intent.putExtra("isRecruit", true);
                intent.putExtra("CompanyID", Long.valueOf(cid));
                startActivity(intent);
            } catch (NumberFormatException e) {
                Log.e("ActionWebViewActivity", "callCompany:" + e.toString());
            }
        }
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    public void callStore(String sid) {
        // Same parsing as callCompany: "" is skipped and bad numbers are logged; "15" opens store
        // 15 as a Long extra.
        if (!sid.equals("")) {
            try {
                Intent intent = new Intent(ActionWebViewActivity.this,
                        DetailStoreActivity.class);
                intent.putExtra("StoreID", Long.valueOf(sid));
                startActivity(intent);
            } catch (NumberFormatException e) {
                Log.e("ActionWebViewActivity", "callStore:" + e.toString());
            }
        }
    }
}
