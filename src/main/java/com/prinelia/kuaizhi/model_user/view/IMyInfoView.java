/*
 * MyInfoPresenter reads gender from it; the int argument is REFRESH_GENDER or REFRESH_HEADER.
 */
package com.prinelia.kuaizhi.model_user.view;

import com.prinelia.library.data.model.DataResult;

public interface IMyInfoView {

    String getGender();
    void getQiNiuTokenComplete(DataResult dataResult);
    void refreshMemberComplete(DataResult dataResult, int which);
}
