/*
 * Validates a password-change form read from an IUpdatePasswordView and sends it through a
 * UserModel, then reports results back to the view. getCode asks for a verification code for the
 * view's phone number. updatePassword checks the old password, the new password and the code,
 * hashes both passwords and submits them. Each success reply is cast to DataResult and passed to a
 * view callback.
 */
package com.prinelia.kuaizhi.model_setting.presenter;

import android.text.TextUtils;

import com.prinelia.kuaizhi.model_setting.view.IUpdatePasswordView;
import com.prinelia.kuaizhi.model_user.model.UserModel;
import com.prinelia.kuaizhi.utils.HttpParams;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.utils.OnHttpCallback;

import io.simi.utils.StringUtils;

public class UpdatePasswordPresenter {
    private IUpdatePasswordView mUpdateMineView;
    private UserModel mUserModel;

    public UpdatePasswordPresenter(IUpdatePasswordView updateMineView) {
        mUpdateMineView = updateMineView;
        mUserModel = new UserModel();
    }

    /**
     * The phone number is not checked here. The view's countdown starts before the request is
     * issued, and on success only the server's message text is passed back to the view.
     */
    public void getCode() {
        String phone = mUpdateMineView.getPhone();
        mUpdateMineView.startCountDown();
        mUserModel.getCode(phone, new OnHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                DataResult entity = (DataResult) object;
                mUpdateMineView.getCodeComplete(entity.message);
            }
        });
    }

    public void updatePassword() {
        String oldPsd = mUpdateMineView.getOldPsd();
        String newPsd = mUpdateMineView.getNewPsd();
        String code = mUpdateMineView.getCode();
        // The checks run in a fixed order and stop at the first failure, so the user sees one
        // toast at a time. For example, a 5-character old password is rejected before the new
        // password is examined.
        if (TextUtils.isEmpty(oldPsd)) {
            mUpdateMineView.showToast("忘记填写旧密码啦");
            return;
        }
        // Both passwords must be 6 to 15 characters inclusive: lengths 6 and 15 pass, lengths 5
        // and 16 fail.
        if (oldPsd.length() > 15 || oldPsd.length() < 6) {
            mUpdateMineView.showToast("旧密码长度不对");
            return;
        }
        if (TextUtils.isEmpty(newPsd)) {
            mUpdateMineView.showToast("忘记填写新密码啦");
            return;
        }
        if (newPsd.length() < 6) {
            mUpdateMineView.showToast("新密码太短很不安全");
            return;
        }
        if (newPsd.length() > 15) {
            mUpdateMineView.showToast("新密码这么长肯定记不住");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            mUpdateMineView.showToast("忘记填写验证码了！");
            return;
        }
        // The code must be exactly six digits. For example, "12a456" passes this length check but
        // fails the numeric check below.
        if (code.length() != 6) {
            mUpdateMineView.showToast("验证码是6位数！");
            return;
        }
        if (!StringUtils.isNumber(code)) {
            mUpdateMineView.showToast("验证码只能是数字！");
            return;
        }

        // The two passwords are compared as plain text before hashing; equal inputs would give
        // equal SHA-256 digests anyway.
        if (oldPsd.equals(newPsd)) {
            mUpdateMineView.showToast("新密码不得与旧密码相同！");
            return;
        }
        HttpParams params = new HttpParams();
        // Both passwords leave the device only as SHA-256 digests from StringUtils, while the
        // verification code is sent as typed.
        params.put("newPassword", StringUtils.encryptSHA256(newPsd));
        params.put("oldPassword", StringUtils.encryptSHA256(oldPsd));
        params.put("validCode", code);
        mUserModel.updatePsd(params, new OnHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                DataResult entity = (DataResult) object;
                // Unlike getCode, this passes the whole DataResult to the view, not just its
                // message.
                mUpdateMineView.updatePsdComplete(entity);
            }
        });
    }
}
