/*
 * Runs the sign-in flow and tracks whether a request is in flight. login(listener) reads stored
 * credentials through EKZData.getUser: with no stored user name it does a quick login keyed by the
 * device id, otherwise it posts the stored name and password. login(userName, passWord, listener)
 * checks the input locally before making the same post. Results reach LoginListener as success
 * with the server body, or as toLogin after any input error, server rejection or network failure.
 * isLoading is set in onStart and cleared in onFinish, and new requests are skipped while it is
 * true. Each entry call replaces the listener field, and callbacks read that field when they fire.
 */
package com.prinelia.kuaizhi.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import io.simi.http.HttpParams;
import io.simi.listener.OnHttpResponseListener;
import io.simi.norm.HTTP;
import io.simi.utils.StringUtils;

public class LoginManager
{
    /**
     * [0] is the user name and [1] the password, taken either from storage or from the form. Login
     * reads both.
     */
    private String[] mUser;
    /**
     * Callbacks read this field when they run, not when the request starts, so a later entry call
     * redirects the results of a request that is still pending.
     */
    private LoginListener listener;
    private static LoginManager instance;
    private Context mContext;
    /**
     * Public and true between a request's onStart and onFinish. While it is true, login(UUID),
     * Login and the form login do nothing, and no listener call is made.
     */
    public boolean isLoading = false;
    /**
     * ResolveHelper.newInstance runs once, with the first caller's context, when the singleton is
     * built.
     */
    private LoginManager(Context context)
    {
        ResolveHelper.newInstance(context);
        this.mContext = context;
    }

    /**
     * Later contexts are ignored, so the manager keeps the context from the first getInstance
     * call.
     */
    public static LoginManager getInstance(Context context)
    {
        if (instance == null) {
            instance = new LoginManager(context);
        }
        return instance;
    }

    /**
     * If mContext is null nothing is sent and the listener is never called.
     */
    public void login(final LoginListener listener)
    {
        this.listener = listener;
        if (mContext != null) {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(
                    Context.TELEPHONY_SERVICE);
            String DEVICE_ID = tm.getDeviceId();
            mUser = EKZData.getUser(mContext);
            // A missing record or an empty stored user name sends the device-id quick login.
            // Otherwise the stored pair is posted.
            if (mUser == null || TextUtils.isEmpty(mUser[0])) {
                login(DEVICE_ID);
            } else {
                Login();
            }
        }

    }

    /**
     * Depends on the listener field having been set by an earlier entry call. An empty UUID, for
     * example a null device id, reports a failure and calls toLogin right away. A non-empty one is
     * sent only when no request is loading, and otherwise the call returns silently.
     */
    public void login(String UUID) {
        if (TextUtils.isEmpty(UUID)) {
            ResolveHelper.onFailed("UUID为空");
            isLoading = false;
            listener.toLogin();
        } else {
            HttpParams params = new HttpParams();
            params.put("dvKey", UUID);
            if (!isLoading){
                EKZClient.newTask(HTTP.POST, EKZClient.URL.QUICK_LOGIN,
                        params, new OnHttpResponseListener() {
                            @Override
                            public void onStart()
                            {
                                isLoading = true;
                            }

                            @Override
                            public void onSuccess(String s)
                            {
                                // On the quick-login path, failed and error both call toLogin
                                // without passing the resolver's message.
                                ResolveHelper.onResolve(s, new OnResolveListener() {
                                    @Override
                                    public void success(String s)
                                    {
                                        listener.success(s);
                                    }

                                    @Override
                                    public void failed(String s)
                                    {
                                        listener.toLogin();
                                    }

                                    @Override
                                    public void error(String s)
                                    {
                                        listener.toLogin();
                                    }
                                });
                            }

                            @Override
                            public void onFailure(Exception e)
                            {
                                ResolveHelper.onError("连接失败，貌似网络有些问题！");
                                listener.toLogin();
                            }

                            @Override
                            public void onFinish()
                            {
                                isLoading = false;
                            }
                        });
            }

        }

    }

    /**
     * Checks run in order and stop at the first failure, each showing a message and calling
     * toLogin. For example, "13800000000" with "abc12" passes every phone check (11 digits, starts
     * with 1) and then fails the password minimum of 6. Passwords of 6 to 15 characters pass.
     */
    public void login(final String userName,final String passWord,final LoginListener listener)
    {
        this.listener = listener;
        if (!isLoading) {
            if (TextUtils.isEmpty(userName)) {
                ResolveHelper.onFailed("忘记填写手机号码啦");
                listener.toLogin();
            } else if (!StringUtils.isNumber(userName)) {
                ResolveHelper.onFailed("手机号码是纯数字！");
                listener.toLogin();
            } else if (userName.length() != 11) {
                ResolveHelper.onFailed("手机号码长度不对啦");
                listener.toLogin();
            } else if (!userName.startsWith("1")) {
                ResolveHelper.onFailed("手机号码开头肯定是1啦");
                listener.toLogin();
            } else if (TextUtils.isEmpty(passWord)) {
                ResolveHelper.onFailed("忘记填写密码啦");
                listener.toLogin();
            } else if (passWord.length() > 15) {
                ResolveHelper.onFailed("这么长的密码肯定记不住");
                listener.toLogin();
            } else if (passWord.length() < 6) {
                ResolveHelper.onFailed("密码太短很不安全");
                listener.toLogin();
            } else {
                // The form values replace mUser so that Login sends them. They are saved to
                // storage only after the server accepts them.
                mUser = new String[]{userName,passWord};
                Login();
            }
        }
    }

