/*
 * Collects a name, a phone number and a remark, checks the number with the server, texts an
 * invitation to it, and then records the invite on the server. Pressing submit runs check(), whose
 * verification GET leads to sendMessage(). The system reports the SMS result as a broadcast to
 * mReceiver, and only a RESULT_OK result triggers submit(). submit() posts the invite and, on
 * success, reloads the host activity and closes the dialog. The phone, name and remark captured in
 * check() are reused by both later steps, and SMS results are heard only between onStart and
 * onStop.
 */
package com.prinelia.kuaizhi.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.activity.InviteRegisterActivity;
import com.prinelia.kuaizhi.utils.EKZClient;
import com.prinelia.kuaizhi.utils.OnResolveListener;
import com.prinelia.kuaizhi.utils.ResolveHelper;

import io.simi.http.HttpParams;
import io.simi.listener.OnHttpResponseListener;
import io.simi.norm.HTTP;

public class InviteRegisterDialog extends Dialog implements View.OnClickListener {


    private EditText dialogInviteName;
    private EditText dialogInviteNumber;
    private EditText dialogInviteRemark;
    private ImageView dialogInvitContacts;
    private Button dialogInviteCancel;
    private Button dialogInviteSubmit;

    private InviteRegisterActivity mActivity;

    /**
     * The context must be an InviteRegisterActivity; for any other context the cast throws
     * ClassCastException.
     */
    public InviteRegisterDialog(Context context) {
        super(context, R.style.HelperDialogTheme);
        mActivity = (InviteRegisterActivity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite_register);

        dialogInviteName = (EditText) findViewById(R.id.dialogInviteName);
        dialogInviteNumber = (EditText) findViewById(R.id.dialogInviteNumber);
        dialogInviteRemark = (EditText) findViewById(R.id.dialogInviteRemark);
        dialogInvitContacts = (ImageView) findViewById(R.id.dialogInvitContacts);
        dialogInviteCancel = (Button) findViewById(R.id.dialogInviteCancel);
        dialogInviteSubmit = (Button) findViewById(R.id.dialogInviteSubmit);

        // The watcher inserts spaces into the number as it is typed, and check() strips them again
        // before validating.
        dialogInviteNumber.addTextChangedListener(mTextWatcher);
        dialogInvitContacts.setOnClickListener(this);
        dialogInviteCancel.setOnClickListener(this);
        dialogInviteSubmit.setOnClickListener(this);

        // The filter gets its action here, and onCreate runs before onStart, so the filter is
        // complete when onStart registers mReceiver with it.
        mIntentFilter.addAction(SEND_SMS_ACTION);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // This registration is paired with the unregister in onStop, so a sent-result broadcast
        // that arrives while the dialog is stopped is never handled and posts no invite.
        getContext().registerReceiver(mReceiver, mIntentFilter);
    }

    @Override
    protected void onStop() {
        super.onStop();
        getContext().unregisterReceiver(mReceiver);
    }

    private final String SEND_SMS_ACTION = "SEND_SMS_ACTION";

    private IntentFilter mIntentFilter = new IntentFilter();

    /**
     * Moves the cursor to the end of the number so further typing appends to it. The views are
     * only looked up in onCreate, so this must run after the dialog is created. Replacing the
     * whole text reports a change at start 0, so the watcher adds no spaces here.
     */
    public void setText(String name, String phone) {
        dialogInviteName.setText(name);
        dialogInviteNumber.setText(phone);
        Selection.setSelection(dialogInviteNumber.getText(), dialogInviteNumber.getText().length());
    }



