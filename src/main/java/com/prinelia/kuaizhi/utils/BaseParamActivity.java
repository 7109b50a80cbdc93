/*
 * Abstract activity base that hands subclasses a single non-null Bundle of start parameters right
 * after BaseActivity's onCreate.
 */
package com.prinelia.kuaizhi.utils;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * 带启动参数的 Activity：onCreate 中先调用 onInitParams，
 * 参数取 savedInstanceState（非空时）或 Intent 的 extras，不会为 null
 */
public abstract class BaseParamActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state replaces the Intent extras completely, so a subclass must save its own
        // parameters in onSaveInstanceState or they will be missing after the activity is
        // recreated.
        Bundle params = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (params == null) params = new Bundle();
        // Setting the class loader lets Parcelable values of the app's own classes be read back
        // from the bundle.
        params.setClassLoader(getClassLoader());
        onInitParams(params);
    }

    protected abstract void onInitParams(Bundle params);
}
