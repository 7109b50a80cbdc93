/*
 * Two completion callbacks, each taking a DataResult, for activation and for login at startup.
 */
package com.prinelia.kuaizhi.model_main.view;

import com.prinelia.library.data.model.DataResult;

/**
 * 启动页View
 */

public interface IStartView {

    void setDataToActivateComplete(DataResult result);

    void loginComplete(DataResult result);
}
