/*
 * Handles changing the account's phone number, validating input from an IUpdatePhoneView and
 * issuing requests through a UserModel. getCode checks the new number and requests a code for it.
 * updatePhone checks the password, new number and code, then submits them together with the old
 * number. logout signs the user out. Each success reply is cast to DataResult and handed to the
 * matching view callback.
 */
package com.prinelia.kuaizhi.model_setting.presenter;

import android.text.TextUtils;

import com.prinelia.kuaizhi.model_setting.view.IUpdatePhoneView;
import com.prinelia.kuaizhi.model_user.model.UserModel;
import com.prinelia.kuaizhi.utils.HttpParams;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.utils.OnHttpCallback;

import io.simi.utils.StringUtils;

public class UpdatePhonePresenter {
    private IUpdatePhoneView mUpdatePhoneView;
    private UserModel mUserModel;

    public UpdatePhonePresenter(IUpdatePhoneView updatePhoneView) {
        mUpdatePhoneView = updatePhoneView;
        mUserModel = new UserModel();
    }

    public void getCode() {
        String phone = mUpdatePhoneView.getPhone();
        String newPhone = mUpdatePhoneView.getNewPhone();
        // TextUtils.isEmpty treats both null and "" as empty, so either case gives the
        // missing-number toast.
        if (newPhone == null || TextUtils.isEmpty(newPhone)) {
            mUpdatePhoneView.showToast("未填写新手机号");
        } else {
            // A valid new number is 11 digits starting with 1. For example, 13812345678 passes,
            // while 1381234567 (10 digits) and 23812345678 fail.
            if (!StringUtils.isNumber(newPhone) || newPhone.length() != 11 || !newPhone.startsWith("1")) {
                mUpdatePhoneView.showToast("新手机号格式错误");
            } else if (phone.endsWith(newPhone)) {
                mUpdatePhoneView.showToast("新手机号不能与旧手机号相同");
            } else {
                // The countdown starts only after validation passes. The code is requested for the
                // new number through getInviteCode.
                mUpdatePhoneView.startCountDown();
                mUserModel.getInviteCode(newPhone, new OnHttpCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        DataResult entity = (DataResult) object;
                        mUpdatePhoneView.getCodeComplete(entity);
                    }
                });
            }
        }
    }

    /**
     * Checks stop at the first failure. Here the new number's length and leading 1 get separate
     * toasts, and its digits are not checked for being numeric.
     */
    public void updatePhone() {
        String phone = mUpdatePhoneView.getPhone();
        String newPhone = mUpdatePhoneView.getNewPhone();
        String password = mUpdatePhoneView.getPassword();
        String code = mUpdatePhoneView.getCode();
        if (TextUtils.isEmpty(password)) {
            mUpdatePhoneView.showToast("忘记填写帐号密码啦");
            return;
        }
        // The password must be 6 to 15 characters inclusive.
        if (password.length() > 15 || password.length() < 6) {
            mUpdatePhoneView.showToast("密码长度不对");
            return;
        }
        if (TextUtils.isEmpty(newPhone)) {
            mUpdatePhoneView.showToast("忘记填写新手机啦");
            return;
        }
        if (newPhone.length() != 11) {
            mUpdatePhoneView.showToast("手机长度不对");
            return;
        }
        if (!newPhone.startsWith("1")) {
            mUpdatePhoneView.showToast("手机号码肯定1开头");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            mUpdatePhoneView.showToast("忘记填写验证码了");
            return;
        }
        if (code.length() != 6) {
            mUpdatePhoneView.showToast("验证码是6位数");
            return;
        }
        if (!StringUtils.isNumber(code)) {
            mUpdatePhoneView.showToast("验证码只能是数字");
            return;
        }
        // The old and new numbers are compared with equals, so the phone value from the view must
        // be non-null at this point.
        if (phone.equals(newPhone)) {
            mUpdatePhoneView.showToast("新手机不得与旧手机相同");
            return;
        }
        HttpParams params = new HttpParams();
        params.put("oldPhone", phone);
        params.put("newPhone", newPhone);
        // The password is sent as a SHA-256 digest, and the code is sent as typed under the key
        // newValdCode.
        params.put("password", StringUtils.encryptSHA256(password));
        params.put("newValdCode", code);
        mUserModel.updatePhone(params, new OnHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                DataResult entity = (DataResult) object;
                mUpdatePhoneView.updatePhoneComplete(entity);
            }
        });
    }

    /**
     * Needs no input from the view; on success the DataResult is forwarded to logoutComplete.
     */
    public void logout() {
        mUserModel.logout(new OnHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                DataResult entity = (DataResult) object;
                mUpdatePhoneView.logoutComplete(entity);
            }
        });
    }
}
