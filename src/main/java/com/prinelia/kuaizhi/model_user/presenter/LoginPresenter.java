/*
 * Validates phone-and-password login and device-key quick login, showing a loading indicator
 * throughout, and calls the user model only when the input passes. The constructor casts the same
 * view to ILoadingView, so the view must implement both interfaces or a ClassCastException is
 * thrown. Validation failures appear as toasts, and a successful reply goes to loginComplete
 * before the indicator is dismissed.
 */
package com.prinelia.kuaizhi.model_user.presenter;

import android.text.TextUtils;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.model_user.model.UserModel;
import com.prinelia.kuaizhi.model_user.view.ILoginView;
import com.prinelia.kuaizhi.utils.HttpParams;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.utils.OnHttpCallback;
import com.prinelia.library.presenter.BasePresenter;
import com.prinelia.library.view.ILoadingView;

import io.simi.utils.StringUtils;

/**
 * login page presenter
 * 业务处理层
 */
public class LoginPresenter extends BasePresenter{

    private ILoginView mLoginView;
    private ILoadingView mLoadingView;
    private UserModel mUserModel;

    public LoginPresenter(ILoginView loginView){
        this.mLoginView = loginView;
        this.mLoadingView = (ILoadingView)loginView;
        this.mUserModel = new UserModel();
    }

    /**
     * The loading indicator is shown before validation, so every failing branch must dismiss it
     * itself. The first failing check wins: a 10-digit number starting with "1" reports the length
     * message.
     */
    public void login(String username, String password){
        //显示等待框
        mLoadingView.showLoading();
        if(TextUtils.isEmpty(username)){
            mLoginView.showToast(getString(R.string.loading_login_username_empty));
            mLoadingView.dismissLoading();
        }else if(!StringUtils.isNumber(username)){
            mLoginView.showToast(getString(R.string.loading_login_username_number));
            mLoadingView.dismissLoading();
        }else if(username.length() != 11) {
            mLoginView.showToast(getString(R.string.loading_login_username_length));
            mLoadingView.dismissLoading();
        }else if(!username.startsWith("1")){
            mLoginView.showToast(getString(R.string.loading_login_username_start_with));
            mLoadingView.dismissLoading();
        }else if(TextUtils.isEmpty(password)){
            mLoginView.showToast(getString(R.string.loading_login_username_forget));
            mLoadingView.dismissLoading();
        }else if(password.length() > 15){
            mLoginView.showToast(getString(R.string.loading_login_username_length_long));
            mLoadingView.dismissLoading();
        }else if(password.length() < 6){
            mLoginView.showToast(getString(R.string.loading_login_username_length_short));
            mLoadingView.dismissLoading();
        }else{
            HttpParams params = new HttpParams();
            params.put("username", username);
            params.put("password", password);
            mUserModel.login(params, new OnHttpCallback() {
                @Override
                public void onSuccess(Object data) {
                    // The view receives the result before dismissLoading runs, and on this path
                    // the indicator is dismissed only inside onSuccess.
                    mLoginView.loginComplete((DataResult)data);
                    mLoadingView.dismissLoading();
                }
            });
        }
    }

    /**
     * Quick login needs only a non-empty device key, sent as "dvKey". An empty or null key shows a
     * toast and dismisses the indicator without making a request.
     */
    public void loginQuick(String UUID){
        mLoadingView.showLoading();
        if(TextUtils.isEmpty(UUID) || UUID.equals("")){
            mLoginView.showToast(getString(R.string.loading_quick_login_uuid_empty));
            mLoadingView.dismissLoading();
        }else{
            HttpParams params = new HttpParams();
            params.put("dvKey", UUID);
            mUserModel.loginQuick(params, new OnHttpCallback() {
                @Override
                public void onSuccess(Object data) {
                    mLoginView.loginComplete((DataResult)data);
                    mLoadingView.dismissLoading();
                }
            });
        }
    }

}
