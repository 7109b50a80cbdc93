/*
 * Chooses how to obtain an access token and reports each outcome to a TokenListener as JSON built
 * by ResultBuilder. getAccessTokenOnImplicit and getAccessTokenOnOuth first decrypt the token
 * cached in AccountStore and return it at once when it is non-empty. Otherwise they pick a path
 * from LoginDispatcher's login type. getAccessTokenByType sends WAP and SMS through TokenRequester
 * and OAuth through startAuth, which shows the shared AuthDialog, and each successful result is
 * saved back to AccountStore. init replaces the static instance. listener, cancelled,
 * timeoutRunnable and loadingDialog are instance fields that every new request overwrites, so
 * overlapping requests share them.
 */
package mail139.umcsdk.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.util.Base64;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import lib.common.crypto.sign.SignUtil;
import mail139.umcsdk.core.Base64Util;
import mail139.umcsdk.core.AccountStore;
import mail139.umcsdk.core.NetworkUtil;
import mail139.umcsdk.core.TokenRequester;
import mail139.umcsdk.core.Logger;
import mail139.umcsdk.core.LoginDispatcher;
import mail139.umcsdk.core.CryptoUtil;
import mail139.umcsdk.core.DeviceInfo;
import mail139.umcsdk.core.SessionManager;
import mail139.umcsdk.model.CachedAccount;
import mail139.umcsdk.callback.AuthCallback;
import mail139.umcsdk.callback.SmsCodeCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {
    /**
     * These codes are compared with LoginDispatcher.getLoginType. LOGIN_TYPE_NONE is answered with
     * error 102101, and unmatched types go to OAuth in most entry points.
     */
    public static final String LOGIN_TYPE_WAP = "3";
    public static final String LOGIN_TYPE_SMS = "4";
    public static final String LOGIN_TYPE_OATUH = "5";
    public static final String LOGIN_TYPE_NONE = "-1";
    /**
     * Stays null until init runs, and each init call replaces it.
     */
    public static AuthnHelper instance;
    private Context context;
    private Handler handler;
    private TokenListener listener;
    private Runnable timeoutRunnable;
    private LoadingDialog loadingDialog;
    private boolean cancelled = false;
    private String responseType;
    private String appId;
    private ServiceConnection serviceConnection;
    private AuthCallback callback;
    /**
     * Used both as the base URL for requestTokenByType and as the redirect URL for startAuth and
     * the AuthDialog.
     */
    private String baseUrl = "http://dev.example";


    /**
     * 使用此函数获取UMC
     *
     * @return AuthnHelper对象
     */
    public static AuthnHelper init(Context context) {
        // Always creates a new helper. On a mobile network an SMS code is requested in advance,
        // and its result is only logged.
        instance = new AuthnHelper(context);
        if (NetworkUtil.isMobileNetwork(context)) {
            TokenRequester.requestSmsCode(context, new SmsCodeCallback() {
                @Override
                public void onSuccess(boolean success, String errorcode, String mobileNumber, String smsCode) {
                    Logger.info("AuthnHelper", "smsCode received");
                }

                @Override
                public void onFailure(String resultCode, String smsCode) {
                    Logger.debug("AuthnHelper", "resultCode:" + resultCode);
                }
            });
        }
        return instance;
    }

    /**
     * 获取UMC对象
     *
     * @return AuthnHelper对象
     */
    public static AuthnHelper getInstance() {
        return instance;
    }

    private AuthnHelper(Context context) {
        super();
        Logger.verbose("", "umc version :0.1.2");
        this.context = context;
        // new Handler() binds to the calling thread's Looper, so init must run on a thread that
        // has one. The timeout and the dialog dismissals are posted to it.
        this.handler = new Handler();
    }


    private String getLoginType(Context context) {
        return LoginDispatcher.getLoginType(context);
    }

    public TokenListener getmTokenListener() {
        return listener;
    }

    /**
     * 如果取token不成功自动切换到oauth接口请求token
     *
     * @param authclient   true时显示加载框
     */
    public void getAccessTokenOnImplicit(String appid, String appkey, final boolean authclient,
                                         TokenListener tokenListener) {
        // Flow: a cached token succeeds at once. With no network, error 102101 is returned. WAP or
        // SMS is tried with a 5-second timeout that falls back to OAuth, and any other type goes
        // straight to OAuth.
        Logger.info("AuthnHelper", "getAccessTokenOnImplicit authShow:" + authclient + " appid:" + appid);
        this.listener = tokenListener;
        String loginType = getLoginType(context);
        // Reset so a timeout from an earlier request cannot suppress results of this one.
        cancelled = false;
        final String appId = appid;
        final String appKey = appkey;
        TokenListener tokenListener2 = new TokenListener() {

            public void onGetTokenComplete(JSONObject obj) {
                try {
                    // Once the timeout has fired, late WAP or SMS results are dropped, because
                    // OAuth is already running.
                    if (!cancelled) {
                        // Removed before the result is inspected, so the timeout cannot start a
                        // second, OAuth, attempt.
                        handler.removeCallbacks(timeoutRunnable);
                        if (obj.getInt("result") == 0) {
                            handler.post(new Runnable() {
                                public void run() {
                                    if (authclient && loadingDialog != null
                                            && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                }
                            });
                            // Success is delivered on the thread that ran the callback, while the
                            // dialog dismissal is posted to the handler thread.
                            listener.onGetTokenComplete(obj);
                        } else {
                            handler.post(new Runnable() {
                                public void run() {
                                    if (authclient && loadingDialog != null
                                            && loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                                    // A failed WAP or SMS attempt falls back to OAuth on the
                                    // handler thread, which is where the login dialog is shown.
                                    getAccessTokenByType(appId, appKey, LOGIN_TYPE_OATUH, listener);
                                }
                            });

                        }
                    }
                } catch (JSONException e) {
                    // A malformed result is only logged. The timeout has already been removed, so
                    // the listener never hears back.
                    e.printStackTrace();
                }
            }
        };
        CachedAccount cachedAccount = AccountStore.getInstance(context).getCachedAccount();
        String accessToken = "";
        String uniqueId = "";
        if (cachedAccount != null) {
            // The token is stored encrypted. A null or empty decryption result counts as no cached
            // login.
            accessToken = CryptoUtil.decrypt("12345678",cachedAccount.getAccessToken());
            uniqueId = cachedAccount.getUniqueId();
        }

        //判断是否属于自动登录
        if (accessToken != null && !"".equals(accessToken)) {
            // Cached results carry code "000" and empty expiry and account fields.
            JSONObject object =
                    ResultBuilder.buildSuccess("000",accessToken,uniqueId,
                            "","");

            listener.onGetTokenComplete(object);
        } else if (loginType.equals(LOGIN_TYPE_NONE)) {
            listener.onGetTokenComplete(ResultBuilder.buildError("102101", "网络连接异常"));
        } else if (loginType.equals(LOGIN_TYPE_WAP) || loginType.equals(LOGIN_TYPE_SMS)) {
            if (authclient) {
                loadingDialog = new LoadingDialog(context);
                loadingDialog.show();
            }
            timeoutRunnable = new Runnable() {

                public void run() {

                    Logger.debug("AuthnHelper", "取消自动登录");
                    cancelled = true;
                    if (authclient && loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    getAccessTokenByType(appId, appKey, LOGIN_TYPE_OATUH, listener);
                }
            };
            // 5*1000 ms, so the primary attempt has five seconds before the OAuth fallback starts.
            handler.postDelayed(timeoutRunnable, 5*1000);
            // Only this primary attempt goes through tokenListener2. Fallbacks report directly to
            // listener.
            getAccessTokenByType(appId, appKey, loginType, tokenListener2);
        } else {
            getAccessTokenByType(appId, appKey, LOGIN_TYPE_OATUH, listener);
        }

    }

    public void getAccessTokenOnDisplay(String appid, String appkey,
                                        TokenListener tokenListener) {
        // Unlike the other entry points, a cached token is not returned here. WAP and SMS always
        // go to LoginDispatcher.startLogin with whatever was cached, and other types do so only
        // when a token is cached, otherwise they use OAuth.
        Logger.info("AuthnHelper", "getAccessTokenOnDisplay appid:" + appid);
        this.listener = tokenListener;
        String loginType = getLoginType(context);
        String accessToken="";
        // This label is shown when no account is cached. Otherwise it is replaced by the decrypted
        // cached phone.
        String phone = "本机号码";
        String uniqueId="";

        CachedAccount cachedAccount = AccountStore.getInstance(context).getCachedAccount();
        if(cachedAccount!=null){
            accessToken = CryptoUtil.decrypt("12345678",cachedAccount.getAccessToken());
            uniqueId = cachedAccount.getUniqueId();
            phone = CryptoUtil.decrypt("12345678",cachedAccount.getPhone());
        }

        if (loginType.equals(LOGIN_TYPE_NONE)) {
            listener.onGetTokenComplete(ResultBuilder.buildError("102101", "网络连接异常"));
        } else {

            if (loginType.equals(LOGIN_TYPE_WAP)) {
                LoginDispatcher.startLogin(context, loginType,appid, appkey, accessToken, uniqueId, phone);
            } else if (loginType.equals(LOGIN_TYPE_SMS)) {
                LoginDispatcher.startLogin(context, loginType,appid, appkey, accessToken, uniqueId, phone);
            } else {
                if(accessToken != null && !"".equals(accessToken)){
                    LoginDispatcher.startLogin(context, loginType,appid, appkey, accessToken, uniqueId, phone);
                }else{
                    getAccessTokenByType(appid, appkey, LOGIN_TYPE_OATUH, listener);
                }
            }
        }

    }

    /**
     * 根据指定的模式去获取token.
     * @param loginType
     *             AuthnHelper.LOGIN_TYPE_WAP 不需要进行手机认证
     *             AuthnHelper.LOGIN_TYPE_SMS 需要进行短信验证
     *             AuthnHelper.LOGIN_TYPE_OATUH  需要在页面输入用户名密码
     */
    public void getAccessTokenByType(String appId, String appKey,
                                     String loginType, final TokenListener listener) {

        // Shared by all three routes. With a null listener the result is dropped and not saved. On
        // success the account is saved before the listener is notified, so a later call can use
        // the cache.
        AuthCallback callback = new AuthCallback() {

            @Override
            public void onCallback(boolean success, String errorcode, String desc,
                                   String uniqueId, String accessToken, String expires_in, String resultDesc) {
                Logger.debug("AuthnHelper", "获取accessToken 数据：account=" + resultDesc
                        + ", success=" + success);
                if (null == listener) {
                    return;
                }
                if (success) {
                    AccountStore preference = AccountStore.getInstance(context);
                    // resultDesc is stored alongside the token, while desc is what goes into the
                    // returned JSON.
                    preference.saveAccount(accessToken, uniqueId, resultDesc, expires_in);
                    JSONObject obj = ResultBuilder.buildSuccess(errorcode, accessToken, uniqueId, expires_in, desc);
                    listener.onGetTokenComplete(obj);
                } else {
                    JSONObject obj = ResultBuilder.buildError(errorcode, desc);
                    listener.onGetTokenComplete(obj);
                }
            }
        };

        // WAP fires an SMS-code request whose result is only logged and, without waiting, requests
        // the token with the device id.
        if (loginType.equals(LOGIN_TYPE_WAP)) {

            TokenRequester.requestSmsCode(context, new SmsCodeCallback() {

                @Override
                public void onSuccess(boolean success, String errorcode,
                              String mobileNumber, String smsCode) {
                    Logger.info("AuthnHelper", "mobileNumber received");
                    Logger.info("AuthnHelper", "smsCode received");
                }

                @Override
                public void onFailure(String resultCode, String smsCode) {
                    Logger.debug("AuthnHelper", "resultCode:" + resultCode);
                }
            });

            String deviceId = DeviceInfo.getInstance(context).getDeviceId();
            if("".equals(deviceId)){
                // An empty device id is replaced by "000" before the token request.
                deviceId = "000";
            }
            TokenRequester.requestTokenByType(this.context, "000", deviceId, loginType, appId, appKey,baseUrl,callback);

        } else if (loginType.equals(LOGIN_TYPE_SMS)) {
            // SMS waits for the code and passes it where WAP passes the device id. If fetching the
            // code fails, failure 102200 is reported.
            TokenRequester.requestSmsCode(this.context, new SmsCodeCallback() {

                @Override
                public void onSuccess(boolean success, String errorcode,
                              String mobileNumber, String smsCode) {
                    Logger.info("AuthnHelper", "mobileNumber received");
                    Logger.info("AuthnHelper", "smsCode received");
                    TokenRequester.requestTokenByType(context, "000", smsCode, LOGIN_TYPE_SMS, appId,
                            appKey,baseUrl,callback);

                }

                @Override
                public void onFailure(String resultCode, String smsCode) {
                    Logger.debug("AuthnHelper", "resultCode:" + resultCode);
                    callback.onCallback(false, "102200", "get sms code faided", null, null, null, null);
                }
            });
        } else if (loginType.equals(LOGIN_TYPE_OATUH)) {
            startAuth(appId,appKey,baseUrl, "getUserInfo", "code", callback);
        }
    }

    private void startAuth(String appId,String appKey,String redirectUrl, String sCope, String responseType, AuthCallback callback) {
        // Stored in the field, so the null checks below report through the callback that was just
        // passed in.
        this.callback = callback;
        // A null appId or redirectUrl is reported as failure "102" and nothing is shown.
        if (appId == null) {
            this.callback.onCallback(false, "102", "appid is null", null, null, null, null);
            return;
        } else {
            this.appId = appId;
        }


        if (redirectUrl == null) {
            this.callback.onCallback(false, "102", "redirecturl is null", null, null, null, null);
            return;
        }

        this.responseType = responseType;
        // getAccessTokenByType always passes "code", so from there the second test is true and the
        // dialog path is always taken.
        if (!isSsoInstalled() || !"access_token".equals(responseType)) {
            Logger.debug("", "调用 auth登录方式");
            if (context instanceof Activity) {
                Logger.debug("", "(mContext instanceof Activity " + ((Activity) context).isFinishing());
                // A finishing Activity returns silently, with no callback, because a dialog cannot
                // be shown over it.
                if (((Activity) context).isFinishing()) {
                    return;
                }
            }
            // If an AuthDialog already exists, the existing one is shown with its original
            // arguments.
            AuthDialog.getAuthDialog(context, this.appId, appKey, redirectUrl, sCope, callback).show();
        } else {

            // The SSO branch replaces the stored appId with a fixed value and binds the SSO
            // service through the application context.
            this.appId = "sso.example";
            Intent intent = new Intent();
            intent.putExtra("com.cmcc.sso.appid", this.appId);

            Logger.info("AuthnHelper", "APPID = " + this.appId);
            intent.setClassName("com.cmcc.sso", "com.cmcc.sso.service.SsoService");
            intent.setAction("com.cmcc.sso.ACTION.SSOSERVICE");
            context.getApplicationContext().bindService(intent, serviceConnection,
                    Context.BIND_AUTO_CREATE);


        }
    }


    /**
     * 注销登录。
     *
     * @return true 注销成功，false 注销失败。
     */
    public boolean logOut() {
        // Delegates entirely to SessionManager and returns its result.
        return SessionManager.getInstance().logOut(context);

    }

    /**
     * 使用账号密码方式登录，已有缓存的token时直接返回。
     *
     * @param appid         appid
     * @param appkey        appkey
     * @param tokenListener 回调
     */
    public void getAccessTokenOnOuth(String appid, String appkey,
                                     TokenListener tokenListener) {
        // Returns a cached token when present and reports 102101 when offline. Otherwise it always
        // uses OAuth, even on WAP or SMS networks.
        Logger.info("AuthnHelper", "getAccessTokenOnOuth appid:" + appid);
        this.listener = tokenListener;
        String loginType = getLoginType(context);
        cancelled = false;

        CachedAccount cachedAccount = AccountStore.getInstance(context).getCachedAccount();
        String accessToken = "";
        String uniqueId = "";
        if (cachedAccount != null) {
            accessToken = CryptoUtil.decrypt("12345678",cachedAccount.getAccessToken());
            uniqueId = cachedAccount.getUniqueId();
        }
        //判断是否属于自动登录
        if (accessToken != null && !"".equals(accessToken)) {
            JSONObject object = ResultBuilder.buildSuccess("000",accessToken,uniqueId,
                    "","");
            listener.onGetTokenComplete(object);
        } else if (loginType.equals(LOGIN_TYPE_NONE)) {
            listener.onGetTokenComplete(ResultBuilder.buildError("102101", "网络连接异常"));
        } else{
            getAccessTokenByType(appid, appkey, LOGIN_TYPE_OATUH, listener);
        }

    }

    /**
     * Scans every installed package for an exact name match and stops at the first hit.
     */
    private boolean isSsoInstalled() {
        String pname = "com.cmcc.sso";
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        boolean flag = false;
        for (PackageInfo pi : pinfo) {
            if (pname.equals(pi.packageName)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Picks the resolved service with the highest float "service_version" metadata, where missing
     * metadata counts as 0. For versions 0, 1.2 and 1.1 the 1.2 entry wins. If none is above 0 the
     * first entry is returned, and an empty list gives null.
     */
    public ResolveInfo getLatestService(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("com.cmcc.sso.service.SsoService");
        List<ResolveInfo> lst = packageManager.queryIntentServices(intent, PackageManager.GET_META_DATA);
        float highestVersion = 0;
        ResolveInfo highestService = null;
        for (int i = 0; i < lst.size(); i++) {
            ResolveInfo resolveInfo = lst.get(i);
            float version = resolveInfo.serviceInfo.metaData == null ? 0
                    : resolveInfo.serviceInfo.metaData.getFloat("service_version");
            if (version > highestVersion) {
                highestService = resolveInfo;
                highestVersion = version;
            }
        }

        if (highestService == null && lst.size() > 0) {
            highestService = lst.get(0);
        }
        return highestService;
    }
    /**
     * 拼接时间、设备号、版本号及签名后做Base64编码
     * @return 返回Base64字符串
     */
    public String getClientSeqByBase64(String appid,String appkey){
        // Time is formatted to the hour with the default time zone, so the result changes each
        // hour.
        SimpleDateFormat date = new SimpleDateFormat("yyyyMMddHH");
        String str = date.format(new Date());
        String imei = DeviceInfo.getInstance(context).getDeviceId();
        String sdkversion="012345";
        // Layout before encoding: "time;deviceId;012345;" followed by the signature over appid,
        // time, deviceId, version and appkey concatenated. NO_WRAP keeps the Base64 output on one
        // line.
        String encryption = str + ";" + imei + ";" + sdkversion + ";";
        encryption = encryption + SignUtil.sign(appid + str + imei + sdkversion + appkey);
        encryption = Base64Util.encodeToString(encryption.getBytes(),Base64.NO_WRAP);
        return encryption;
    }

}
