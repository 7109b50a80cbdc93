/*
 * Drives a password-reset screen: the user enters a phone number, asks for a verification code,
 * types a new password and submits. Button clicks go to FindMyPsdPresenter, which reports back
 * through getCodeComplete and updatePasswordComplete. A successful code request starts a
 * one-second countdown on the shared Handler, and the shared counter field blocks new requests
 * while it runs. A TextWatcher inserts spaces into the number as it is typed, and the spaces are
 * stripped again before any request.
 */
package com.prinelia.kuaizhi.model_user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_user.presenter.FindMyPsdPresenter;
import com.prinelia.kuaizhi.model_user.view.IFindMyPsdView;
import com.prinelia.kuaizhi.utils.BaseParamActivity;
import com.prinelia.library.data.model.DataResult;

public class FindMyPsdActivity extends BaseParamActivity implements IFindMyPsdView {

    private static final int COLOR_RED = 0xFFF36C60;
    private static final int COLOR_GREY = 0xFF6A6A6A;

    /**
     * Countdown seconds; exactly 60 means no countdown is running and a new code may be requested.
     */
    private int number = 60;
    protected EditText mFindNumberEdit;
    protected EditText mFindPsdEdit;
    protected EditText mFindCodeEdit;
    protected ImageView mFindPsdShowImg;
    protected Button mFindCodeButton;
    protected Button mFindButton;
    protected String code;
    protected String phone;
    protected String password;

    private Handler mHandler = new Handler();
    private FindMyPsdPresenter mFindMyPsdPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);

        setTitle(getStrings(R.string.user_find_psd_activity_title));
        mFindMyPsdPresenter = new FindMyPsdPresenter(this);
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick so the Runnable does not touch this activity's views
        // after destroy.
        mHandler.removeCallbacks(mRunnable);
        super.onDestroy();
    }

    /**
     * show intent
     */
    public static void showClass(Activity paramsActivity, String param) {
        // The number goes in the "phone" extra, the same key onInitParams reads back.
        Intent localIntent = new Intent(paramsActivity, FindMyPsdActivity.class);
        localIntent.putExtra("phone", param);
        paramsActivity.startActivity(localIntent);
    }

    @Override
    protected void onInitParams(Bundle savedInstanceState) {
        // Falls back to an empty string when no "phone" value is present, so setText in initView
        // always gets a non-null value.
        phone = savedInstanceState.getString("phone", "");
    }

    private void initView() {
        mFindNumberEdit = (EditText) findViewById(R.id.mFindNumber);
        mFindPsdEdit = (EditText) findViewById(R.id.mFindPsd);
        mFindCodeEdit = (EditText) findViewById(R.id.mFindCode);
        mFindPsdShowImg = (ImageView) findViewById(R.id.mFindPsdShow);
        mFindButton = (Button) findViewById(R.id.mFindButton);
        mFindCodeButton = (Button) findViewById(R.id.mFindCodeButton);

        mFindPsdShowImg.setOnClickListener(v -> {
                    show();
                }
        );
        mFindButton.setOnClickListener(v -> {
                    updatePassword();
                }
        );
        mFindCodeButton.setOnClickListener(v -> {
                    getCode();
                }
        );

        // The tag holds the current "password visible" flag; show() casts it to Boolean, so it
        // must be set before the first click.
        mFindPsdShowImg.setTag(false);
        mFindNumberEdit.addTextChangedListener(mTextWatcher);
        // setText reports start 0 to the watcher, so a prefilled number gets no extra spaces here.
        mFindNumberEdit.setText(phone);
        Selection.setSelection(mFindPsdEdit.getText(), mFindPsdEdit.getText().length());
        Selection.setSelection(mFindNumberEdit.getText(), mFindNumberEdit.getText().length());
    }

    /**
     * 设置可见
     */
    private void show() {
        boolean isShow = (Boolean) mFindPsdShowImg.getTag();
        // The two input types are chosen by the flag before it is flipped, so each click switches
        // the field between them.
        mFindPsdEdit.setInputType(!isShow ? 0x00000001 : 0x00000081);
        mFindPsdShowImg.setTag(!isShow);
        mFindPsdShowImg.setImageResource(isShow ? R.drawable.password_not_show : R.drawable.password_show);
        // Changing the input type can move the cursor, so it is put back at the end of the text.
        Selection.setSelection(mFindPsdEdit.getText(), mFindPsdEdit.getText().length());
    }

    /**
     * update password
     */
    private void updatePassword() {
        code = mFindCodeEdit.getText().toString().trim();
        // Removes the display spaces, so "138 1234 5678" is sent as "13812345678".
        phone = mFindNumberEdit.getText().toString().trim().replace(" ", "");
        password = mFindPsdEdit.getText().toString().trim();
        mFindMyPsdPresenter.resetPassword(phone, password, code);
    }

    private void getCode() {
        // Ignores taps while a countdown is running, that is while number is below 60.
        if (number == 60) {
            String phone = mFindNumberEdit.getText().toString().trim().replace(" ", "");
            mFindMyPsdPresenter.getCode(phone);
        }
    }

    @Override
    public void getCodeComplete(String data) {
        // An empty result or the literal text "null" shows nothing and starts no countdown.
        if (TextUtils.isEmpty(data) || data.equals("null")) {
            return;
        }
        toast(data);
        mHandler.post(mRunnable);
    }

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The first tick runs at once, so the button shows "59秒重新获取" right away, then counts
            // down once per second.
            number--;
            if (number > 0) {
                String text = number + "秒重新获取";
                mFindCodeButton.setText(text);
                mFindCodeButton.setBackgroundColor(COLOR_GREY);
                mHandler.postDelayed(mRunnable, 1000);
            } else {
                mFindCodeButton.setText(getResources().getString(R.string.codeButton));
                mFindCodeButton.setBackgroundColor(COLOR_RED);
                // Resetting to 60 lets getCode send a request again.
                number = 60;
                mHandler.removeCallbacks(mRunnable);
            }
        }
    };

    @Override
    public void updatePasswordComplete(DataResult data) {
        toast(data.message);
        // Closes the screen only when there is no error and the status is 0; otherwise the user
        // stays to correct the input.
        if (!data.hasError && data.status == 0) {
            finish();
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Adds a space once the third and the eighth characters are typed. For example "138"
            // becomes "138 " and "138 1234" becomes "138 1234 ", giving 13 characters for 11
            // digits. The setText call below fires this method again with start 0, so it does not
            // loop.
            if ((start == 2 && s.length() == 3) || (start == 7 && s.length() == 8)) {
                String text = s + " ";
                mFindNumberEdit.setText(text);
                Selection.setSelection(mFindNumberEdit.getText(), s.length() + 1);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
