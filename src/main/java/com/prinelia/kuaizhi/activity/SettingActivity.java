/*
 * Security and privacy settings screen: it shows the app version, and its clickable rows open the
 * password, phone and ID card screens, log out, or force an update check. Password and phone
 * editing are hidden when the stored user phone is empty or the text "null". The two edit screens
 * are started for a result; onActivityResult uses the request and result codes to send the user
 * back to login or to the main screen. Logout goes through LoginManager, and both of its callbacks
 * clear the activity stack and open the login screen.
 */
package com.prinelia.kuaizhi.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model.Member;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.kuaizhi.utils.EKZCore;
import com.prinelia.kuaizhi.utils.LoginManager;
import com.umeng.update.UmengUpdateAgent;

public class SettingActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Holds this screen so that intents and the update check can take it as their context.
     */
    private Activity activity = this;
    private TextView mSettingCheckVersion;
    private TextView mSettingLogout;
    private TextView mSettingVersion;
    private TextView mSettingEditPhone;
    private TextView mSettingEditPassword;
    private TextView mSettingIDCard;
    private Member member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        mSettingVersion = (TextView) findViewById(R.id.mSettingVersion);
        mSettingEditPassword = (TextView) findViewById(R.id.mSettingEditPassword);
        mSettingEditPhone = (TextView) findViewById(R.id.mSettingEditPhone);
        mSettingLogout = (TextView) findViewById(R.id.mSettingLogout);
        mSettingIDCard = (TextView) findViewById(R.id.mSettingIDCard);
        mSettingCheckVersion = (TextView) findViewById(R.id.mSettingCheckVersion);
        mSettingEditPassword.setOnClickListener(this);
        mSettingEditPhone.setOnClickListener(this);
        mSettingLogout.setOnClickListener(this);
        mSettingIDCard.setOnClickListener(this);
        mSettingCheckVersion.setOnClickListener(this);

        setTitle("安全与隐私");

        // EKZCore.USER_PHONE is compared with both "" and the literal string "null"; either one
        // hides the two edit rows.
        if (EKZCore.USER_PHONE.equals("") || EKZCore.USER_PHONE.equals("null")) {
            mSettingEditPassword.setVisibility(View.GONE);
            mSettingEditPhone.setVisibility(View.GONE);

        } else {
            mSettingEditPassword.setVisibility(View.VISIBLE);
            mSettingEditPhone.setVisibility(View.VISIBLE);
        }
        // The member passed in by the caller provides the phone number for the edit screens and is
        // forwarded to the ID card screen.
        member = (Member) getIntent().getSerializableExtra("member");

        try {
            // Shows the installed versionName, or a fixed "unknown version" label if the package
            // lookup fails.
            mSettingVersion.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            mSettingVersion.setText("未知版本");
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.mSettingEditPassword:
                editPassword();
                break;
            case R.id.mSettingEditPhone:
                editPhone();
                break;
            case R.id.mSettingLogout:
                // A logout request is sent only if LoginManager does not already report a logout;
                // this screen finishes either way.
                if (!LoginManager.isLogout) {
                    LoginManager.getInstance(this).logout(logoutListener);
                }
                finish();
                break;
            case R.id.mSettingIDCard:
                lookIDCard();
                break;
            case R.id.mSettingCheckVersion:
                UmengUpdateAgent.forceUpdate(activity);
                break;

        }

    }

    //查看身份证
    private void lookIDCard() {
        Intent intent = new Intent(activity, IDCardActivity.class);
        intent.putExtra("member", member);
        startActivity(intent);

    }

    //跳转修改手机
    private void editPhone() {
        Intent intent = new Intent(activity, EditPhoneActivity.class);
        intent.putExtra("phone", member.getPhone());
        // Request code 13000 is matched in onActivityResult to handle a changed phone number.
        startActivityForResult(intent, 13000);
    }

    //跳转修改密码
    private void editPassword() {
        Intent intent = new Intent(activity, EditPasswordActivity.class);
        intent.putExtra("phone", member.getPhone());
        // Request code 12000 is matched in onActivityResult, which sends the user to login after
        // any returned result.
        startActivityForResult(intent, 12000);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data is passed straight to super, so neither request code is acted on.
        if (null == data) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        } else {
            // Result code 14000 takes priority over the request code: it marks the user as logged
            // out, opens login, and closes both MainActivity and this screen.
            if (resultCode == 14000) {
                EKZCore.isLoginOut = true;
                Intent loginIntent = new Intent(SettingActivity.this, LoginActivity.class);
                startActivity(loginIntent);
                MainActivity.mainActivity.finish();
                finish();
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }
        }
        switch (requestCode) {
            // After a password change returns data, the user is sent to log in again and the main
            // screen is closed.
            case 12000:
                Intent loginIntent = new Intent(SettingActivity.this, LoginActivity.class);
                startActivity(loginIntent);
                MainActivity.mainActivity.finish();
                finish();
                break;
            case 13000:
                // The main screen is reopened only when the phone screen returns "edited" as true;
                // a false or missing flag leaves this screen open.
                boolean isEdited = data.getBooleanExtra("edited", false);
                if (isEdited) {
                    getActivityManager().popActivity();
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Both outcomes clear every activity and open login, but only success also marks the user as
     * logged out and empties the stored phone.
     */
    private LoginManager.LogoutListener logoutListener = new LoginManager.LogoutListener() {
        @Override
        public void success() {
            EKZCore.isLoginOut = true;
            EKZCore.USER_PHONE = "";
            getActivityManager().finishAllActivities();
            startActivity(new Intent(SettingActivity.this, LoginActivity.class));
        }

        @Override
        public void logoutFalse() {
            getActivityManager().finishAllActivities();
            startActivity(new Intent(SettingActivity.this, LoginActivity.class));
        }
    };

}
