/*
 * Changes the account's phone number. It shows the stored current phone, spaces the new number as
 * it is typed, and gives the new phone, password and code to UpdatePhonePresenter through the
 * IUpdatePhoneView getters. One onClick dispatches the eye icon, the code button and the submit
 * button by view id. Code requests are gated by a 60-step Handler countdown. A successful update
 * calls the presenter's logout, and only a successful logoutComplete clears the saved credentials,
 * finishes all activities and opens LoginActivity.
 */
package com.prinelia.kuaizhi.model_setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_main.activity.MainActivity;
import com.prinelia.kuaizhi.model_setting.presenter.UpdatePhonePresenter;
import com.prinelia.kuaizhi.model_setting.view.IUpdatePhoneView;
import com.prinelia.kuaizhi.model_user.activity.LoginActivity;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.manager.ActivityManager;

public class UpdatePhoneActivity extends BaseActivity implements View.OnClickListener, IUpdatePhoneView {

    private UpdatePhonePresenter mPresenter;

    /**
     * Current phone that has passed the onCreate check; getPhone returns it without spaces.
     */
    private String phone;
    protected EditText editPhoneOld;
    protected EditText editPhoneNew;
    protected EditText editPhonePsd;
    protected EditText editPhoneCode;
    protected ImageView editPhonePsdShow;
    protected Button editPhone;
    protected Button editPhoneCodeButton;

    /**
     * color1 (GRAY) is the code button background while counting, and color2 (RED) is its idle
     * background.
     */
    private int color1, color2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_phone);
        setTitle("修改手机");

        // Created before findViews wires the click listener, so onClick never sees a null
        // presenter.
        mPresenter = new UpdatePhonePresenter(this);

        findViews();

        color1 = getResources().getColor(R.color.GRAY);
        color2 = getResources().getColor(R.color.RED);
        // Seeds the tag that show() unboxes; without it the first eye-icon click would fail on a
        // null tag.
        editPhonePsdShow.setTag(false);

        phone = MainActivity.getSharePreferences().getCurrentPhone();
        // The return skips the formatting below. The 11-character check also guarantees the string
        // is long enough for the insert at index 8.
        if (TextUtils.isEmpty(phone) || phone.length() != 11 || !phone.startsWith("1")) {
            toast("数据穿越了，请重新打开此页面");
            finish();
            return;
        }
        // For example, "12345678901" becomes "123 45678901" after the first insert and "123 4567
        // 8901" after the second, a 3-4-4 grouping.
        StringBuffer sb = new StringBuffer(phone);
        sb.insert(3, " ");
        sb.insert(8, " ");
        editPhoneOld.setText(sb.toString());
        // The watcher goes only on the new-phone field, and only after the old field is filled.
        editPhoneNew.addTextChangedListener(mTextWatcher);
        Selection.setSelection(editPhoneOld.getText(), sb.length());
    }

    private void findViews() {
        editPhoneOld = findViewById(R.id.editPhoneOld);
        editPhoneNew = findViewById(R.id.editPhoneNew);
        editPhonePsd = findViewById(R.id.editPhonePsd);
        editPhoneCode = findViewById(R.id.editPhoneCode);
        editPhonePsdShow = findViewById(R.id.editPhonePsdShow);
        editPhone = findViewById(R.id.editPhone);
        editPhoneCodeButton = findViewById(R.id.editPhoneCodeButton);

        editPhonePsdShow.setOnClickListener(this);
        editPhone.setOnClickListener(this);
        editPhoneCodeButton.setOnClickListener(this);
    }

    /**
     * Same toggle as in the password screen: input type 129 when the tag is true, plain text
     * otherwise, then the tag and icon flip.
     */
    private void show() {
        boolean show = (boolean) editPhonePsdShow.getTag();
        editPhonePsd.setInputType(show ? 129 : InputType.TYPE_CLASS_TEXT);
        editPhonePsdShow.setTag(!show);
        editPhonePsdShow.setImageResource(show ? R.drawable.password_not_show : R.drawable.password_show);
        Selection.setSelection(editPhonePsd.getText(), editPhonePsd.getText().length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editPhonePsdShow:
                show();
                break;
            case R.id.editPhoneCodeButton:
                getCodes();
                break;
            case R.id.editPhone:
                mPresenter.updatePhone();
                break;
        }
    }

    private void getCodes() {
        // Requests a code only when no countdown is running (number back at 60).
        if (number == 60) {
            mPresenter.getCode();
        }
    }

    @Override
    public String getPhone() {
        return phone;
    }

    @Override
    public String getNewPhone() {
        // Strips the spaces the watcher inserts, so "123 4567 8901" is returned as "12345678901".
        return editPhoneNew.getText().toString().trim().replace(" ", "");
    }

    @Override
    public String getCode() {
        return editPhoneCode.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return editPhonePsd.getText().toString().trim();
    }

    @Override
    public void updatePhoneComplete(DataResult result) {
        toast(result.message);
        // A successful update does not clear credentials itself; that waits for logoutComplete.
        if (!result.hasError && result.status == 0) {
            mPresenter.logout();
        }

    }

    @Override
    public void showToast(String msg) {
        toast(msg);
    }

    @Override
    public void startCountDown() {
        // The first tick runs at once, taking the button label straight to 59.
        mHandler.post(mRunnale);
    }

    @Override
    public void getCodeComplete(DataResult result) {
        toast(result.message);
    }

    @Override
    public void logoutComplete(DataResult result) {
        toast(result.message);
        // Same success test as the update: hasError false and status 0 before wiping the phone,
        // user name and password.
        if (!result.hasError && result.status == 0) {
            MainActivity.getSharePreferences().setPhone("");
            getLoginSharePreferences().setUserName("");
            getLoginSharePreferences().setPassword("");
            ActivityManager.finishAllActivities();
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * 60 marks the idle state checked by getCodes.
     */
    private int number = 60;
    private Handler mHandler = new Handler();
    private Runnable mRunnale = new Runnable() {
        @Override
        public void run() {
            // Decrements, then reposts every 1000 ms while positive; the 60th tick reaches 0.
            number--;
            if (number > 0) {
                editPhoneCodeButton.setText(number + "秒重新获取");
                editPhoneCodeButton.setBackgroundColor(color1);
                mHandler.postDelayed(mRunnale, 1000);
            } else {
                // Restores the label and idle colour, and resets number to 60 so a new code can be
                // requested.
                editPhoneCodeButton.setText(getResources().getString(R.string.codeButton));
                editPhoneCodeButton.setBackgroundColor(color2);
                number = 60;
                mHandler.removeCallbacks(mRunnale);
            }
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Appends a space after the third and seventh characters as they are typed. For
            // example, typing the third digit gives start 2 and "123", which becomes "123 " with
            // the cursor at 4. Reaching "123 4567" then adds a second space. The setText call
            // fires this method again with start 0, so the condition does not match twice.
            if ((start == 2 && s.length() == 3) || (start == 7 && s.length() == 8)) {
                editPhoneNew.setText(s + " ");
                Selection.setSelection(editPhoneNew.getText(), s.length() + 1);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onDestroy() {
        // Cancels pending countdown ticks before the views go away.
        mHandler.removeCallbacks(mRunnale);
        super.onDestroy();
    }



}
