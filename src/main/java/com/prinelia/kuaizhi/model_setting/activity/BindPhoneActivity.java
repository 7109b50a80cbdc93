/*
 * Screen for binding a phone number, built from phone, code, password and user-id fields whose
 * button clicks are handed to BindPhonePresenter, with this activity as its view. Results come
 * back through the *Complete callbacks and chain together: a successful bind triggers logout, and
 * a successful logout either logs in again for the company entry path or clears every activity and
 * opens LoginActivity. A Handler-driven countdown, started through startCountDown, blocks new code
 * requests for about a minute.
 */
package com.prinelia.kuaizhi.model_setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_main.activity.MainActivity;
import com.prinelia.kuaizhi.model_setting.presenter.BindPhonePresenter;
import com.prinelia.kuaizhi.model_setting.view.IBindPhoneView;
import com.prinelia.kuaizhi.model_user.activity.LoginActivity;
import com.prinelia.kuaizhi.utils.BaseParamActivity;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.manager.ActivityManager;

public class BindPhoneActivity extends BaseParamActivity implements IBindPhoneView {

    /**
     * Grey marks the code label while the countdown runs, and red marks it once a code can be
     * requested again.
     */
    private static final int COLOR_RED = 0xFFF36C60;
    private static final int COLOR_GREY = 0xFF6A6A6A;

    protected EditText mEditPhoneNew;
    protected EditText mEditPhoneCode;
    protected EditText mEditPassword;

    protected EditText mEditUserId;
    protected Button mButtonLogin;
    protected Button mButtonPhone;
    protected TextView mTextPhoneCodeButton;

    private BindPhonePresenter mPresenter;
    /**
     * Holds the seconds left in the countdown, where 60 means idle; getCodes only sends a request
     * when the value is exactly 60.
     */
    private int number = 60;
    private Handler mHandler = new Handler();
    private boolean type;//false：登录未绑定手机上来的，true：公司申请上来的
    /**
     * Each run decrements first and then reschedules itself every 1000 ms while the count stays
     * above 0. Posted at t=0 it shows 59, and at t=59s it reaches 0, which restores the label, the
     * colour and the count of 60.
     */
    private Runnable mRunnale = new Runnable() {
        @Override
        public void run() {
            number--;
            if (number > 0) {
                mTextPhoneCodeButton.setText(number + getStrings(R.string.common_data_action_code_time));//设置获取验证码button中的数字
                mTextPhoneCodeButton.setTextColor(COLOR_GREY);
                mHandler.postDelayed(mRunnale, 1000);
            } else {//当次数为0的时候，移除Runnable，number为60，可获取code
                mTextPhoneCodeButton.setText(getResources().getString(R.string.codeButton));
                mTextPhoneCodeButton.setTextColor(COLOR_RED);
                number = 60;
                mHandler.removeCallbacks(mRunnale);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        setTitle("绑定手机");
        mPresenter = new BindPhonePresenter(this);
        mEditPhoneNew = (EditText) findViewById(R.id.editPhoneNew);
        mEditPhoneCode = (EditText) findViewById(R.id.editPhoneCode);
        mEditPassword = (EditText) findViewById(R.id.editPassword);
        mEditUserId = (EditText) findViewById(R.id.editUserId);
        mButtonLogin = (Button) findViewById(R.id.loginButton);
        mButtonPhone = (Button) findViewById(R.id.editPhone);
        mTextPhoneCodeButton = (TextView) findViewById(R.id.editPhoneCodeButton);
        mTextPhoneCodeButton.setOnClickListener(v -> getCodes());
        // The login button starts with logout, so it follows the same logoutComplete path as a
        // successful bind.
        mButtonLogin.setOnClickListener(v -> mPresenter.logout());
        mButtonPhone.setOnClickListener(v -> mPresenter.bindPhone());
    }

    @Override
    protected void onDestroy() {
        // Drops any pending tick so the countdown cannot update views after the activity is
        // destroyed.
        mHandler.removeCallbacks(mRunnale);
        super.onDestroy();
    }

    /**
     * flag travels as the "isCompanyActivity" extra and comes back into type in onInitParams.
     */
    public static void showClass(Activity paramsActivity, boolean flag) {
        Intent localIntent = new Intent(paramsActivity, BindPhoneActivity.class);
        localIntent.putExtra("isCompanyActivity", flag);
        paramsActivity.startActivity(localIntent);
    }

    @Override
    protected void onInitParams(Bundle paramsBundle) {
        // A missing extra defaults to false, which is the login entry path.
        type = paramsBundle.getBoolean("isCompanyActivity", false);
    }

    /**
     * 获取手机验证码
     */
    private void getCodes() {
        // While a countdown runs the count is below 60, so repeated taps send no new request.
        if (number == 60) {
            mPresenter.getCode();
        }
    }

    @Override
    public String getPhone() {
        // All spaces are removed, not only the outer ones, so "138 0000 0000" becomes
        // "13800000000". This same value is stored later in loginComplete.
        return mEditPhoneNew.getText().toString().trim().replace(" ", "");
    }

    @Override
    public String getPassword() {
        return mEditPassword.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return mEditPhoneCode.getText().toString().trim();
    }

    @Override
    public String getRecommendUserId() {
        // Unlike the other getters, this value is not trimmed.
        return mEditUserId.getText().toString();
    }

    @Override
    public void showToast(String text) {
        toast(text);
    }

    @Override
    public void getCodeComplete(DataResult result) {
        toast(result.message);
    }

    @Override
    public void startCountDown() {
        // post queues the first tick at once, so the label changes immediately instead of after a
        // second.
        mHandler.post(mRunnale);
    }

    @Override
    public void bindPhoneComplete(DataResult result) {
        toast(result.message);
        // Success requires both no error and status 0; only then does the bind continue into
        // logout.
        if (!result.hasError && result.status == 0) {
            mPresenter.logout();
        }
    }

    @Override
    public void logoutComplete(DataResult result) {
        toast(result.message);
        if (!result.hasError && result.status == 0) {
            // The company entry path logs in again through the presenter, while the other path
            // discards the whole activity stack and reopens the login screen.
            if (type) {
                mPresenter.login();
            } else {
                ActivityManager.finishAllActivities();
                Intent localIntent = new Intent(this, LoginActivity.class);
                startActivity(localIntent);
            }
        }
    }

    @Override
    public void loginComplete(DataResult result) {
        if (!result.hasError && result.status == 0) {
            // On success the cleaned phone and the password become the stored login credentials,
            // and only this screen closes. Any failure falls back to the login screen, as in the
            // non-company logout path.
            MainActivity.getSharePreferences().setCurrentPhone(getPhone());
            getLoginSharePreferences().setUserName(getPhone());
            getLoginSharePreferences().setPassword(getPassword());
            finish();
        } else {
            ActivityManager.finishAllActivities();
            Intent localIntent = new Intent(this, LoginActivity.class);
            startActivity(localIntent);
        }
    }
}
