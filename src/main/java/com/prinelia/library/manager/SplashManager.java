/*
 * Counts started and created activities through lifecycle callbacks on the application. When the
 * started count goes from zero to one after the app went to the background, it opens the splash
 * screen through an intent limited to the app's own package. A stop caused by a configuration
 * change does not count as going to the background. Destroying the last activity clears the
 * background flag, so a fresh launch shows no splash.
 */
package com.prinelia.library.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

/**
 * 应用从后台回到前台时，用 setSplashAction 设置的 action 打开闪屏页；全部页面关闭后再打开不算回到前台
 */
public class SplashManager {

    private static String mSplashAction;
    private static int mStartedCount;
    private static int mCreatedCount;
    private static boolean mInBackground;
    private static Application mRegisteredApp;

    public static void setSplashAction(String action) {
        mSplashAction = action;
    }

    public static void register(Application app) {
        // A second call with the same application is ignored, so the callbacks are not registered
        // twice; a different application resets all the counters.
        if (mRegisteredApp == app) return;
        mRegisteredApp = app;
        mStartedCount = 0;
        mCreatedCount = 0;
        mInBackground = false;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // The post-increment tests the value before the increment, so only the first start
                // after every activity has stopped can open the splash.
                if (mStartedCount++ == 0 && mInBackground) {
                    mInBackground = false;
                    // Skipped when the activity coming up is the splash itself, which would
                    // otherwise open a second splash.
                    if (mSplashAction != null && !isSplash(activity)) {
                        Intent intent = new Intent(mSplashAction);
                        intent.setPackage(activity.getPackageName());
                        // Needed because startActivity is called from the callback of whatever
                        // activity is starting; setPackage keeps the intent inside this app.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // A rotation stops the last started activity without leaving the app, so it does
                // not set the flag.
                if (--mStartedCount == 0 && !activity.isChangingConfigurations()) {
                    mInBackground = true;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mCreatedCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Zero means every activity is gone; clearing the flag keeps the next launch from
                // counting as a return.
                if (--mCreatedCount == 0) {
                    mInBackground = false;
                }
            }
        });
    }

    private static boolean isSplash(Activity activity) {
        Intent intent = activity.getIntent();
        // Matches either the activity's class name or the action of its launching intent against
        // the configured action string.
        return mSplashAction.equals(activity.getClass().getName())
                || (intent != null && mSplashAction.equals(intent.getAction()));
    }
}
