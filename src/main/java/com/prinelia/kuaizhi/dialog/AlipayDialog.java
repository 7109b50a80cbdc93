/*
 * Dialog where the user enters an Alipay account and real name and submits them as a bank record
 * of type 28. While the user types, the account field inserts spaces. submit strips them, checks
 * the account as either an 11-character phone number or an email, checks that the name is not
 * empty, then sends the request through SettingModel.addBanks. The server message is toasted for
 * any result, but only status 0 passes the account to the host CoinActivity and closes the dialog.
 */
package com.prinelia.kuaizhi.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_setting.model.SettingModel;
import com.prinelia.kuaizhi.model_user.activity.CoinActivity;
import com.prinelia.kuaizhi.utils.HttpParams;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.utils.OnHttpCallback;

import io.simi.utils.StringUtils;

public class AlipayDialog extends Dialog implements OnClickListener {

    private long id = -1;   //若为-1则是新添支付宝

    private EditText dialogAlipayNumber;
    private EditText dialogAlipayName;
    protected Button dialogAlipayCancle;
    protected Button dialogAlipaySubmit;

    private CoinActivity mActivity;

    public AlipayDialog(Context context, long id) {
        super(context, R.style.HelperDialogTheme);
        // The context must be a CoinActivity, otherwise this cast throws; submit reports the saved
        // account back to that activity.
        mActivity = (CoinActivity) context;
        this.id = id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alipay);
        dialogAlipayNumber = (EditText) findViewById(R.id.dialogAlipayNumber);
        dialogAlipayName = (EditText) findViewById(R.id.dialogAlipayName);
        dialogAlipayCancle = (Button) findViewById(R.id.dialogAlipayCancle);
        dialogAlipaySubmit = (Button) findViewById(R.id.dialogAlipaySubmit);
        dialogAlipayNumber.addTextChangedListener(mTextWatcher);
        dialogAlipayCancle.setOnClickListener(this);
        dialogAlipaySubmit.setOnClickListener(this);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Inserts a space after the third and seventh characters, grouping a phone number as
            // 3-4-4. Typing 1, 3, 8 ends at index 2 with length 3 and gives "138 "; the eighth
            // character, as in "138 1234", gives "138 1234 ". The setText call re-enters this
            // method with start 0, which matches neither case, so it does not loop.
            if ((start == 2 && s.length() == 3) || (start == 7 && s.length() == 8)) {
                dialogAlipayNumber.setText(s + " ");
                // Moves the cursor past the appended space so typing continues at the end.
                Selection.setSelection(dialogAlipayNumber.getText(), s.length() + 1);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialogAlipayCancle:
                dismiss();
                break;
            case R.id.dialogAlipaySubmit:
                submit();
                break;
        }
    }

    private void submit() {
        // Spaces are removed so the grouping added while typing never reaches validation or the
        // request.
        final String phone = dialogAlipayNumber.getText().toString().trim().replace(" ", "");
        if (TextUtils.isEmpty(phone)) {
            showToast("支付宝账号不得为空！");
        } else {
            // Exactly 11 characters without an @ is checked as a phone number: all digits, starting
            // with 1. Anything else must be an email.
            if (phone.length() == 11 && !phone.contains("@")) {
                if (!phone.startsWith("1") || !StringUtils.isNumber(phone)) {
                    showToast("支付宝账号格式错误(手机号码错误)！");
                    return;
                }
            } else {
                if (!StringUtils.isEmail(phone)) {
                    showToast("支付宝账号格式错误(邮箱地址错误)！");
                    return;
                }
            }
            String name = dialogAlipayName.getText().toString().trim().replace(" ", "");
            if (TextUtils.isEmpty(name)) {
                showToast("支付宝姓名不得为空！");
            } else {
                HttpParams params = new HttpParams();
                params.put("bankType", "28");     //支付宝
                params.put("bankName", "支付宝");
                params.put("bankAccount", phone);
                params.put("realName", name);
                // An id of -1 leaves the id parameter out of the request; any other id is sent.
                if (id != -1) {
                    params.put("id", String.valueOf(id));
                }

                SettingModel mSettingModel = new SettingModel();
                mSettingModel.addBanks(params, new OnHttpCallback<DataResult>() {
                    @Override
                    public void onSuccess(DataResult entity) {
                        showToast(entity.message);
                        // On any status other than 0 the dialog stays open with its input, so the
                        // user can correct it and submit again.
                        if (entity.status == 0) {
                            mActivity.refreshAlipay(phone);
                            dismiss();
                        }
                    }
                });
            }
        }
    }

    private void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
