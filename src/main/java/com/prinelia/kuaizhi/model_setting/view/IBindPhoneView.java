/*
 * Contract a phone-binding screen fulfils: getters hand over the phone, password, code and
 * recommender id, and each request's DataResult comes back through a matching callback.
 */
package com.prinelia.kuaizhi.model_setting.view;

import com.prinelia.library.data.model.DataResult;

/**
 * 修改页面的接口
 */
public interface IBindPhoneView {
    void startCountDown();
    String getPhone();
    String getPassword();
    String getCode();
    String getRecommendUserId();

    void bindPhoneComplete(DataResult result);
    void getCodeComplete(DataResult result);

    void loginComplete(DataResult result);
    void logoutComplete(DataResult result);

    void showToast(String msg);
}
