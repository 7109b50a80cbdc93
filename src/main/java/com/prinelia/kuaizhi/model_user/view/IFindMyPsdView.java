/*
 * The code request completes with a plain String, and the password update completes with a
 * DataResult.
 */
package com.prinelia.kuaizhi.model_user.view;

import com.prinelia.library.data.model.DataResult;

public interface IFindMyPsdView {

    void getCodeComplete(String data);
    void updatePasswordComplete(DataResult entity);
}
