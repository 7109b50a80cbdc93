/*
 * Requests the user's coin list and the bank list asynchronously, and forwards each result to the
 * coin view once the model's callback reports success. The two requests share no state, so they
 * can be issued in either order.
 */
package com.prinelia.kuaizhi.model_user.presenter;

import com.prinelia.kuaizhi.model_setting.model.SettingModel;
import com.prinelia.kuaizhi.model_user.model.UserModel;
import com.prinelia.kuaizhi.model_user.view.ICoinView;
import com.prinelia.kuaizhi.utils.HttpParams;
import com.prinelia.library.data.model.DataResult;
import com.prinelia.library.http.utils.OnHttpCallback;

public class CoinPresenter {

    //view
    private ICoinView mCoinView;

    //model
    private UserModel mUserModel;
    private SettingModel mSettingModel;

    public CoinPresenter(ICoinView coinView){
        mCoinView = coinView;
        mUserModel = new UserModel();
        mSettingModel = new SettingModel();
    }

    /**
     * An empty parameter set is sent, and the callback casts the delivered object to DataResult,
     * so the model must deliver one.
     */
    public void getUserCoinList(){
        HttpParams httpParams = new HttpParams();
        mUserModel.getUserCoinList(httpParams, new OnHttpCallback() {
            @Override
            public void onSuccess(Object data) {
                mCoinView.getUserCoinsComplete((DataResult)data);
            }
        });
    }

    /**
     * The bank list comes from the settings model, not the user model, and its reply goes to a
     * separate view method.
     */
    public void initOpenBank(){
        HttpParams params = new HttpParams();
        mSettingModel.getBankList(params, new OnHttpCallback() {
            @Override
            public void onSuccess(Object data) {
                mCoinView.getOpenBanksComplete((DataResult)data);
            }
        });
    }
}
