/*
 * Keeps small pieces of local state. The saved login is read and written through a Treasure-made
 * LoginSharePreferences, and search history is kept as one string in a private SharedPreferences
 * file named "ekzdata".
 */
package com.prinelia.kuaizhi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.baoyz.treasure.Treasure;

/**
 * 本地保存的数据：登录账号（与新版页面共用 LoginSharePreferences）、搜索历史、引导页标记
 */
public class EKZData {

    private static final String NAME = "ekzdata";
    private static final String KEY_HISTORY_SEARCH = "historySearch";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return {用户名, 密码}，未保存时为 ""
     */
    public static String[] getUser(Context context) {
        // A new Treasure accessor is fetched on each call, which is why only the context is
        // needed.
        LoginSharePreferences preferences = Treasure.get(context, LoginSharePreferences.class);
        return new String[]{preferences.getUserName(), preferences.getPassword()};
    }

    public static void setUser(String userName, String password, Context context) {
        LoginSharePreferences preferences = Treasure.get(context, LoginSharePreferences.class);
        preferences.setUserName(userName);
        preferences.setPassword(password);
    }

    /**
     * 搜索历史，各条之间用 "-" 连接，没有时为 ""
     */
    public static String getHistorySearch(Context context) {
        return preferences(context).getString(KEY_HISTORY_SEARCH, "");
    }

    public static void appendHistorySearch(Context context, String search) {
        String history = getHistorySearch(context);
        // Appending "c" to "a-b" gives "a-b-c", and to empty history it gives "c". A search that
        // itself contains "-" cannot be split back out, and repeated searches are stored again.
        history = history.length() == 0 ? search : history + "-" + search;
        // apply saves in memory right away and writes to disk in the background, so an immediate
        // getHistorySearch sees the new value.
        preferences(context).edit().putString(KEY_HISTORY_SEARCH, history).apply();
    }

    public static void clearHistorySearch(Context context) {
        preferences(context).edit().remove(KEY_HISTORY_SEARCH).apply();
    }
}
