/*
 * Shows a full-screen, untitled dialog that holds a WebView, loads an authorization page and turns
 * what that page returns into a token callback. The constructor builds the page URL and wraps the
 * caller's AuthCallback in mListener. AuthnWebViewClient watches each navigation, and the first
 * URL starting with REDIRECT_URI goes to handleUrl. handleUrl parses the query with decodeUrl,
 * exchanges the authCode through TokenRequester and sends the JSON result to mListener, which
 * dismisses the dialog and unpacks the JSON for the caller. One static instance is shared:
 * getAuthDialog reuses it until dismiss or window detachment clears it.
 */
package mail139.umcsdk.auth;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import java.net.URLDecoder;

import mail139.umcsdk.core.Constants;
import mail139.umcsdk.core.TokenRequester;
import mail139.umcsdk.core.Logger;
import mail139.umcsdk.callback.AuthCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthDialog extends Dialog {
    private static String TAG = "AuthnDialog";

    /**
     * Static and overwritten by every constructor call, then read by the web client's prefix
     * checks and by the token exchange, so the most recently constructed dialog's value applies to
     * all of them.
     */
    private static String REDIRECT_URI = "https://203.0.113.10:18443/uas/testIdmp.shtml";
    private static final String AUTHN_HOST = Constants.AUTH_HOST;
    /**
     * Passed to the Dialog constructor, giving a translucent window without a title bar.
     */
    private static int theme = android.R.style.Theme_Translucent_NoTitleBar;

    private TokenListener        mListener;
    private ProgressDialog       mProgress;
    private String appid;
    private String appSecret;
    private WebView              mWebView;
    private String               mUrl;
    private Context              mContext;
    private RelativeLayout       mContainer;

    /**
     * Set only by getAuthDialog and reset to null in dismiss and onDetachedFromWindow, so at most
     * one dialog is reused at a time.
     */
    private static AuthDialog instance = null;

    private AuthDialog(Context context, String appid, String appSecret, String redirectUri, String scope, final AuthCallback callback) {
        super(context, theme);
        this.mContext = context;
        REDIRECT_URI = redirectUri;
        this.appid = appid;
        this.appSecret = appSecret;
        // Dismisses first, so the dialog closes on success and failure alike. When result is 0, a
        // missing field among the five read throws JSONException, which is reported as failure
        // code 102199. Other results read the lower-case "errorcode" key.
        this.mListener = new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject obj) {
                try {
                    dismiss();
                    if (obj.getInt("result") == 0) {
                        String errorcode = obj.getString("errorCode");
                        String token = obj.getString("accessToken");
                        String uniqueid = obj.getString("uniqueid");
                        String expiresIn = obj.getString("expiresIn");
                        String desc = obj.getString("desc");
                        callback.onCallback(true, errorcode, null, uniqueid, token, expiresIn, desc);
                    } else {
                        String errorcode = obj.getString("errorcode");
                        callback.onCallback(false, errorcode, "get accessToken fail", null, null, null, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onCallback(false, String.valueOf("102199"), "get accessToken from json fail", null,
                            null, null, null);
                }
            }
        };

        // creat url string
        mUrl =
                (new StringBuilder()).append(AUTHN_HOST).append("responseType=code").append("&clientId=")
                        .append(appid).append("&scope=").append(scope).append("&display=mobile&redirectUri=")
                        .append(redirectUri).append("&clientState=123").toString();
    }

    /**
     * When a dialog already exists, every argument is ignored and the existing dialog is returned
     * with its original appid, secret, scope and callback.
     */
    public static AuthDialog getAuthDialog(Context mContext, String appId, String appSecret,
                                      String REDIRECT_URI, String SCOPE, AuthCallback callback){
        if(instance == null) {
            instance = new AuthDialog(mContext, appId, appSecret, REDIRECT_URI, SCOPE, callback);
        }
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 请求获取无title window
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);

        mContainer = new RelativeLayout(mContext);
        // Colour 0 is fully transparent, so the translucent theme shows through around the
        // WebView.
        mContainer.setBackgroundColor(0);
        this.addContentView(mContainer, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        // Created before initWebView because the web client shows and dismisses it during page
        // loads.
        mProgress = new ProgressDialog(mContext);
        mProgress.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mProgress.setMessage("Loading...");
        mProgress.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int arg1, KeyEvent arg2) {
                // Forwards a back key released on the progress dialog to this dialog, so the user
                // can cancel while a page is loading. Returning false leaves the key to the
                // progress dialog's default handling.
                if (arg1 == KeyEvent.KEYCODE_BACK && arg2.getAction() == KeyEvent.ACTION_UP) {
                    AuthDialog.this.onBackPressed();
                }
                return false;
            }
        });

        initWebView();

    }

    private void initWebView(){
        // Reads the static instance, so the dialog must have come from getAuthDialog and must not
        // yet be cleared by dismiss or detachment.
        Logger.debug(TAG, "initWebView :"+instance.toString());
        mWebView = new WebView(mContext);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        mWebView.setWebViewClient(new AuthnWebViewClient());
        mWebView.loadUrl(mUrl);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);//防止出现是否保存密码的弹框
        // With no cache, every show fetches the login page fresh from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        mContainer.addView(mWebView, layoutParams);
        mContainer.setGravity(Gravity.CENTER);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the dialog does not close here directly. It closes through
        // mListener, which calls dismiss after the WebView is destroyed and failure 102121 is
        // reported.
        if (mProgress.isShowing()) {
            mProgress.dismiss();
        }
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
        }
        mListener.onGetTokenComplete(ResultBuilder.buildFailure("102121",
                "auth_code"));
    }

    private class AuthnWebViewClient extends WebViewClient {

        /**
         * Returning true for a redirect URL stops the WebView from navigating to it once its query
         * has been handled. Other URLs use the default decision.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.d(TAG, "OverrideUrlLoading url" + url);
            boolean ret = true;
            if (url.startsWith(REDIRECT_URI)) {
                handleUrl(url);
                view.stopLoading();
            }else{
                ret = super.shouldOverrideUrlLoading(view, url);
            }
            return ret;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d(TAG, "onPageStarted url" + url);
            // Applies the same redirect check when a page starts loading. For any other page the
            // progress dialog stays up until onPageFinished.
            if (url.startsWith(REDIRECT_URI)) {
                handleUrl(url);
                view.stopLoading();
            } else {
                mProgress.show();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d(TAG, "onPageFinished url:" + url);
            if (mProgress.isShowing()) {
                mProgress.dismiss();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.e(TAG, "onReceivedError errorCode:" + errorCode);
            // Any load error is reported as failure 102101, and through mListener that also
            // dismisses the dialog.
            mListener.onGetTokenComplete(ResultBuilder.buildFailure("102101",
                    "auth_code"));
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling aborts the load without calling mListener, so the dialog stays open with
            // no result sent.
            handler.cancel();
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Log.e(TAG, "onLoadResource:" + url);
        }

    }

    /**
     * A query with no authCode gives a null token and failure 102199. Otherwise the code is
     * exchanged, and on success the account parsed from the same query is added to the result.
     */
    private void handleUrl(String url) {
        UrlData urlData = new UrlData();
        decodeUrl(url,urlData);
        String token = urlData.token;
        if (token==null) {

            mListener.onGetTokenComplete(ResultBuilder.buildFailure("102199",
                    "auth_code"));
        } else {
            TokenRequester.requestAccessToken(mContext, token, appid, appSecret, REDIRECT_URI,
                    new AuthCallback() {
                        @Override
                        public void onCallback(boolean success, String errorcode, String errorDesc,
                                               String uniqueId, String accessToken, String expires_in, String desc) {
                            if (success) {
                                mListener.onGetTokenComplete(ResultBuilder.buildSuccess(errorcode,accessToken,uniqueId,expires_in,urlData.account));
                            } else {
                                mListener.onGetTokenComplete(ResultBuilder.buildFailure(errorcode,errorDesc));
                            }
                        }
                    });

        }

    }

    @Override
    public void dismiss() {
        // Clears every WebView cookie so the next login page starts with no session. Clearing
        // instance makes the next getAuthDialog call build a new dialog.
        CookieManager.getInstance().removeAllCookie();
        instance = null;
        super.dismiss();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    public void onDetachedFromWindow() {
        // Also clears the shared instance when the window goes away without dismiss, so a stale
        // dialog is not returned later.
        instance = null;
        super.onDetachedFromWindow();
    }

    /**
     * 解析url参数
     */
    private void decodeUrl(String url,UrlData data) {

        // Splits only at the first '?', so a URL without a query leaves data unchanged and token
        // stays null. For "r?authCode=x%2By&account=b" the token becomes "x+y" and the account
        // "b". Parameters are matched with contains rather than exact names, and a later match
        // overwrites an earlier one.
        String[] urlParts = url.split("\\?", 2);
        if (urlParts.length < 2) {
            return;
        }
        String params = urlParts[1];
        String[] arrayParam = params.split("&");
        String param;
        for(String p:arrayParam){
            if(p.contains("authCode")){
                param = p.split("=", 2)[1];
                data.token = URLDecoder.decode(param);
            }else if(p.contains("account")){
                param = p.split("=", 2)[1];
                data.account = URLDecoder.decode(param);
            }else if(p.contains("passId")){
                param = p.split("=", 2)[1];
                data.passId = URLDecoder.decode(param);
            }
        }

    }
    /**
     * token stays null until an authCode parameter is found, which handleUrl treats as failure.
     * account and passId default to empty strings.
     */
    class UrlData{
        private String token;
        private String account = "";
        private String passId = "";
    }


}
