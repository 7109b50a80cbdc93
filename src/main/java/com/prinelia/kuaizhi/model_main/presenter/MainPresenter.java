/*
 * Backs the main screen. Member refresh and logout go to the user model and the country lookup
 * goes to the setting model, with each result reported to the view when its asynchronous callback
 * succeeds. getCoutries also writes a default city id into shared preferences when none is stored.
 */
package com.prinelia.kuaizhi.model_main.presenter;

import com.prinelia.kuaizhi.model_main.activity.MainActivity;
import com.prinelia.kuaizhi.model_main.view.IMainView;
import com.prinelia.kuaizhi.model_setting.model.SettingModel;
import com.prinelia.kuaizhi.model_user.model.UserModel;
import com.prinelia.kuaizhi.utils.HttpParams;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.utils.OnHttpCallback;
import com.prinelia.library.presenter.BasePresenter;

import java.util.HashMap;

public class MainPresenter extends BasePresenter {

    private UserModel mUserModel;
    private SettingModel mSettingModel;

    private IMainView mainView;

    public MainPresenter(IMainView view) {
        mainView = view;
        mUserModel = new UserModel();
        mSettingModel = new SettingModel();
    }

    /**
     * A null or empty map skips the request and reports an empty message at once; otherwise the
     * map is passed to the model as is.
     */
    public void refreshMember(HashMap<String, String> url) {
        if (url == null || url.size() == 0) {
            mainView.refreshMemberComplete("");
        } else {
            mUserModel.refreshMember(url, new OnHttpCallback() {

                @Override
                public void onSuccess(Object object) {
                    mainView.refreshMemberComplete(((DataResult) object).message);
                }
            });
        }
    }

    public void logout() {
        mUserModel.logout(new OnHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                mainView.logoutComplete(((DataResult) object).message);
            }
        });
    }

    /**
     * An empty stored city id is replaced with 320200 before the request, so the preference
     * changes as a side effect and later reads see that id too.
     */
    public void getCoutries() {
        if("".equals(MainActivity.getSharePreferences().getCityId()))
        {
            MainActivity.getSharePreferences().setCityId("320200");
        }
        HttpParams httpParams = new HttpParams();
        // Read back from preferences after the default may have been written, so the request
        // carries the same id that is now stored.
        httpParams.put("cityId", MainActivity.getSharePreferences().getCityId());
        mSettingModel.getCountries(httpParams, new OnHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                mainView.getCountriesComplete((DataResult) object);
            }
        });
    }
}
