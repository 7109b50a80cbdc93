/*
 * Declares the stored user profile and location settings as getter/setter pairs for the Treasure
 * library. AppSharePreferences$$Preferences implements it: each @Default string becomes that
 * getter's fallback, each @Commit setter writes with commit(), and the @Clear method wipes the
 * file.
 */
package com.prinelia.kuaizhi.utils;

import com.baoyz.treasure.Clear;
import com.baoyz.treasure.Commit;
import com.baoyz.treasure.Default;
import com.baoyz.treasure.Preferences;

@Preferences
public interface AppSharePreferences {
    /**
     * 用户id
     */
    @Default("")
    String getId();

    @Commit
    void setId(String id);

    /**
     * 用户手机号
     */
    @Default("")
    String getPhone();

    @Commit
    void setPhone(String phone);

    /**
     * 用户昵称
     */
    @Default("名字不见啦")
    String getName();

    @Commit
    void setName(String name);

    /**
     * 用户头像地址
     */
    @Default("")
    String getHeadUrl();

    @Commit
    void setHeadUrl(String headUrl);

    /**
     * 我的常居地ID
     */
    @Default("320200")
    String getCityId();

    @Commit
    void setCityId(String CityId);

    /**
     * 我的常居地名称
     */
    @Default("无锡")
    String getCityName();

    @Commit
    void setCityName(String CityName);

    /**
     * 用户当前手机号
     */
    @Default("")
    String getCurrentPhone();

    @Commit
    void setCurrentPhone(String CurrentPhone);

    /**
     * 区域代码
     */
    @Default("-1")
    String getCountryCode();

    @Commit
    void setCountryCode(String countryCode);
    /**
     * 用户性别
     */
    @Default("未知的性别")
    String getGender();

    @Commit
    void setGender(String Gender);
    /**
     * 区域名称
     */
    @Default("全部")
    String getCountryName();

    @Commit
    void setCountryName(String CountryName);
    /**
     * 真实姓名
     */
    @Default("未填写")
    String getRealName();

    @Commit
    void setRealName(String RealName);
    /**
     * 身份证号
     */
    @Default("未填写")
    String getIdCard();

    @Commit
    void setIdCard(String IdCard);

    /**
     * 用户金币
     */
    @Default("0")
    long getCoin();

    @Commit
    void setCoin(long coin);


    @Clear
    void clear();
}
