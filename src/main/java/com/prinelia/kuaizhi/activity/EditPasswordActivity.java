/*
 * Lets the user change the password by entering the old and new passwords and a six-digit
 * verification code requested for the phone number passed in the intent. The code button starts a
 * 60-second countdown held in number and driven by mHandler, and a new code can be requested only
 * once that countdown has reset. codeLogin checks every field locally, in a fixed order that
 * decides which message is shown, and then sends both passwords hashed together with the code in a
 * PUT; on success it sets a result code and finishes. The eye icons keep their shown or hidden
 * state in their view tags.
 */
package com.prinelia.kuaizhi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.kuaizhi.utils.EKZClient;
import com.prinelia.kuaizhi.utils.OnConnectListener;
import com.prinelia.kuaizhi.utils.OnResolveListener;
import com.prinelia.kuaizhi.utils.ResolveHelper;

import io.simi.http.HttpParams;
import io.simi.listener.OnHttpResponseListener;
import io.simi.norm.HTTP;
import io.simi.utils.StringUtils;

/**
 * 修改密码
 */
public class EditPasswordActivity extends BaseActivity implements View.OnClickListener{

    private EditText editPasswordOld;                   //旧密码
    private EditText editPasswordNew;                   //新密码
    private EditText editPasswordCode;                  //验证码
    private ImageView editPasswordOldShow;              //显示和隐藏密码
    private ImageView editPasswordNewShow;
    private Button editPassword;                        //确定
    private Button editPasswordCodeButton;              //发送验证码

    /**
     * Must be 11 characters long and start with 1, which onCreate checks; it is used as the path
     * argument of the code request.
     */
    private String phone;                               //手机号码
    /**
     * Refilled from the code field on each submit.
     */
    private String code;                                //验证码

