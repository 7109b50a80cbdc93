/*
 * Declares the stored login fields; each getter falls back to an empty string and each setter is
 * marked to commit.
 */
package com.prinelia.kuaizhi.utils;

import com.baoyz.treasure.Commit;
import com.baoyz.treasure.Default;
import com.baoyz.treasure.Preferences;

@Preferences
public interface LoginSharePreferences {
    /**
     * 登录用户名（手机号）
     */
    @Default("")
    String getUserName();

    @Commit
    void setUserName(String userName);

    /**
     * 登录密码
     */
    @Default("")
    String getPassword();

    @Commit
    void setPassword(String password);
}