    /**
     * Reached only from mReceiver after a successful send. It posts the values from the last
     * check(), with the remark sent as fromName and the same invitation text that was texted.
     */
    private void submit() {
        HttpParams params = new HttpParams();
        params.put("phone", phone);
        params.put("toName", name);
        params.put("fromName", remark);
        params.put("msg", getContext().getString(R.string.prinelia_message));
        EKZClient.newTask(HTTP.POST, EKZClient.URL.INVITE_REGISTER, params, new OnHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                ResolveHelper.onResolve(response, new OnResolveListener() {
                    @Override
                    public void success(String response) {
                        mActivity.initDatas();
                        dismiss();
                    }

                    @Override
                    public void failed(String message) {

                    }

                    @Override
                    public void error(String message) {

                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
                System.out.println(e.toString());
                ResolveHelper.onError("发送邀请失败，请检查网络！");
            }

            @Override
            public void onFinish() {

            }
        });
    }


    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The result code is the one the SMS service set on the sent broadcast. Any code other
            // than RESULT_OK reports failure and skips submit(), so nothing is recorded on the
            // server.
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    // 发送成功
                    ResolveHelper.onSuccess("邀请已成功发送啦！");
                    submit();
                    break;
                default:
                    ResolveHelper.onFailed("很遗憾，邀请发送失败了！");
                    break;
            }
        }
    };


    private void sendMessage() {
        // 短信发出后系统以 SEND_SMS_ACTION 广播结果，mReceiver 收到成功后再记录邀请
        PendingIntent sentIntent = PendingIntent.getBroadcast(getContext(), 0, new Intent(SEND_SMS_ACTION), PendingIntent.FLAG_IMMUTABLE);
        // Only a sent intent is supplied, so mReceiver learns whether sending succeeded but gets
        // no delivery report.
        SmsManager.getDefault().sendTextMessage(phone, null, getContext().getString(R.string.prinelia_message), sentIntent, null);
    }

    /**
     * Set by check() and read later from asynchronous callbacks, so they hold the values from the
     * most recent submit press.
     */
    private String phone;
    private String name;
    private String remark;

    private void check() {
        // trim() plus replace removes every space, including those the watcher inserted, so "138
        // 1234 5678" becomes "13812345678".
        phone = dialogInviteNumber.getText().toString().trim().replace(" ", "");
        name = dialogInviteName.getText().toString().trim().replace(" ", "");
        remark = dialogInviteRemark.getText().toString().trim().replace(" ", "");
        if (TextUtils.isEmpty(phone)) {
            ResolveHelper.onFailed("没有填写手机号哟");
        } else if (!phone.startsWith("1") || phone.length() != 11) {
            ResolveHelper.onFailed("手机号码格式不对");
        } else if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(name) || TextUtils.isEmpty(remark)) {
            ResolveHelper.onFailed("信息没有填写完整哟");
        } else {
            // The phone itself is passed here instead of HttpParams, and the SMS goes out only
            // when this lookup comes back clear.
            EKZClient.newTask(HTTP.GET, EKZClient.URL.INVITE_VERIFITY, phone, null, new OnHttpResponseListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String response) {
                    ResolveHelper.onResolve(response, new OnResolveListener() {
                        @Override
                        public void success(String response) {
                            // This is a raw text match on the response. "entity":false leads to
                            // sendMessage(), and any other body is reported as an already
                            // registered number.
                            if (response.contains("\"entity\":false")) {
                                sendMessage();
                            } else {
                                ResolveHelper.onFailed("该号码已经注册过了哟！");
                            }
                        }

                        @Override
                        public void failed(String message) {
                        }

                        @Override
                        public void error(String message) {
                        }
                    });
                }

                @Override
                public void onFailure(Exception e) {
                    ResolveHelper.onError("发送邀请失败，请检查网络！");
                }

                @Override
                public void onFinish() {

                }
            });
        }


    }

    @Override
    public void onClick(View v) {
        // The contact icon hands over to the host activity, cancel closes without sending, and
        // submit starts the validation chain.
        switch (v.getId()) {
            case R.id.dialogInvitContacts:
                mActivity.startForResult();
                break;
            case R.id.dialogInviteCancel:
                dismiss();
                break;
            case R.id.dialogInviteSubmit:
                check();
                break;
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Appends a space after the third and seventh digits as they are typed. The third
            // character typed at index 2 turns "138" into "138 ", and the eighth at index 7 turns
            // "138 1234" into "138 1234 ". The cursor is then placed after the new space; the
            // nested setText reports start 0, so it does not match again.
            if (((start == 2) && (s.length() == 3)) || ((start == 7) && s.length() == 8)) {
                dialogInviteNumber.setText(s + " ");
                Selection.setSelection(dialogInviteNumber.getText(), s.length() + 1);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


}
