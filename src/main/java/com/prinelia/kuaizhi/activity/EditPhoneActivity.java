/*
 * Lets the user replace the account's phone number. The old number arrives as an intent extra, is
 * checked and shown with spaces, and the user then types a new number, the account password and a
 * six-digit verification code. Tapping the code button requests a code for the new number and
 * starts a 60-second countdown; a Handler and a self-reposting Runnable share the number counter,
 * and getCode only sends a request while that counter sits at its reset value of 60. Submitting
 * checks every field and sends a PUT with the SHA-256 hash of the password; on success it returns
 * an "edited" flag to the caller and closes.
 */
package com.prinelia.kuaizhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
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

public class EditPhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText editPhoneOld;
    private EditText editPhoneNew;
    private EditText editPhonePsd;
    private EditText editPhoneCode;
    private ImageView editPhonePsdShow;
    private Button editPhone;
    private Button editPhoneCodeButton;
    /**
     * Old phone number from the intent extra; once onCreate's check passes it holds 11 characters
     * starting with "1", and both submit paths compare against it.
     */
    private String phone;
    private String code;
    /**
     * Seconds left on the code-request countdown; 60 means idle, and that is the value getCode
     * tests before allowing another request.
     */
    private int number = 60;
    /**
     * color1 (gray) is the button background while counting down, and color2 (red) is the
     * background once the countdown resets.
     */
    private int color1;
    private int color2;

    private Handler mHandler = new Handler();
    /**
     * Each run decrements number and, while it is still positive, updates the label and reposts
     * itself one second later. Starting from 60 the label shows 59, 58, ... 1; on the run that
     * reaches 0 the text and colour are restored and number returns to 60, so getCode accepts a
     * new request.
     */
    private Runnable mRunnale = new Runnable() {
        @Override
        public void run() {
            number--;
            if (number > 0) {
                editPhoneCodeButton.setText(number + "秒重新获取");
                editPhoneCodeButton.setBackgroundColor(color1);
                mHandler.postDelayed(mRunnale, 1000);
            } else {
                editPhoneCodeButton.setText(getResources().getString(R.string.codeButton));
                editPhoneCodeButton.setBackgroundColor(color2);
                number = 60;
                mHandler.removeCallbacks(mRunnale);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_phone);
        editPhoneOld = (EditText) findViewById(R.id.editPhoneOld);
        editPhoneNew = (EditText) findViewById(R.id.editPhoneNew);
        editPhonePsd = (EditText) findViewById(R.id.editPhonePsd);
        editPhoneCode = (EditText) findViewById(R.id.editPhoneCode);
        editPhonePsdShow = (ImageView) findViewById(R.id.editPhonePsdShow);
        editPhone = (Button) findViewById(R.id.editPhone);
        editPhoneCodeButton = (Button) findViewById(R.id.editPhoneCodeButton);
        editPhonePsdShow.setOnClickListener(this);
        editPhone.setOnClickListener(this);
        editPhoneCodeButton.setOnClickListener(this);
        setTitle("修改手机");
        this.color1 = getResources().getColor(R.color.GRAY);
        this.color2 = getResources().getColor(R.color.RED);
        // The tag holds the visibility state that show() reads and casts to boolean, so it must be
        // set before the first click.
        editPhonePsdShow.setTag(false);
        phone = getIntent().getStringExtra("phone");
        // An unusable extra ends the activity before any handler can rely on phone, since
        // codeLogin and sendCodeToPhone both dereference it.
        if (TextUtils.isEmpty(phone) || phone.length() != 11 || !phone.startsWith("1")) {
            ResolveHelper.onError("数据穿越了，请重新打开此页面");
            finish();
            return;
        }
        // Formats the number as 3-4-4 groups, so "13812345678" becomes "138 1234 5678"; the second
        // insert is at 8 because the first space has already shifted the later characters by one.
        StringBuffer buffer = new StringBuffer(phone);
        buffer.insert(3, " ");
        buffer.insert(8, " ");
        editPhoneOld.setText(buffer.toString());
        editPhoneNew.addTextChangedListener(mTextWatcher);
        Selection.setSelection(editPhoneOld.getText(), buffer.length());
    }

    // 点击显示密码后，改变相关状态
    private void show() {
        // isShow is the state before this click; the input type, the tag and the icon are all
        // switched to the opposite state.
        boolean isShow = (boolean) editPhonePsdShow.getTag();
        editPhonePsd.setInputType(!isShow ? InputType.TYPE_CLASS_TEXT
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editPhonePsdShow.setTag(!isShow);
        editPhonePsdShow.setImageResource(isShow ? R.drawable.password_not_show
                : R.drawable.password_show);
        // Changing the input type resets the cursor, so it is moved back to the end of the
        // password.
        Selection.setSelection(editPhonePsd.getText(), editPhonePsd.getText().length());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editPhonePsdShow:
                show();
                break;
            case R.id.editPhone:
                codeLogin();
                break;
            case R.id.editPhoneCodeButton:
                getCode();
                break;
            default:
                break;
        }
    }

    /**
     * Inserts a space after the 3rd and 7th digits while the user types the new number, giving the
     * same "138 1234 5678" grouping as the old number.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // start 2 with length 3 means the third character was just typed at the end, and start
            // 7 with length 8 means the eighth. The setText call re-enters this method, but the
            // new length of 4 or 9 no longer matches, so it does not loop. Deleting from "138 " to
            // "138" gives start 3, which does not match either.
            if ((start == 2 && s.length() == 3) || (start == 7 && s.length() == 8)) {
                editPhoneNew.setText(s + " ");
                // Places the cursor after the inserted space so typing continues at the end.
                Selection.setSelection(editPhoneNew.getText(), s.length() + 1);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    // 校验输入并提交手机号修改
    private void codeLogin() {
        String password = editPhonePsd.getText().toString().trim();
        // The spaces added by the watcher are stripped so that the length check counts digits
        // only.
        String newPhone = editPhoneNew.getText().toString().trim().replace(" ", "");
        code = editPhoneCode.getText().toString().trim();
        // The checks run in order, only the first failing one is reported, and the request is sent
        // only when all of them pass. The password must be 6 to 15 characters after trimming, the
        // new number 11 characters starting with "1" and different from the old one, and the code
        // exactly six digits.
        if (TextUtils.isEmpty(password)) {
            ResolveHelper.onFailed("忘记填写帐号密码啦");
        } else if (password.length() > 15 || password.length() < 6) {
            ResolveHelper.onFailed("密码长度不对");
        } else if (TextUtils.isEmpty(newPhone)) {
            ResolveHelper.onFailed("忘记填写新手机啦");
        } else if (newPhone.length() != 11) {
            ResolveHelper.onFailed("手机长度不对");
        } else if (!newPhone.startsWith("1")) {
            ResolveHelper.onFailed("手机号码肯定1开头");
        } else if (TextUtils.isEmpty(code)) {
            ResolveHelper.onFailed("忘记填写验证码了！");
        } else if (code.length() != 6) {
            ResolveHelper.onFailed("验证码是6位数！");
        } else if (!StringUtils.isNumber(code)) {
            ResolveHelper.onFailed("验证码只能是数字！");
        } else if (phone.equals(newPhone)) {
            ResolveHelper.onFailed("新手机不得与旧手机相同！");
        } else {
            HttpParams params = new HttpParams();
            params.put("oldPhone", phone);
            params.put("newPhone", newPhone);
            // Only the SHA-256 hash of the password, computed by StringUtils, goes into the
            // request.
            params.put("password", StringUtils.encryptSHA256(password));
            params.put("newValdCode", code);
            EKZClient.newTask(HTTP.PUT, EKZClient.URL.CHANGE_PHONE, params, new OnHttpResponseListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String httpResult) {
                    ResolveHelper.onResolve(httpResult, new OnResolveListener() {
                        @Override
                        public void success(String successMessage) {
                            // On success the result intent carries "edited"=true with result code
                            // 13000, so the caller can react to the number change, and this screen
                            // closes.
                            ResolveHelper.onSuccess("手机修改成功，请重新登录！");
                            Intent intent = new Intent(EditPhoneActivity.this, MainActivity.class);
                            intent.putExtra("edited", true);
                            setResult(13000, intent);
                            finish();
                        }

                        @Override
                        public void failed(String failedMessage) {
                        }

                        @Override
                        public void error(String errorMessage) {
                        }
                    });
                }

                @Override
                public void onFailure(Exception exception) {
                    // A transport error is logged and reported as a network problem; a server
                    // answer that reaches failed or error shows nothing from this screen.
                    ResolveHelper.e(exception.toString());
                    ResolveHelper.onError("请检查网络是否通畅");
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    /**
     * While the countdown runs, number is below 60, so taps on the code button are ignored.
     */
    private void getCode() {
        if (number == 60) {
            sendCodeToPhone();
        }
    }

    private void sendCodeToPhone() {
        String newPhone = editPhoneNew.getText().toString().trim().replace(" ", "");
        if (newPhone == null || TextUtils.isEmpty(newPhone)) {
            ResolveHelper.onFailed("未填写新手机号");
        } else if (!StringUtils.isNumber(newPhone) || newPhone.length() != 11 || !newPhone.startsWith("1")) {
            ResolveHelper.onFailed("新手机号格式错误");
        } else if (newPhone.endsWith(phone)) {
            ResolveHelper.onFailed("新手机号不能与旧手机号相同");
        } else {
            EKZClient.newTask(HTTP.GET, EKZClient.URL.VALID_CODE, newPhone, null, new OnHttpResponseListener() {
                @Override
                public void onStart() {
                    // The countdown starts when the request starts, not when it succeeds, so it
                    // also runs when the request later fails.
                    mHandler.post(mRunnale);
                }

                @Override
                public void onSuccess(String httpResult) {
                    ResolveHelper.onResolve(httpResult, new OnResolveListener() {
                        @Override
                        public void success(String successMessage) {
                            ResolveHelper.onSuccess("验证码获取成功，请注意查收");
                        }

                        @Override
                        public void failed(String failedMessage) {
                        }

                        @Override
                        public void error(String errorMessage) {
                        }
                    });
                }

                @Override
                public void onFailure(Exception exception) {
                    // A transport failure is handed to ResolveHelper.onResolveConnect with the
                    // code endpoint and the exception text; its error callback shows a network
                    // message, while connect only logs.
                    ResolveHelper.onResolveConnect(EKZClient.URL.VALID_CODE, exception.toString(), new OnConnectListener() {
                        @Override
                        public void connect() {
                            Log.v("==LoginManager==", "connect success");
                        }

                        @Override
                        public void error(String errorMessage) {
                            ResolveHelper.onFailed("请检查网络是否正常哦@_@");
                        }
                    });
                }

                @Override
                public void onFinish() {

                }
            });
        }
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
        // Removing pending callbacks stops the countdown from touching the button after the
        // activity is destroyed.
        mHandler.removeCallbacks(mRunnale);
        super.onDestroy();
    }
}
