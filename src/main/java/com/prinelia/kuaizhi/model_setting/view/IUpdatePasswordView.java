/*
 * Password-change screen contract: supplies phone, old and new password and code; the code result
 * arrives as plain text, the update as DataResult.
 */
package com.prinelia.kuaizhi.model_setting.view;

import com.prinelia.library.data.model.DataResult;

/**
 * 修改页面的接口
 */
public interface IUpdatePasswordView {

    void startCountDown();
    String getPhone();

    String getOldPsd();
    String getNewPsd();

    String getCode();
    void getCodeComplete(String result);

    void updatePsdComplete(DataResult result);

    void showToast(String msg);
}
