/*
 * Lets the signed-in user change the password by entering the old password, a new one and a
 * verification code. The fields are exposed to UpdatePasswordPresenter through the
 * IUpdatePasswordView getters, and results come back through the callback methods. The stored
 * current phone is checked on creation, and the page closes when that phone is not 11 characters
 * starting with "1". A Handler countdown, kept in the number field, blocks repeat code requests
 * until it resets. A successful change wipes the saved phone and login credentials, closes every
 * activity and opens LoginActivity.
 */
package com.prinelia.kuaizhi.model_setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_main.activity.MainActivity;
import com.prinelia.kuaizhi.model_setting.presenter.UpdatePasswordPresenter;
import com.prinelia.kuaizhi.model_setting.view.IUpdatePasswordView;
import com.prinelia.kuaizhi.model_user.activity.LoginActivity;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.manager.ActivityManager;

public class UpdatePasswordActivity extends BaseActivity implements IUpdatePasswordView {


    protected EditText mEditPasswordOld;
    protected EditText mEditPasswordNew;
    protected EditText mEditPasswordCode;
    protected Button mButtonPasswordCodeButton;
    protected ImageView mImagePasswordOldShow;
    protected ImageView mImagePasswordNewShow;
    protected Button mButtonPassword;

    private UpdatePasswordPresenter mPresenter;


    /**
     * Holds the phone read in findViews; it is only used for the validity check there, because
     * getPhone reads preferences again.
     */
    private String phone = "";
    /**
     * Background of the code button while the countdown is running.
     */
    private static final int COLOR_GREY = 0xFF6A6A6A;
    /**
     * Background restored on the code button once the countdown ends.
     */
    private static final int COLOR_RED = 0xFFF36C60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_password);
        setTitle("修改密码");

        // findViews creates the presenter before wiring listeners, so no click can reach a null
        // presenter.
        findViews();


    }

    /**
     * Also seeds both eye-icon tags with false; showOld and showNew unbox that tag, and a missing
     * tag would throw there.
     */
    private void findViews() {
        /*成员变量*/
        mPresenter = new UpdatePasswordPresenter(this);

        /*控件*/
        mEditPasswordOld = findViewById(R.id.editPasswordOld);
        mEditPasswordNew = findViewById(R.id.editPasswordNew);
        mEditPasswordCode = findViewById(R.id.editPasswordCode);
        mImagePasswordOldShow = findViewById(R.id.editPasswordOldShow);
        mImagePasswordNewShow = findViewById(R.id.editPasswordNewShow);
        mButtonPassword = findViewById(R.id.editPassword);
        mButtonPasswordCodeButton = findViewById(R.id.editPasswordCodeButton);

        /*监听器*/
        mImagePasswordOldShow.setOnClickListener(v -> showOld());
        mImagePasswordNewShow.setOnClickListener(v -> showNew());
        mButtonPassword.setOnClickListener(v -> mPresenter.updatePassword());
        mButtonPasswordCodeButton.setOnClickListener(v -> getCodes());


        /*设置初始值*/
        mImagePasswordOldShow.setTag(false);
        mImagePasswordNewShow.setTag(false);
        phone = MainActivity.getSharePreferences().getCurrentPhone();
        // Rejects an empty value, a length other than 11, or a first character other than "1", and
        // closes the page with a toast.
        if (TextUtils.isEmpty(phone) || phone.length() != 11 || !phone.startsWith("1")) {
            toast("数据穿越了，请重新打开此页面");
            finish();
        }

    }

    /**
     * The tag records the current state and starts as false. When it is true, the field gets input
     * type 129 and the "not shown" icon. When it is false, the field gets plain TYPE_CLASS_TEXT
     * and the "shown" icon. The tag is then flipped, and the cursor is put back at the end of the
     * text after the input type changes.
     */
    private void showOld() {
        boolean show = (boolean) mImagePasswordOldShow.getTag();
        mEditPasswordOld.setInputType(show ? 129 : InputType.TYPE_CLASS_TEXT);
        mImagePasswordOldShow.setTag(!show);
        mImagePasswordOldShow.setImageResource(show ? R.drawable.password_not_show : R.drawable.password_show);
        Selection.setSelection(mEditPasswordOld.getText(), mEditPasswordOld.getText().length());
    }

    /**
     * Same toggle as showOld, applied to the new-password field and its own icon tag.
     */
    private void showNew() {
        boolean show = (boolean) mImagePasswordNewShow.getTag();
        mEditPasswordNew.setInputType(show ? 129 : InputType.TYPE_CLASS_TEXT);
        mImagePasswordNewShow.setTag(!show);
        mImagePasswordNewShow.setImageResource(show ? R.drawable.password_not_show : R.drawable.password_show);
        Selection.setSelection(mEditPasswordNew.getText(), mEditPasswordNew.getText().length());
    }

    /**
     * A code is requested only while number sits at its idle value 60, so taps during a running
     * countdown are ignored.
     */
    private void getCodes() {
        if (number == 60) {
            mPresenter.getCode();
        }
    }


    @Override
    public String getPhone() {
        return MainActivity.getSharePreferences().getCurrentPhone();
    }

    @Override
    public String getOldPsd() {
        // Trimmed, so leading and trailing spaces typed around the password are dropped.
        return mEditPasswordOld.getText().toString().trim();
    }

    @Override
    public String getNewPsd() {
        return mEditPasswordNew.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return mEditPasswordCode.getText().toString().trim();
    }

    @Override
    public void getCodeComplete(String msg) {
        toast(msg);
    }

    @Override
    public void updatePsdComplete(DataResult result) {
        toast(result.message);
        // Success needs both hasError false and status 0; the message is toasted in every case.
        if (!result.hasError && result.status == 0) {
            MainActivity.getSharePreferences().setPhone("");
            getLoginSharePreferences().setUserName("");
            getLoginSharePreferences().setPassword("");
            // Every activity is finished before LoginActivity starts, so the login screen is left
            // as the only page.
            ActivityManager.finishAllActivities();
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    public void showToast(String msg) {
        toast(msg);
    }

    @Override
    public void startCountDown() {
        // post runs the first tick at once, so the button shows 59 immediately instead of after a
        // second.
        mHandler.post(mRunnable);
    }

    @Override
    protected void onDestroy() {
        // Drops pending ticks so the runnable cannot touch the button after the activity is
        // destroyed.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }


    /**
     * Countdown counter; 60 means idle and is the value getCodes checks.
     */
    private int number = 60;
    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Decrements first: the first tick turns 60 into 59. Each positive value reposts
            // itself one second later, so the 60th tick reaches 0.
            number--;
            if (number > 0) {
                mButtonPasswordCodeButton.setText(number + getStrings(R.string.common_data_action_code_time));
                mButtonPasswordCodeButton.setBackgroundColor(COLOR_GREY);
                mHandler.postDelayed(mRunnable, 1000);
            } else {
                mButtonPasswordCodeButton.setText(getResources().getString(R.string.codeButton));
                mButtonPasswordCodeButton.setBackgroundColor(COLOR_RED);
                number = 60;
                mHandler.removeCallbacks(mRunnable);
            }
        }
    };


}
