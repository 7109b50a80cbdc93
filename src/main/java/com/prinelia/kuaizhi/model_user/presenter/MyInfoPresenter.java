/*
 * Connects the personal-info screen to the setting and user models. Each public method builds a
 * request from view or stored data, calls one model method, and hands the returned DataResult
 * unchanged to a view callback. The presenter keeps the view it was given and creates its own
 * model instances in the constructor.
 */
package com.prinelia.kuaizhi.model_user.presenter;

import com.prinelia.kuaizhi.model_main.activity.MainActivity;
import com.prinelia.kuaizhi.model_setting.model.SettingModel;
import com.prinelia.kuaizhi.model_user.model.UserModel;
import com.prinelia.kuaizhi.model_user.view.IMyInfoView;
import com.prinelia.kuaizhi.utils.HttpParams;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.log.Logger;

public class MyInfoPresenter {

    /**
     * Passed as the second argument of refreshMemberComplete, so the view can tell whether the
     * gender update or the head update finished, since both report through that one callback.
     */
    public static final int REFRESH_GENDER = 1;
    public static final int REFRESH_HEADER = 2;

    private IMyInfoView myInfoView;
    private SettingModel mSettingModel;
    private UserModel mUserModel;

    public MyInfoPresenter(IMyInfoView myInfoView) {
        this.myInfoView = myInfoView;
        mSettingModel = new SettingModel();
        mUserModel = new UserModel();
    }

    public void getQiNiuToken(){
        mSettingModel.getQiNiuToken((entity)->{
            myInfoView.getQiNiuTokenComplete(entity);
        });
    }

    public void refreshGender(){
        HttpParams httpParams = new HttpParams();
        httpParams.put("gender", myInfoView.getGender());
        mUserModel.refreshMember(httpParams,(entity)->{
            myInfoView.refreshMemberComplete(entity, REFRESH_GENDER);
        });
    }

    public void refreshHead(){
        // The head URL is read from MainActivity's shared preferences rather than from the view,
        // so it must already be saved there before this is called; it is also logged at error
        // level.
        String headpic = MainActivity.getSharePreferences().getHeadUrl();
        HttpParams httpParams = new HttpParams();
        Logger.e(headpic);
        httpParams.put("headpic", headpic);
        mUserModel.refreshHead(httpParams,(entity)->{
            myInfoView.refreshMemberComplete(entity, REFRESH_HEADER);
        });
    }
}
