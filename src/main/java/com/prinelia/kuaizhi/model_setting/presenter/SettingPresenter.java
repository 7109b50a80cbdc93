/*
 * Logs the user out through UserModel and passes only the response's message to the settings view
 * given at construction.
 */
package com.prinelia.kuaizhi.model_setting.presenter;

import com.prinelia.kuaizhi.model_setting.view.ISettingView;
import com.prinelia.kuaizhi.model_user.model.UserModel;

public class SettingPresenter {

    private UserModel mUserModel;
    private ISettingView mSettingView;

    public SettingPresenter(ISettingView v){
        mSettingView = v;
        mUserModel = new UserModel();
    }

    public void logout(){
        mUserModel.logout(entity -> mSettingView.logoutComplete(entity.message));
    }
}
