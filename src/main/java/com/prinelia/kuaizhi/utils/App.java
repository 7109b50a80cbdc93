/*
 * Application startup: sets up the Umeng push, update, analytics and feedback SDKs, then
 * configures the logger, the shared HTTP client, the default list cell provider, the splash action
 * and crash-log upload. A clicked push notification with a custom action and extras stores its
 * last extra pair in the notification fields and calls login. login uses the saved username and
 * password, or the device UUID if either is empty. A status of 0 opens MainActivity with the
 * response, a notification type marker and the stored extra; any other status opens LoginActivity.
 */
package com.prinelia.kuaizhi.utils;

import android.content.Context;
import android.content.Intent;

import com.prinelia.kuaizhi.cell.DefaultCellProvider;
import com.prinelia.kuaizhi.model_main.activity.MainActivity;
import com.prinelia.kuaizhi.model_main.activity.StartActivity;
import com.prinelia.kuaizhi.model_setting.activity.FeedbackActivity;
import com.prinelia.kuaizhi.model_user.activity.LoginActivity;
import com.prinelia.kuaizhi.model_user.model.UserModel;
import com.prinelia.library.base.BaseApp;
import com.prinelia.library.crash.CrashHandler;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.UnifyHttpClient;
import com.prinelia.library.http.utils.OnHttpCallback;
import com.prinelia.library.log.Logger;
import com.prinelia.library.manager.SplashManager;
import com.prinelia.library.util.DeviceUtil;
import com.prinelia.library.widget.list.DataListCellCenter;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.push.FeedbackPush;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.update.UmengUpdateAgent;

import java.util.Map;

public class App extends BaseApp {
    /**
     * Connect timeout in milliseconds, 10 * 1000 = 10 seconds, handed to the shared HTTP client in
     * onCreate.
     */
    public static final int CONNECT_TIME_OUT = 10 * 1000;
    /**
     * Put under the "type" extra to mark a MainActivity intent that was started from a
     * notification click.
     */
    public static final int Intent_Notification = 2;

    /**
     * An empty string means there is no extra to forward; both login callbacks check it before
     * adding the pair to the intent.
     */
    public static String Notification_key = "";
    /**
     * Paired with Notification_key and read only when that key is non-empty.
     */
    private String Notification_value = "";

    @Override
    public void onCreate() {
        super.onCreate();
        ResolveHelper.newInstance(this);
        // Third-party SDK setup runs before the logger and HTTP client are configured.
        initUmeng();

        // Logger
        Logger.init(AppClient.TAG).logLevel(AppClient.logLevel);
        // HttpClient
        UnifyHttpClient.getInstance().setHttpLogLevel(AppClient.logLevel).setConnectTimeout(CONNECT_TIME_OUT);
        // List CellProvider
        DataListCellCenter.setDefaultCellProvider(new DefaultCellProvider());
        // Splash
        SplashManager.setSplashAction("com.prinelia.kuaizhi.model_main.activity.SplashActivity");
        // Crash
        CrashHandler crashHandler = CrashHandler.getInstance();
        // The handler is initialised with the application context first, then given upload
        // parameters and told to upload crash logs to the server.
        crashHandler.init(getApplicationContext());
        crashHandler.setUploadCrashLogParams(new HttpParams());
        crashHandler.isUploadCrashLogToServer(true);
    }

    private void initUmeng() {


        PushAgent.getInstance(this).onAppStart();
        // Update checks are allowed on any network type, not only Wi-Fi, and a check is started
        // right away.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);
        PushAgent.getInstance(this).setDebugMode(true);
        PushAgent.getInstance(this).enable();//打开推送sdk
        PushAgent.getInstance(this).onAppStart();
        // Custom-action notification clicks are routed to notificationClickHandler, so they reach
        // login.
        PushAgent.getInstance(this).setNotificationClickHandler(notificationClickHandler);
        //更新在线参数
        MobclickAgent.updateOnlineConfig(this);
        //启用日志加密
        AnalyticsConfig.enableEncrypt(true);
        //初始化意见反馈
        FeedbackAgent agent = new FeedbackAgent(this);
        agent.openFeedbackPush();
        agent.sync();
        // FeedbackActivity is the screen passed to the feedback push setup.
        FeedbackPush.getInstance(this).init(FeedbackActivity.class, true);

    }

    /**
     * Nothing happens when the message has no extras; otherwise the extras are recorded and login
     * decides which screen to open.
     */
    UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
        @Override
        public void dealWithCustomAction(Context context, UMessage message) {
            if (message.extra != null) {
                // 从message.extra中取出自定义信息
                for (Map.Entry<String, String> entry : message.extra.entrySet()) {
                    // Each entry overwrites the previous one, so only the last pair in the map's
                    // iteration order is kept; for extras {a=1, b=2} the result depends on that
                    // order.
                    Notification_key = entry.getKey();
                    Notification_value = entry.getValue();
                }
                //判断用户是否在登录，有的话转到主页面，没有的话转到登录页面

                login();


            }
        }
    };


    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Chooses a login route from the saved credentials, and the callback opens the next screen;
     * both routes handle the status the same way.
     */
    private void login() {
        final UserModel mUserModel = new UserModel();
        String username = StartActivity.getLoginSharePreferences().getUserName();
        String password = StartActivity.getLoginSharePreferences().getPassword();
        // The account login is used only when both username and password are non-empty; otherwise
        // the device is logged in quickly by its UUID.
        if (!username.equals("") && !password.equals("")) {


            HttpParams params = new HttpParams();
            params.put("username", username);
            params.put("password", password);
            mUserModel.login(params, new OnHttpCallback<DataResult>() {
                @Override
                public void onSuccess(DataResult entity) {
                    // 0 is the same value as API_STATUS_NORMAL; on success the whole DataResult
                    // goes to MainActivity under "response".
                    if (entity.status == 0) {

                        Intent intent1 = new Intent(getApplicationContext(), MainActivity.class);
                        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from
                        // the application context, not from an activity.
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent1.putExtra("response", entity);
                        intent1.putExtra("type", Intent_Notification);

                        if (!Notification_key.equals("")) {
                            intent1.putExtra(Notification_key, Notification_value);
                        }

                        startActivity(intent1);

                    } else {
                        // Any non-zero status opens the login screen without the notification
                        // extras.
                        Intent intent1 = new Intent(getApplicationContext(), LoginActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


                        startActivity(intent1);

                    }

                }
            });


        } else {
            // Quick login identifies the device by its UUID instead of by credentials.
            String dvKey = DeviceUtil.getUUID();
            HttpParams params = new HttpParams();
            params.put("dvKey", dvKey);
            mUserModel.loginQuick(params, new OnHttpCallback<DataResult>() {
                @Override
                public void onSuccess(DataResult entity) {
                    if (entity.status == 0) {
                        Intent intent1 = new Intent(getApplicationContext(), MainActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent1.putExtra("response", entity);
                        intent1.putExtra("type", Intent_Notification);
                        if (!Notification_key.equals("")) {
                            intent1.putExtra(Notification_key, Notification_value);
                        }
                        startActivity(intent1);

                    } else {
                        Intent intent1 = new Intent(getApplicationContext(), LoginActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent1);

                    }

                }
            });
        }
    }
}
