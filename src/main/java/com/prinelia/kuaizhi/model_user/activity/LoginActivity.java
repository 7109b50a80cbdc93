/*
 * Handles login by phone number and password, or a quick login keyed by the device UUID, through
 * LoginPresenter. The presenter reports back through loginComplete, showToast and the loading
 * dialog methods. The phone and password fields hold the credentials of the last attempt, and
 * loginComplete saves them to login preferences when the status is 0. A "forgot password" link
 * opens FindMyPsdActivity, prefilled when the number field looks complete. A TextWatcher adds
 * spaces as the number is typed, and they are stripped before login.
 */
package com.prinelia.kuaizhi.model_user.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.dialog.LoadingActionDialog;
import com.prinelia.kuaizhi.model_main.activity.MainActivity;
import com.prinelia.kuaizhi.model_user.presenter.LoginPresenter;
import com.prinelia.kuaizhi.model_user.view.ILoginView;
import com.prinelia.kuaizhi.utils.BaseActivity;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.util.DeviceUtil;
import com.prinelia.library.view.ILoadingView;

import io.simi.widget.RectangleButton;

public class LoginActivity extends BaseActivity implements ILoginView ,ILoadingView{

    protected EditText mEditLoginNumber;
    protected EditText mEditLoginPsd;
    protected TextView mTextLoginQuick;
    protected TextView mTextLoginForget;
    protected RectangleButton mButtonLogin;

    private LoadingActionDialog mLoginLoadingDialog;
    private LoginPresenter mLoginPresenter;
    private String phone;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setCheckNetworkConfig(false);

        mLoginPresenter = new LoginPresenter(this);
        // The dialog is created once here and reused by showLoading and dismissLoading for every
        // login attempt.
        mLoginLoadingDialog = new LoadingActionDialog(this,getResources().getString(R.string.loading_login_show));
        initView();

    }

    /**
     * 初始化界面
     */
    private void initView() {
        mEditLoginNumber = (EditText) findViewById(R.id.mLoginNumber);
        mEditLoginPsd = (EditText) findViewById(R.id.mLoginPsd);
        mTextLoginQuick = (TextView) findViewById(R.id.mLoginBlind);
        mTextLoginForget = (TextView) findViewById(R.id.mLoginForget);
        mButtonLogin = (RectangleButton) findViewById(R.id.mLoginButton);
        mButtonLogin.setOnClickListener(v -> {
                    // Spaces added by the watcher are removed, so the presenter gets only the
                    // digits.
                    phone = mEditLoginNumber.getText().toString().trim().replace(" ", "");
                    password = mEditLoginPsd.getText().toString().trim();
                    mLoginPresenter.login(phone, password);
                }
        );

        mTextLoginQuick.setOnClickListener(v -> {
                    // 按设备登录，不保存手机号和密码
                    phone = "";
                    password = "";
                    mLoginPresenter.loginQuick(DeviceUtil.getUUID());
                }
        );
        mTextLoginForget.setOnClickListener(v -> {
                    // The raw text, spaces included, is read here, so the check below looks for
                    // the 13-character formatted form.
                    phone = mEditLoginNumber.getText().toString();
                    password = mEditLoginPsd.getText().toString().trim();
                    String phone = "";
                    // Passes the number on only if it looks like a complete formatted number, such
                    // as "138 1234 5678" (13 characters, starting with "1"); otherwise the reset
                    // screen opens with an empty field.
                    if (!TextUtils.isEmpty(this.phone) && this.phone.length() == 13 && this.phone.startsWith("1")) {
                        phone = this.phone;
                    }
                    FindMyPsdActivity.showClass(this, phone);
                }
        );
        mEditLoginNumber.addTextChangedListener(mTextWatcher);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed here if still showing, so the dialog does not outlive the activity.
        if(mLoginLoadingDialog.isShowing()){
            mLoginLoadingDialog.dismiss();
        }
    }

    @Override
    public void showLoading() {
        mLoginLoadingDialog.show();
    }

    @Override
    public void dismissLoading() {
        if(mLoginLoadingDialog.isShowing()){
            mLoginLoadingDialog.dismiss();
        }
    }

    @Override
    public void loginComplete(DataResult data) {
        // A null result is ignored with no toast.
        if(data != null){
            toast(data.message);
            if(data.status == 0){
                // The saved values are the ones set by the click that started this login, empty
                // strings after a quick login.
                getLoginSharePreferences().setUserName(phone);
                getLoginSharePreferences().setPassword(password);
                MainActivity.showClass(this,data);
            }
        }
    }

    @Override
    public void showToast(String message) {
        // Empty or null messages are dropped, so no blank toast is shown.
        if(!TextUtils.isEmpty(message)) {
            toast(message);
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Same formatting rule as the reset screen: a space after the third and eighth
            // characters, giving the 13-character form that the forgot-password check expects.
            if ((start == 2 && s.length() == 3) || (start == 7 && s.length() == 8)) {
                String text = s + " ";
                mEditLoginNumber.setText(text);
                Selection.setSelection(mEditLoginNumber.getText(), s.length() + 1);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