    /**
     * Copying the name and password into locals means the saved credentials match what was sent,
     * even if mUser changes before the response arrives. The LOGIN endpoint makes EKZClient clear
     * the cookie first.
     */
    private void Login() {
        HttpParams params = new HttpParams();
        String userName = mUser[0];
        String passWord = mUser[1];
        params.put("username", userName);
        params.put("password", passWord);
        if (!isLoading) {
            EKZClient.newTask(HTTP.POST, EKZClient.URL.LOGIN, params,
                    new OnHttpResponseListener() {
                        @Override
                        public void onStart()
                        {
                            isLoading = true;
                        }

                        @Override
                        public void onSuccess(String s)
                        {
                            ResolveHelper.onResolve(s, false, new OnResolveListener()
                            {
                                @Override
                                public void success(String s)
                                {
                                    // Saving only on success means the next login(listener)
                                    // retries with credentials the server has accepted.
                                    EKZData.setUser(userName,passWord,mContext);
                                    listener.success(s);
                                }

                                @Override
                                public void failed(String s)
                                {
                                    // failed and error both show the message and send toLogin;
                                    // only the order of the two calls differs.
                                    ResolveHelper.onError(s);
                                    listener.toLogin();
                                }

                                @Override
                                public void error(String s)
                                {
                                    listener.toLogin();
                                    ResolveHelper.onError(s);
                                }
                            });
                        }

                        @Override
                        public void onFailure(Exception e)
                        {
                            listener.toLogin();
                            ResolveHelper.onError("连接失败，貌似网络有些问题！");
                        }

                        @Override
                        public void onFinish()
                        {
                            isLoading = false;
                        }
                    });
        }

    }

    /**
     * Rejects any phone that is not 11 characters long or does not start with 1, without showing a
     * message. It sends the phone through EKZMethod.encrypt and does not touch isLoading.
     */
    private void register(String phone)
    {
        if (phone.length() != 11 || !phone.startsWith("1")){
            listener.toLogin();
        } else {
            HttpParams params = new HttpParams();
            params.put("moible", EKZMethod.encrypt(phone));
            EKZClient.newTask(HTTP.POST, EKZClient.URL.QUICK_LOGIN, params,
                    new OnHttpResponseListener() {
                        @Override
                        public void onStart()
                        {

                        }

                        @Override
                        public void onSuccess(String s)
                        {
                            ResolveHelper.onResolve(s, false, new OnResolveListener()
                            {
                                @Override
                                public void success(final String s)
                                {
                                    // Stores the phone as the user name and the phone from index 5
                                    // as the password. For example, "13812345678" stores "345678".
                                    EKZData.setUser(phone,
                                            phone.substring(5), mContext);
                                    listener.success(s);
                                }

                                @Override
                                public void failed(final String s)
                                {
                                    listener.toLogin();
                                }

                                @Override
                                public void error(final String s)
                                {
                                    listener.toLogin();
                                }
                            });
                        }

                        @Override
                        public void onFailure(Exception e)
                        {
                            ResolveHelper.onError(e.toString());
                            listener.toLogin();
                        }

                        @Override
                        public void onFinish()
                        {

                        }
                    });
        }

    }

    /**
     * Sends a GET to LOGOUT with null params. The static isLogout is true while the request runs.
     * Only a resolved success shows the goodbye message and calls success; every other outcome
     * calls logoutFalse.
     */
    public void logout(final LogoutListener logoutListener){
        EKZClient.newTask(HTTP.GET, EKZClient.URL.LOGOUT, null,
                new OnHttpResponseListener() {
                    @Override
                    public void onStart()
                    {
                        isLogout = true;
                    }

                    @Override
                    public void onSuccess(String s)
                    {
                        ResolveHelper.onResolve(s, new OnResolveListener() {
                            @Override
                            public void success(final String s)
                            {
                                ResolveHelper.onSuccess("记得常回来看看哟!");
                                logoutListener.success();
                            }

                            @Override
                            public void failed(final String s)
                            {
                                logoutListener.logoutFalse();
                            }

                            @Override
                            public void error(final String s)
                            {
                                logoutListener.logoutFalse();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Exception e)
                    {
                        logoutListener.logoutFalse();
                    }

                    @Override
                    public void onFinish()
                    {
                        isLogout = false;
                    }
                });
    }

    /**
     * toLogin carries no reason. Where a message is shown, it is shown through ResolveHelper
     * before toLogin is called.
     */
    public interface LoginListener
    {
        void success(String userInfo);
        void toLogin();
    }

    public interface LogoutListener{
        void success();
        void logoutFalse();
    }
    /**
     * Static, so other classes can check whether a logout request is in progress without holding
     * the instance.
     */
    public static boolean isLogout = false;
}
