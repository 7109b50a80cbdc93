/*
 * A single shared instance reads and writes the current city and district through a Treasure-made
 * preferences interface. The user's phone number and logout state are held in static fields beside
 * it.
 */
package com.prinelia.kuaizhi.utils;

import android.content.Context;

import com.baoyz.treasure.Treasure;

/**
 * 当前用户的手机号、退出标记，以及当前城市、区县（存于 AppSharePreferences，与新版页面共用）
 */
public class EKZCore {

    /**
     * 当前用户绑定的手机号，"" 表示未绑定
     */
    public static String USER_PHONE = "";

    /**
     * 用户已主动退出登录
     */
    public static boolean isLoginOut = false;

    /**
     * Created on the first getInstance call; the context argument is neither stored nor used.
     */
    private static EKZCore instance;
    private AppSharePreferences mPreferences;

    private EKZCore() {
    }

    /**
     * 页面的字段初始化时也会调用（此时 context 尚未可用），所以只用 App 的 context，且在读写时才取
     */
    public static EKZCore getInstance(Context context) {
        if (instance == null) {
            instance = new EKZCore();
        }
        return instance;
    }

    /**
     * The preferences object is fetched on the first read or write through App.getAppContext(),
     * then cached for every later call.
     */
    private AppSharePreferences preferences() {
        if (mPreferences == null) {
            mPreferences = Treasure.get(App.getAppContext(), AppSharePreferences.class);
        }
        return mPreferences;
    }

    public String getCityName() {
        return preferences().getCityName();
    }

    public void setCityName(String cityName) {
        preferences().setCityName(cityName);
    }

    /**
     * 区县代码，"-1" 表示全部
     */
    public String getCountryCode() {
        return preferences().getCountryCode();
    }

    public void setCountryCode(String countryCode) {
        preferences().setCountryCode(countryCode);
    }

    public String getCountryName() {
        return preferences().getCountryName();
    }

    public void setCountryName(String countryName) {
        preferences().setCountryName(countryName);
    }
}