    /**
     * Gray background while the countdown runs; color2 restores red when it ends.
     */
    private int color1;
    private int color2;
    /**
     * A value of 60 means no countdown is running; getCode sends a request only in that state.
     */
    private int number = 60;                            //剩余时间
    private Handler mHandler = new Handler();
    /**
     * Each run subtracts one second and reschedules itself a second later until number reaches 0,
     * then restores the button and resets number to 60. The first run comes straight from
     * mHandler.post, so the button shows 59 at once and 1 about 58 seconds later.
     */
    private Runnable mRunnale = new Runnable() {
        @Override
        public void run() {
            number -= 1;
            if (number > 0) {
                editPasswordCodeButton.setText(number+"秒重新获取");
                editPasswordCodeButton.setBackgroundColor(color1);
                mHandler.postDelayed(mRunnale, 1000);
            } else {
                editPasswordCodeButton.setText(getResources().getString(R.string.codeButton));
                editPasswordCodeButton.setBackgroundColor(color2);
                number = 60;
                mHandler.removeCallbacks(mRunnale);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_password);

        editPasswordOld = (EditText) findViewById(R.id.editPasswordOld);
        editPasswordNew = (EditText) findViewById(R.id.editPasswordNew);
        editPasswordCode = (EditText) findViewById(R.id.editPasswordCode);
        editPasswordOldShow = (ImageView) findViewById(R.id.editPasswordOldShow);
        editPasswordNewShow = (ImageView) findViewById(R.id.editPasswordNewShow);
        editPassword = (Button) findViewById(R.id.editPassword);
        editPasswordCodeButton = (Button) findViewById(R.id.editPasswordCodeButton);

        editPasswordOldShow.setOnClickListener(this);
        editPasswordNewShow.setOnClickListener(this);
        editPassword.setOnClickListener(this);
        editPasswordCodeButton.setOnClickListener(this);

        setTitle("修改密码");

        color1 = getResources().getColor(R.color.GRAY);
        color2 = getResources().getColor(R.color.RED);

        // The tags hold whether each password is currently shown as plain text; both start hidden
        // (false).
        editPasswordOldShow.setTag(false);
        editPasswordNewShow.setTag(false);

        phone = getIntent().getStringExtra("phone");
        // Without an 11-character number starting with 1 the screen cannot request a code, so it
        // reports an error and closes.
        if (TextUtils.isEmpty(phone) || phone.length() != 11 || !phone.startsWith("1")) {
            ResolveHelper.onError("数据穿越了，请重新打开此页面");
            finish();
        }
    }


    /**
     * 旧密码显示或隐藏
     */
    private void showOld() {
        // Reads the current state from the tag: if the password is shown, masking is restored,
        // otherwise plain text is used; then the tag and the icon are flipped.
        boolean showPassword = (Boolean) editPasswordOldShow.getTag();
        if (showPassword) {
            editPasswordOld.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            editPasswordOld.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        editPasswordOldShow.setTag(!showPassword);
        editPasswordOldShow.setImageResource(showPassword ? R.drawable.password_not_show : R.drawable.password_show);
        // Moves the caret to the end of the text after the input type changes.
        Selection.setSelection(editPasswordOld.getText(), editPasswordOld.getText().length());
    }

    /**
     * 新密码显示或隐藏
     */
    private void showNew() {
        // Same toggle as showOld, applied to the new-password field and its icon.
        boolean showPassword = (Boolean) editPasswordNewShow.getTag();
        if (showPassword) {
            editPasswordNew.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            editPasswordNew.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        editPasswordNewShow.setTag(!showPassword);
        editPasswordNewShow.setImageResource(showPassword ? R.drawable.password_not_show : R.drawable.password_show);
        Selection.setSelection(editPasswordNew.getText(), editPasswordNew.getText().length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editPassword:
                codeLogin();
                break;
            case R.id.editPasswordOldShow:
                showOld();
                break;
            case R.id.editPasswordNewShow:
                showNew();
                break;
            case R.id.editPasswordCodeButton:
                getCode();
                break;
        }
    }

    /**
     * 校验输入并提交修改密码
     */
    private void codeLogin() {
        // Inputs are trimmed, so leading or trailing spaces neither count towards the length nor
        // reach the server.
        String oldPassword = editPasswordOld.getText().toString().trim();
        String newPassword = editPasswordNew.getText().toString().trim();
        code = editPasswordCode.getText().toString().trim();

        if (TextUtils.isEmpty(oldPassword)) {
            ResolveHelper.onFailed("忘记填写旧密码啦");
            return;
        }

        // The old password must be 6 to 15 characters, the same range enforced below for the new
        // one.
        if (oldPassword.length() > 15 || oldPassword.length() < 6) {
            ResolveHelper.onFailed("旧密码长度不对");
            return;
        }

        if (TextUtils.isEmpty(newPassword)){
            ResolveHelper.onFailed("忘记填写新密码啦");
            return;
        }

        if (newPassword.length() < 6) {
            ResolveHelper.onFailed("新密码太短很不安全");
            return;
        }

        if (newPassword.length() > 15) {
            ResolveHelper.onFailed("新密码这么长肯定记不住");
            return;
        }

        if (TextUtils.isEmpty(code)){
            ResolveHelper.onFailed("忘记填写验证码了！");
            return;
        }
        // The code must be exactly six characters long and, as checked next, made only of digits.
        if (code.length() != 6) {
            ResolveHelper.onFailed("验证码是6位数！");
            return;
        }

        if (!StringUtils.isNumber(code)) {
            ResolveHelper.onFailed("验证码只能是数字！");
            return;
        }

        // Compared after trimming, so values that differ only by surrounding spaces count as the
        // same.
        if (oldPassword.equals(newPassword)) {
            ResolveHelper.onFailed("新密码不得与旧密码相同！");
            return;
        }

        // Both passwords are sent as StringUtils.encryptSHA256 results; only the code is sent as
        // typed.
        HttpParams params = new HttpParams();
        params.put("newPassword", StringUtils.encryptSHA256(newPassword));
        params.put("oldPassword", StringUtils.encryptSHA256(oldPassword));
        params.put("validCode", code);

        EKZClient.newTask(HTTP.PUT, EKZClient.URL.UPDATE_PASSWORD, params, new OnHttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                ResolveHelper.onResolve(response, new OnResolveListener() {
                    @Override
                    public void success(String response) {
                        ResolveHelper.onSuccess("密码修改成功，请重新登录！");
                        // The caller receives result code 14000 before this screen closes.
                        setResult(14000);
                        finish();
                    }

                    @Override
                    public void failed(String error) {

                    }

                    @Override
                    public void error(String error) {

                    }
                });
            }

            @Override
            public void onFailure(Exception error) {
                ResolveHelper.onResolveConnect(EKZClient.URL.UPDATE_PASSWORD, error.toString(), new OnConnectListener() {
                    @Override
                    public void connect() {
                        Log.v("==LoginManager==", "connect success");
                    }

                    @Override
                    public void error(String error) {
                        ResolveHelper.onFailed("请检查网络是否正常哦@_@");
                    }
                });
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // Ignores taps while a countdown runs, because number is back at 60 only when the
        // countdown has finished or never started.
        if (number == 60) {
            sendCodeToPhone();
        }
    }

    /**
     * 发送验证码
     */
    private void sendCodeToPhone() {
        EKZClient.newTask(HTTP.GET, EKZClient.URL.VALID_CODE, phone, null, new OnHttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                ResolveHelper.onResolve(response, new OnResolveListener() {
                    @Override
                    public void success(String response) {
                        ResolveHelper.onSuccess("验证码获取成功，请注意查收");
                    }

                    @Override
                    public void failed(String error) {

                    }

                    @Override
                    public void error(String error) {

                    }
                });
            }

            @Override
            public void onFailure(Exception error) {
                ResolveHelper.onResolveConnect(EKZClient.URL.VALID_CODE, error.toString(), new OnConnectListener() {
                    @Override
                    public void connect() {
                        Log.v("==LoginManager==", "connect success");
                    }

                    @Override
                    public void error(String error) {
                        ResolveHelper.onFailed("请检查网络是否正常哦@_@");
                    }
                });
            }

            @Override
            public void onStart() {
                // The countdown starts when the request starts, not when it succeeds, so even a
                // failed request blocks new codes for the full minute.
                mHandler.post(mRunnale);
            }

            @Override
            public void onFinish() {

            }
        });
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
    protected void onDestroy() {
        // Removes pending countdown runs so the runnable does not touch the button after the
        // screen is gone.
        mHandler.removeCallbacks(mRunnale);
        super.onDestroy();
    }
}
