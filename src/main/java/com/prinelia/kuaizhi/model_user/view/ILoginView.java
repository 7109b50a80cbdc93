/*
 * Receives the login DataResult and exposes a toast hook for user messages.
 */
package com.prinelia.kuaizhi.model_user.view;

import com.prinelia.library.data.model.DataResult;

public interface ILoginView {
    void loginComplete(DataResult entity);

    void showToast(String msg);
}
