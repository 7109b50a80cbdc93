/*
 * Phone-change screen contract: supplies current phone, password, new phone and code, starts a
 * countdown, and receives code, update and logout results as DataResult.
 */
package com.prinelia.kuaizhi.model_setting.view;

import com.prinelia.library.data.model.DataResult;

/**
 * 修改页面的接口
 */
public interface IUpdatePhoneView {
    void startCountDown();
    String getPhone();

    String getPassword();
    String getNewPhone();

    String getCode();
    void getCodeComplete(DataResult result);

    void updatePhoneComplete(DataResult result);
    void logoutComplete(DataResult result);
    void showToast(String msg);
}
