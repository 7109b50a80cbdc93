/*
 * Stores the application context in a static field on start so other code can read it without a
 * Context, then registers SplashManager.
 */
package com.prinelia.library.base;

import android.app.Application;
import android.content.Context;

import com.prinelia.library.manager.SplashManager;

/**
 * 应用基类：保存全局 Application Context，并注册前后台切换的闪屏管理
 */
public class BaseApp extends Application {

    private static Context mAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mAppContext = getApplicationContext();
        SplashManager.register(this);
    }

    public static Context getAppContext() {
        return mAppContext;
    }
}
