/*
 * Drives the start screen through two independent requests, each run by a model created in the
 * constructor and reported back to the IStartView given at construction. login uses the stored
 * user name and password when both are present, and otherwise falls back to a quick login keyed by
 * a device UUID. setDataToActivate gathers device, network and app details into one parameter set
 * and posts it. In both methods the callback casts the model's result to DataResult before handing
 * it to the view.
 */
package com.prinelia.kuaizhi.model_main.presenter;

import android.os.Build;

import com.prinelia.kuaizhi.model_main.activity.StartActivity;
import com.prinelia.kuaizhi.model_main.view.IStartView;
import com.prinelia.kuaizhi.model_setting.model.SettingModel;
import com.prinelia.kuaizhi.model_user.model.UserModel;
import com.prinelia.kuaizhi.utils.HttpParams;
import com.prinelia.library.data.digest.Md5;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.presenter.BasePresenter;
import com.prinelia.library.util.AppUtil;
import com.prinelia.library.util.DeviceUtil;

public class StartPresenter extends BasePresenter {
    private IStartView mStartView;

    private UserModel mUserModel;
    private SettingModel mSettingModel;

    public StartPresenter(IStartView mStartView) {
        this.mStartView = mStartView;

        this.mUserModel = new UserModel();
        this.mSettingModel = new SettingModel();

    }

    public void login() {
        String userName = StartActivity.getLoginSharePreferences().getUserName();
        String password = StartActivity.getLoginSharePreferences().getPassword();
        // A null user name or password is not equal to "", so it still takes the credential
        // branch; only empty strings lead to the quick login.
        if (!("".equals(userName)) && !("".equals(password))) {
            HttpParams httpParams = new HttpParams();
            httpParams.put("username", userName);
            httpParams.put("password", password);
            this.mUserModel.login(httpParams, result -> mStartView.loginComplete((DataResult) result));

        } else {
            // Quick login sends only the device UUID as dvKey, so the server can identify the
            // device without stored credentials.
            String UUID = DeviceUtil.getUUID();
            HttpParams httpParams = new HttpParams();
            httpParams.put("dvKey", UUID);
            this.mUserModel.loginQuick(httpParams, result -> mStartView.loginComplete((DataResult) result));
        }
    }

    public void setDataToActivate() { //初始化获取数据
        HttpParams httpParams = new HttpParams();
        //System API
        httpParams.put("udid", DeviceUtil.getUDID());
        httpParams.put("imei", DeviceUtil.getImeiID());
        httpParams.put("mac", DeviceUtil.getDeviceMac());
        httpParams.put("os", android.os.Build.VERSION.RELEASE);
        httpParams.put("model", android.os.Build.MODEL);//Build.MODEL获取手机的型号
        // Width and height are joined with "*", so a 360 by 640 dp screen is sent as "360*640".
        httpParams.put("resolution", DeviceUtil.getScreenDpWidth() + "*" + DeviceUtil.getScreenDpHeight());
        httpParams.put("density", String.valueOf(DeviceUtil.getScreenDensity()));
        //APP AND Device Data
        httpParams.put("clientType", "1");//系统类型
        httpParams.put("operator", DeviceUtil.getSimOperatorName());//简短运营商名称
        httpParams.put("ip", DeviceUtil.getHostIp());//IP地址
        httpParams.put("networkType", DeviceUtil.getNetType());//获取网络类型
        httpParams.put("deviceType", DeviceUtil.getDeviceType());
        // The MD5 digest of the app signature is sent rather than the raw signature.
        httpParams.put("sign", Md5.md5(AppUtil.appSignatures()));//应用签名的MD5
        // Completion goes to setDataToActivateComplete, separate from loginComplete, so the view
        // can tell the two replies apart.
        this.mSettingModel.setDataToActivate(httpParams, result -> mStartView.setDataToActivateComplete((DataResult) result));
    }
}
