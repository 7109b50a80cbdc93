/*
 * Keeps one share service for the app and the activity that should show the share panel.
 * getInstance replaces the activity on every call, setShareContent stores the text and the panel
 * flag, and OpenShare opens the panel from that activity.
 */
package com.prinelia.kuaizhi.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 友盟分享：设置分享内容后打开分享面板
 */
public class UMSocialManager {

    private static UMSocialManager instance;

    public final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
    /**
     * Held weakly so the manager does not keep a closed activity in memory.
     */
    private WeakReference<Activity> mActivity;
    private boolean mForceToShowPanel;

    private UMSocialManager() {
    }

    /**
     * 同一个 mController，分享面板由最近传入的 activity 打开
     */
    public static UMSocialManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new UMSocialManager();
        }
        instance.mActivity = new WeakReference<Activity>(activity);
        return instance;
    }

    /**
     * 分享内容为 "标题\n内容 链接"
     */
    public UMSocialManager setShareContent(String title, String content, String url, boolean forceToShowPanel) {
        mController.setShareContent(title + "\n" + content + " " + url);
        mForceToShowPanel = forceToShowPanel;
        return this;
    }

    public void OpenShare() {
        Activity activity = mActivity == null ? null : mActivity.get();
        // Opening the panel on a collected or finishing activity is skipped rather than attempted.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        mController.openShare(activity, mForceToShowPanel);
    }
}
