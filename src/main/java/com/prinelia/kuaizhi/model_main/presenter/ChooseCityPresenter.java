/*
 * Backs the city picker screen. getOpenCityList asks the setting model for the cities on offer,
 * and refreshMember sends the city id and name held in shared preferences to the user model. Both
 * calls are asynchronous, and each success callback casts its result to DataResult before handing
 * it, or its message, back to the view.
 */
package com.prinelia.kuaizhi.model_main.presenter;

import com.prinelia.kuaizhi.model_main.activity.MainActivity;
import com.prinelia.kuaizhi.model_main.view.IChooseCityView;
import com.prinelia.kuaizhi.model_setting.model.SettingModel;
import com.prinelia.kuaizhi.model_user.model.UserModel;
import com.prinelia.kuaizhi.utils.HttpParams;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.utils.OnHttpCallback;

public class ChooseCityPresenter {

    private IChooseCityView mChooseCityView;
    private SettingModel mSettingModel;
    private UserModel mUserModel;

    public ChooseCityPresenter(IChooseCityView chooseCityView) {
        mChooseCityView = chooseCityView;
        mSettingModel = new SettingModel();
        mUserModel = new UserModel();
    }

    /**
     * Sends an empty parameter set, and the view receives the whole DataResult.
     */
    public void getOpenCityList() {
        HttpParams httpParams = new HttpParams();
        mSettingModel.getOpenCityList(httpParams, new OnHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                mChooseCityView.getOpenCityListComplete((DataResult) object);
            }
        });
    }

    /**
     * Reads whatever city is stored when it runs, so a newly chosen city must be saved first to
     * reach the server; only the result message goes back to the view.
     */
    public void refreshMember() {
        String city_id = MainActivity.getSharePreferences().getCityId();
        String city_name = MainActivity.getSharePreferences().getCityName();
        HttpParams httpParams = new HttpParams();
        httpParams.put("cityId", city_id);
        httpParams.put("cityName", city_name);
        mUserModel.refreshMember(httpParams, new OnHttpCallback() {
            @Override
            public void onSuccess(Object object) {
                mChooseCityView.refreshMemberComplete(((DataResult) object).message);
            }
        });
    }
}
