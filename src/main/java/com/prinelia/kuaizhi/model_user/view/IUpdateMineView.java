/*
 * UpdateMinePresenter treats type codes 4, 6 and 7 as fields and reports validation failures
 * through showToast.
 */
package com.prinelia.kuaizhi.model_user.view;

import com.prinelia.library.data.model.DataResult;

public interface IUpdateMineView {

    String getContent();
    int getType();
    void showToast(String msg);
    void refreshMemberComplete(DataResult dataResult);
}
