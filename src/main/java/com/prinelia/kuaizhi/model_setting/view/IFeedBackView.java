/*
 * Feedback screen contract: supplies phone and content, receives the submission's DataResult and
 * toast messages.
 */
package com.prinelia.kuaizhi.model_setting.view;

import com.prinelia.library.data.model.DataResult;

public interface IFeedBackView {
    String getPhone();
    String getContent();
    void showToast(String msg);
    void feedBackComplete(DataResult result);
}
