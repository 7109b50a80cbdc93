/*
 * Keeps activities in one static list in registration order. The newest unfinished entry counts as
 * the top, and finishAllActivities empties the list and finishes every activity that was in it.
 */
package com.prinelia.library.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已创建的 Activity 登记表，由 BaseActivity 在 onCreate 登记、onDestroy 移除
 */
public class ActivityManager {

    private static final List<Activity> mActivities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        // Removing first moves a re-registered activity to the end and keeps the list free of
        // duplicates.
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * 最后登记且未结束的 Activity；没有时返回 null
     */
    public static Activity getTopTaskActivity() {
        // Walks back from the newest entry, skipping activities that are already finishing.
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity activity = mActivities.get(i);
            if (!activity.isFinishing()) return activity;
        }
        return null;
    }

    public static void finishAllActivities() {
        // The list is copied and cleared before finish is called, so later removeActivity calls
        // from onDestroy find nothing left to remove.
        List<Activity> activities = new ArrayList<>(mActivities);
        mActivities.clear();
        for (Activity activity : activities) {
            activity.finish();
        }
    }
}
