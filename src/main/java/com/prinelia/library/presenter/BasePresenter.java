/*
 * Base class for presenters; getString reads a string resource through BaseApp's application
 * context.
 */
package com.prinelia.library.presenter;

import com.prinelia.library.base.BaseApp;

public class BasePresenter {

    public BasePresenter() {
    }

    protected String getString(int resId) {
        return BaseApp.getAppContext().getResources().getString(resId);
    }
}
