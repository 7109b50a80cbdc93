/*
 * Wraps a phone-number lookup in a progress dialog and reports the outcome to a caller-supplied
 * Handler. The constructor takes the shared PhoneHelper. initView must run before checkValidata,
 * because checkValidata shows and dismisses the dialog that initView builds. Either callback
 * closes the dialog and sends one Message: what 288 with the number string, or what 289 with a
 * ValueResponse.
 */
package com.welravia.getphonenumlib;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Description: 获取手机号时显示等待框，并通过Handler返回结果。
 */
public class PhoneClickDialog implements  View.OnClickListener{
    private Context mContext;
    public Dialog dialog;
    private Handler  msgHandle;
    private ProgressDialog proDlg ;
    private PhoneHelper phoneHelper;

    public PhoneClickDialog(Context context, Handler msgHandle){
        this.mContext = context;
        this.msgHandle = msgHandle;
        phoneHelper = PhoneHelper.getInstance(mContext);
    }

    public void initView(){
        proDlg = new ProgressDialog(mContext);
        proDlg.setMessage("请稍等...");
    }

    @Override
    public void onClick(View v) {
    }

    public void checkValidata(){

        PhoneHelper.OnValidataListener validataListener = new PhoneHelper.OnValidataListener() {
            @Override
            public void onValidataSuccess(String mPhoneNum) {
                proDlg.dismiss();
                Message message = new Message();
                message.what = 288;
                message.obj = mPhoneNum;
                msgHandle.sendMessage(message);
            }

            @Override
            public void onValidataFailure(ValueResponse response) {
                proDlg.dismiss();
                Message message = new Message();
                message.what = 289;
                message.obj = response;
                msgHandle.sendMessage(message);
            }
        };

        // Shown before the request starts, so a callback that arrives quickly still finds the
        // dialog on screen to dismiss.
        proDlg.show();
        phoneHelper.getPhone(validataListener);
    }
}
