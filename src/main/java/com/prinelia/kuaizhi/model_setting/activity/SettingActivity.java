/*
 * Settings screen that wires each row to an action: password and phone editing screens, logout
 * through SettingPresenter, the feedback screen, and a forced Umeng update check. The password and
 * phone rows are hidden when no phone is stored, and the installed version name is shown. The
 * presenter reports a finished logout through logoutComplete, which clears stored credentials,
 * finishes all tracked activities and opens the login screen.
 */
package com.prinelia.kuaizhi.model_setting.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_main.activity.MainActivity;
import com.prinelia.kuaizhi.model_setting.presenter.SettingPresenter;
import com.prinelia.kuaizhi.model_setting.view.ISettingView;
import com.prinelia.kuaizhi.model_user.activity.LoginActivity;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.kuaizhi.utils.EKZCore;
import com.prinelia.library.manager.ActivityManager;
import com.umeng.update.UmengUpdateAgent;

public class SettingActivity extends BaseActivity implements ISettingView {

    private SettingPresenter mPresenter;

    protected TextView mTextSettingVersion;

    protected TextView mTextSettingEditPassword;

    protected TextView mTextSettingEditPhone;

    protected TextView mTextSettingLogout;

    protected TextView mTextSettingCheckVersion;

    protected TextView mTextSettingReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle("安全与隐私");

        // The presenter receives this activity as its ISettingView and answers logout with
        // logoutComplete.
        mPresenter = new SettingPresenter(this);

        mTextSettingVersion = (TextView) findViewById(R.id.mSettingVersion);
        mTextSettingEditPassword = (TextView) findViewById(R.id.mSettingEditPassword);
        mTextSettingEditPhone = (TextView) findViewById(R.id.mSettingEditPhone);
        mTextSettingLogout = (TextView) findViewById(R.id.mSettingLogout);
        mTextSettingCheckVersion = (TextView) findViewById(R.id.mSettingCheckVersion);
        mTextSettingReport = (TextView) findViewById(R.id.mSettingReport);

        mTextSettingEditPassword.setOnClickListener(view -> startActivity(new Intent(
                SettingActivity.this, UpdatePasswordActivity.class)));

        mTextSettingEditPhone.setOnClickListener(v -> startActivity(new Intent(
                SettingActivity.this, UpdatePhoneActivity.class)));

        mTextSettingLogout.setOnClickListener(v -> mPresenter.logout());

        mTextSettingReport.setOnClickListener(v -> startActivity(new Intent(
                SettingActivity.this, FeedBackActivity.class)));

        // Asks the Umeng update agent for a version check on each tap.
        mTextSettingCheckVersion.setOnClickListener(v -> UmengUpdateAgent.forceUpdate(SettingActivity.this));

        String userPhone = MainActivity.getSharePreferences().getCurrentPhone();
        // An empty value and the literal text "null" both count as no phone; in either case the
        // password and phone rows are hidden.
        if ("".equals(userPhone) || "null".equals(userPhone)) {
            mTextSettingEditPassword.setVisibility(View.GONE);
            mTextSettingEditPhone.setVisibility(View.GONE);
        } else {
            mTextSettingEditPassword.setVisibility(View.VISIBLE);
            mTextSettingEditPhone.setVisibility(View.VISIBLE);
        }


        // getPackageInfo declares NameNotFoundException, so the label falls back to 未知版本 if the
        // app's own package cannot be found.
        try {
            mTextSettingVersion.setText(this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            mTextSettingVersion.setText("未知版本");
        }
    }

    /**
     * Sets the logout flag and empties the stored phone and saved login name and password before
     * any screen changes, then closes every activity ActivityManager tracks and opens
     * LoginActivity.
     */
    @Override
    public void logoutComplete(String message) {
        toast(message);
        EKZCore.isLoginOut = true;
        MainActivity.getSharePreferences().setPhone("");
        getLoginSharePreferences().setUserName("");
        getLoginSharePreferences().setPassword("");
        ActivityManager.finishAllActivities();
        startActivity(new Intent(SettingActivity.this, LoginActivity.class));
    }

}
