/*
 * Drives the phone-binding screen. getCode and bindPhone read input from IBindPhoneView, validate
 * it and show a toast for the first failed check; otherwise they call UserModel and hand the
 * result to the view's matching completion method. bindPhone keeps the unhashed password it sent
 * in mPassword, and login then reuses it. So a login after a bind uses that password even when the
 * user left the field blank.
 */
package com.prinelia.kuaizhi.model_setting.presenter;

import android.text.TextUtils;

import com.prinelia.kuaizhi.model_setting.view.IBindPhoneView;
import com.prinelia.kuaizhi.model_user.model.UserModel;
import com.prinelia.kuaizhi.utils.HttpParams;

import io.simi.utils.StringUtils;

import java.util.UUID;

public class BindPhonePresenter {

    private IBindPhoneView mBindPhoneView;
    private UserModel mUserModel;
    private String mPassword;

    public BindPhonePresenter(IBindPhoneView view){
        mBindPhoneView = view;
        mUserModel = new UserModel();
    }

    //获取验证码
    public void getCode(){
        String phone = mBindPhoneView.getPhone();
        if(phone==null || TextUtils.isEmpty(phone)){
            mBindPhoneView.showToast("未填写新手机号");
            return;
        }
        // The phone must be non-empty, all digits, exactly 11 characters long and start with "1"
        // before a code is requested.
        if(!StringUtils.isNumber(phone)||phone.length()!=11||!phone.startsWith("1")){
            mBindPhoneView.showToast("新手机号格式错误");
            return;
        }
        // The countdown starts as soon as validation passes, before the code request is made.
        mBindPhoneView.startCountDown();
        mUserModel.getInviteCode(phone, entity -> mBindPhoneView.getCodeComplete(entity));
    }


    public void bindPhone() {
        String phone = mBindPhoneView.getPhone();
        String password = mBindPhoneView.getPassword();
        String code = mBindPhoneView.getCode();
        String recommendUserId = mBindPhoneView.getRecommendUserId();

        // The checks run in this order, and only the first failing one shows its toast.
        if(TextUtils.isEmpty(phone)){
            mBindPhoneView.showToast("忘记填写手机号啦");
        }else if(phone.length() != 11){
            mBindPhoneView.showToast("手机长度不对");
        }else if(!phone.startsWith("1")){
            mBindPhoneView.showToast("手机号码肯定1开头");
        }
        else if(TextUtils.isEmpty(code)){
            mBindPhoneView.showToast("忘记填写验证码了");
        }else if(code.length() != 6){
            mBindPhoneView.showToast("验证码是6位数");
        }
        else if(!StringUtils.isNumber(code)){
            mBindPhoneView.showToast("验证码只能是数字");
        }
        else{
            HttpParams params = new HttpParams();
            params.put("tel",phone);
            params.put("validCode",code);
            // A blank password is replaced by a random UUID, so the bind request always carries a
            // SHA-256 password. The unhashed value is kept for login.
            if(!TextUtils.isEmpty(password)){
                params.put("password", StringUtils.encryptSHA256(password));
            }else{
                password = UUID.randomUUID().toString();
                params.put("password", StringUtils.encryptSHA256(password));
            }
            mPassword = password;

            if(!recommendUserId.equals("")){
                params.put("recommendUserId", recommendUserId);
            }
            mUserModel.bindPhone(params,entity -> mBindPhoneView.bindPhoneComplete(entity));
        }
    }


    public void logout(){
        mUserModel.logout(entity -> mBindPhoneView.logoutComplete(entity));
    }


    public void login(){
        String username = mBindPhoneView.getPhone();
        // After a bind, the password that bind sent (typed or random); before one, the typed one.
        String password = mPassword != null ? mPassword : mBindPhoneView.getPassword();
        HttpParams params = new HttpParams();
        params.put("username",username);
        params.put("password",password);
        mUserModel.login(params,entity -> mBindPhoneView.loginComplete(entity));
    }

}
