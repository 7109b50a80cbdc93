/*
 * Validates input for the password-reset flow and drives two requests: sending a verification code
 * to a phone number, and resetting the password with that code. Each method runs its checks in a
 * fixed order and stops at the first failure, reporting a localized message to the view. Only
 * input that passes every check reaches the user model, whose asynchronous callback then forwards
 * the server's reply to the same view method that receives local errors.
 */
package com.prinelia.kuaizhi.model_user.presenter;

import android.text.TextUtils;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_user.model.UserModel;
import com.prinelia.kuaizhi.model_user.view.IFindMyPsdView;
import com.prinelia.kuaizhi.utils.HttpParams;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.utils.OnHttpCallback;
import com.prinelia.library.presenter.BasePresenter;

import io.simi.utils.StringUtils;

public class FindMyPsdPresenter extends BasePresenter{

    private IFindMyPsdView mFindMyPsdView;
    private UserModel mUserModel;

    public FindMyPsdPresenter(IFindMyPsdView findMyPsdView){
        mFindMyPsdView = findMyPsdView;
        mUserModel = new UserModel();
    }

    /**
     * The checks run in this order: empty, then exactly 11 characters, then a leading "1". Digits
     * are not checked here, so "1abcdefghij" passes and is sent. Local errors and the server reply
     * both reach the view through getCodeComplete as plain message strings.
     */
    public void getCode(String phone){
        if(TextUtils.isEmpty(phone)){
            mFindMyPsdView.getCodeComplete(getString(R.string.loading_login_username_empty));
        }else if(phone.length() != 11) {
            mFindMyPsdView.getCodeComplete(getString(R.string.loading_login_username_length));
        }else if(!phone.startsWith("1")){
            mFindMyPsdView.getCodeComplete(getString(R.string.loading_login_username_start_with));
        }else{
            // The phone is passed to the model directly rather than wrapped in HttpParams, and the
            // callback overrides only onSuccess.
            mUserModel.getCode(phone, new OnHttpCallback() {
                @Override
                public void onSuccess(Object data) {
                    mFindMyPsdView.getCodeComplete(((DataResult)data).message);
                }
            });
        }
    }

    /**
     * Each failed check builds a fresh DataResult with hasError set to true and the matching
     * message. The view therefore handles local validation and server replies through the single
     * updatePasswordComplete path. Order matters: a non-numeric phone reports that problem before
     * its length is examined, and the password checks run only after the phone passes every check.
     */
    public void resetPassword(String phone, String psd, String authCode){
        if(TextUtils.isEmpty(phone)){
            DataResult dataResult = new DataResult();
            dataResult.message = getString(R.string.loading_login_username_empty);
            dataResult.hasError = true;
            mFindMyPsdView.updatePasswordComplete(dataResult);
        }else if(!StringUtils.isNumber(phone)){
            DataResult dataResult = new DataResult();
            dataResult.message = getString(R.string.loading_login_username_number);
            dataResult.hasError = true;
            mFindMyPsdView.updatePasswordComplete(dataResult);
        }else if(phone.length() != 11) {
            DataResult dataResult = new DataResult();
            dataResult.message = getString(R.string.loading_login_username_length);
            dataResult.hasError = true;
            mFindMyPsdView.updatePasswordComplete(dataResult);
        }else if(!phone.startsWith("1")){
            DataResult dataResult = new DataResult();
            dataResult.message = getString(R.string.loading_login_username_start_with);
            dataResult.hasError = true;
            mFindMyPsdView.updatePasswordComplete(dataResult);
        }else if(TextUtils.isEmpty(psd)){
            DataResult dataResult = new DataResult();
            dataResult.message = getString(R.string.loading_login_username_forget);
            dataResult.hasError = true;
            mFindMyPsdView.updatePasswordComplete(dataResult);
        }else if(psd.length() > 15){
            DataResult dataResult = new DataResult();
            dataResult.message = getString(R.string.loading_login_username_length_long);
            dataResult.hasError = true;
            mFindMyPsdView.updatePasswordComplete(dataResult);
        }else if(psd.length() < 6){
            DataResult dataResult = new DataResult();
            dataResult.message = getString(R.string.loading_login_username_length_short);
            dataResult.hasError = true;
            mFindMyPsdView.updatePasswordComplete(dataResult);
        }else if(TextUtils.isEmpty(authCode)){
            DataResult dataResult = new DataResult();
            dataResult.message = getString(R.string.user_find_psd_code_empty);
            dataResult.hasError = true;
            mFindMyPsdView.updatePasswordComplete(dataResult);
        }else if(!(authCode.length() == 6)){
            DataResult dataResult = new DataResult();
            dataResult.message = getString(R.string.user_find_psd_code_length);
            dataResult.hasError = true;
            mFindMyPsdView.updatePasswordComplete(dataResult);
        }else if(!StringUtils.isNumber(authCode)){
            DataResult dataResult = new DataResult();
            dataResult.message = getString(R.string.user_find_psd_code_number);
            dataResult.hasError = true;
            mFindMyPsdView.updatePasswordComplete(dataResult);
        }else{
            // The password passes through StringUtils.encryptSHA256 before it is sent under the
            // key "passWord"; phone and validCode go as entered.
            HttpParams httpParams = new HttpParams();
            httpParams.put("phone", phone);
            httpParams.put("passWord", StringUtils.encryptSHA256(psd));
            httpParams.put("validCode", authCode);
            mUserModel.resetPsd(httpParams, new OnHttpCallback() {
                @Override
                public void onSuccess(Object data) {
                    mFindMyPsdView.updatePasswordComplete((DataResult)data);
                }
            });
        }
    }
}
