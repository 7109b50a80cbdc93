/*
 * Shows the web page named by the "url" intent extra and lets the page's script open native
 * company and store detail screens. onCreate resolves and loads the URL with caching off and
 * JavaScript on, then registers this activity under the name "kuaizhi". The page calls callCompany
 * or callStore with an id string, which is parsed to a long and put into the intent for the detail
 * activity.
 */
package com.prinelia.kuaizhi.model_event.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_company.activity.DetailCompanyActivity;
import com.prinelia.kuaizhi.model_store.activity.DetailStoreActivity;
import com.prinelia.kuaizhi.ui.ProgressWebView;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.library.http.UnifyHttpClient;

public class ActionWebViewActivity extends BaseActivity {

    protected String url = "";

    protected ProgressWebView mWebView;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_webview);
        setTitle("活动界面");
        mWebView = (ProgressWebView) findViewById(R.id.webView);

        url = getIntent().getStringExtra("url");
        // With a null or empty extra, only a toast is shown; nothing is loaded and no bridge is
        // registered.
        if (url == null || url.equals("")) {
            toast(getStrings(R.string.common_intent_bundle_empty));
        } else {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.loadUrl(UnifyHttpClient.resolveUrl(url));
            // Page script reaches the two annotated methods below as kuaizhi.callCompany(id) and
            // kuaizhi.callStore(id).
            mWebView.addJavascriptInterface(this, "kuaizhi");
        }
    }

    @JavascriptInterface
    public void callCompany(String companyId) {
        if (!companyId.equals("")) {
            // A non-numeric id such as "abc" makes Long.valueOf throw NumberFormatException, which
            // is logged, and no screen is started.
            try {
                Intent intent = new Intent(ActionWebViewActivity.this, DetailCompanyActivity.class);
                // Besides the parsed id, the company screen always gets isRecruit set to true.
                intent.putExtra("isRecruit", true);
                intent.putExtra("CompanyID", Long.valueOf(companyId));
                startActivity(intent);
            } catch (NumberFormatException e) {
                Log.e("ActionWebViewActivity", "callCompany:" + e.toString());
            }
        }
    }

    @JavascriptInterface
    public void callStore(String storeId) {
        if (!storeId.equals("")) {
            // As with companies, an unparsable id is logged and the store screen is not opened.
            try {
                Intent intent = new Intent(ActionWebViewActivity.this, DetailStoreActivity.class);
                intent.putExtra("StoreID", Long.valueOf(storeId));
                startActivity(intent);
            } catch (NumberFormatException e) {
                Log.e("ActionWebViewActivity", "callStore:" + e.toString());
            }
        }
    }

}
