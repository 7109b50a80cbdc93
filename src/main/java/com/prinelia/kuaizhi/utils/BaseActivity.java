/*
 * Base activity that, once the content view is set, finds the toolbar and colors the status bar
 * and toolbar. It keeps a static login-preferences instance, refreshed on each onCreate or created
 * lazily. It reports resume and pause to Umeng analytics. onStop marks the activity inactive when
 * the app has left the foreground, and the next onStart then posts device activation data.
 */
package com.prinelia.kuaizhi.utils;

import android.app.ActivityManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baoyz.treasure.Treasure;
import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_setting.model.SettingModel;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.utils.OnHttpCallback;
import com.prinelia.library.util.AppUtil;
import com.prinelia.library.util.DeviceUtil;
import com.prinelia.library.util.Md5;
import com.umeng.analytics.MobclickAgent;

import io.simi.manager.StatusBarManager;

import java.util.List;

public abstract class BaseActivity extends com.prinelia.library.base.BaseActivity {

    /**
     * Opaque ARGB color (alpha 0xff) applied by default to both the status bar and the toolbar.
     */
    protected static final int DEFAULT_COLOR = 0xff03a9f4;

    protected Toolbar mToolbar;
    protected Button mButtonRefresh;
    //设置程序是否在前台
    private boolean isActive = true;
    private boolean isCheckNetwork = true;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // If the lookup or cast throws, only the status bar is colored; a layout without the id
        // leaves mToolbar null, and setToolbarColor then skips it.
        try {
            mToolbar = (Toolbar) findViewById(R.id.mToolbar);
            setStatusColor(DEFAULT_COLOR);
            setToolbarColor(DEFAULT_COLOR);
        } catch (Exception e) {
            setStatusColor(DEFAULT_COLOR);
        }


    }
    /**
     * Shared by all activities so that callers without an activity instance can read login data
     * through getLoginSharePreferences.
     */
    private static LoginSharePreferences mLoginSharePreferences;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoginSharePreferences = Treasure.get(App.getAppContext(),LoginSharePreferences.class);
    }
    public static LoginSharePreferences getLoginSharePreferences(){
        if (mLoginSharePreferences == null){
            mLoginSharePreferences = Treasure.get(App.getAppContext(),LoginSharePreferences.class);
        }
        return mLoginSharePreferences;
    }
    protected void setStatusColor(int color) {
        StatusBarManager barManager = new StatusBarManager(this);
        barManager.setColor(color);
    }

    protected void setToolbarColor(int color) {
        if (mToolbar != null) mToolbar.setBackgroundColor(color);
    }

    protected void setCheckNetworkConfig(boolean isCheck){
        isCheckNetwork = isCheck;
    }


    /**
     * Besides the title, this sets white text, resizes a TextView first child to 18sp, makes the
     * toolbar the action bar and wires the back icon to finish().
     */
    protected void setTitle(String title) {
        if (mToolbar != null) {
            mToolbar.setTitle(title);
            mToolbar.setTitleTextColor(Color.WHITE);

            // Child 0 is resized only when it is a TextView; otherwise its size is left as it is.
            if (mToolbar.getChildAt(0) instanceof TextView) {
                TextView tv = (TextView) mToolbar.getChildAt(0);
                tv.setTextSize(18);
            }

            setSupportActionBar(mToolbar);

            mToolbar.setNavigationIcon(R.drawable.back);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Sets only the title, with no color, action bar or navigation changes.
     */
    protected void setTitleText(String title) {
        if (mToolbar != null) {
            mToolbar.setTitle(title);

        }
    }







    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fires only after this activity's onStop saw the app leave the foreground, so data is
        // sent once per return from the background.
        if (!isActive) {
            isActive = true;
            //统计一些信息数据
            setDataToActivate();

        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // isActive is a per-instance field, so only an activity that was stopped while the app was
        // in the background reports on its next start.
        if (!isAppOnForeground()) {
            //app 进入后台
            isActive = false;
        }
    }
    /**
     * Collects device identity, OS, model, screen size in dp as width*height (for example
     * "360*640"), density, carrier, IP, network and the MD5 of the app signatures, and posts them;
     * the response body is not used.
     */
    private void setDataToActivate(){
        HttpParams params = new HttpParams();
        params.put("udid", DeviceUtil.getUDID());
        params.put("imei",DeviceUtil.getImeiID());
        params.put("mac",DeviceUtil.getDeviceMac());
        params.put("os", Build.VERSION.RELEASE);
        params.put("model",Build.MODEL);
        params.put("resolution",DeviceUtil.getScreenDpWidth()+"*"+DeviceUtil.getScreenDpHeight());
        params.put("density",String.valueOf(DeviceUtil.getScreenDensity()));
        params.put("clientType", "1");//1为安卓
        params.put("operator",DeviceUtil.getSimOperatorName());
        params.put("ip",DeviceUtil.getHostIp());
        params.put("networkType",DeviceUtil.getNetType());
        params.put("deviceType",DeviceUtil.getDeviceType());
        params.put("sign", Md5.md5(AppUtil.appSignatures())); // 签名MD5

        SettingModel settingModel = new SettingModel();
        settingModel.setDataToActivate(params, new OnHttpCallback<DataResult>() {
            @Override
            public void onSuccess(DataResult entity) {

            }
        });
    }
    /**
     * The app counts as foreground only if a process named after this package has
     * IMPORTANCE_FOREGROUND; a null process list counts as background.
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager)this.getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        String packageName = this.getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo runningAppProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (runningAppProcess.processName.equals(packageName)&& runningAppProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                return true;
        }
        return false;
    }
}
