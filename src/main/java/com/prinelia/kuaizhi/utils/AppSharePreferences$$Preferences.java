/*
 * Implements AppSharePreferences by storing each property under a fixed lowercase key in a
 * SharedPreferences file. Getters fall back to the defaults declared on the interface when a key
 * is absent, so callers never get null for a missing value. Setters write each value with
 * commit(), and clear wipes the whole file with apply(). Which file is used is fixed at
 * construction, by the constructor that is called.
 */
package com.prinelia.kuaizhi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.baoyz.treasure.Converter;

public class AppSharePreferences$$Preferences implements com.prinelia.kuaizhi.utils.AppSharePreferences
{
    /**
     * Backing store for every property; the constructor picks the file.
     */
    private SharedPreferences mPreferences;
    private SharedPreferences mConfigPreferences;
    private Converter.Factory mConverterFactory;
    /**
     * Uses the shared "appsharepreferences" file in private mode (0).
     */
    public AppSharePreferences$$Preferences(Context context, Converter.Factory factory)
    {
        mPreferences = context.getSharedPreferences("appsharepreferences", 0);
        mConverterFactory = factory;
    }
    /**
     * The file name gets '_' plus url, so for url "a" it is "appsharepreferences_a" and each url
     * keeps its own values.
     */
    public AppSharePreferences$$Preferences(Context context,
        Converter.Factory factory,
        String url)
    {
        mConverterFactory = factory;
        mPreferences = context.getSharedPreferences("appsharepreferences" + '_' + url, 0);
    }
    @Override
    public String getId()
    {
        return mPreferences.getString("id", "");
    }
    @Override
    public void setId(String id)
    {
        // commit() writes synchronously and returns a success flag, which is discarded; every
        // setter follows this pattern.
        mPreferences.edit().putString("id", id).commit();
    }
    @Override
    public String getPhone()
    {
        return mPreferences.getString("phone", "");
    }
    @Override
    public void setPhone(String phone)
    {
        mPreferences.edit().putString("phone", phone).commit();
    }
    @Override
    public String getName()
    {
        // When no name has been stored, the fixed placeholder text is returned instead of an empty
        // string.
        return mPreferences.getString("name", "名字不见啦");
    }
    @Override
    public void setName(String name)
    {
        mPreferences.edit().putString("name", name).commit();
    }
    @Override
    public String getHeadUrl()
    {
        return mPreferences.getString("headurl", "");
    }
    @Override
    public void setHeadUrl(String headUrl)
    {
        mPreferences.edit().putString("headurl", headUrl).commit();
    }
    @Override
    public String getCityId()
    {
        // Until setCityId and setCityName store values, callers get the built-in default city id
        // and name.
        return mPreferences.getString("cityid", "320200");
    }
    @Override
    public void setCityId(String CityId)
    {
        mPreferences.edit().putString("cityid", CityId).commit();
    }
    @Override
    public String getCityName()
    {
        return mPreferences.getString("cityname", "无锡");
    }
    @Override
    public void setCityName(String CityName)
    {
        mPreferences.edit().putString("cityname", CityName).commit();
    }
    @Override
    public String getCurrentPhone()
    {
        return mPreferences.getString("currentphone", "");
    }
    @Override
    public void setCurrentPhone(String CurrentPhone)
    {
        mPreferences.edit().putString("currentphone", CurrentPhone).commit();
    }
    @Override
    public String getCountryCode()
    {
        // "-1" is returned when no country code has been stored.
        return mPreferences.getString("countrycode", "-1");
    }
    @Override
    public void setCountryCode(String CountryCode)
    {
        mPreferences.edit().putString("countrycode", CountryCode).commit();
    }
    @Override
    public String getGender()
    {
        return mPreferences.getString("gender", "未知的性别");
    }
    @Override
    public void setGender(String Gender)
    {
        mPreferences.edit().putString("gender", Gender).commit();
    }
    @Override
    public String getCountryName()
    {
        return mPreferences.getString("countryname", "全部");
    }
    @Override
    public void setCountryName(String CountryName)
    {
        mPreferences.edit().putString("countryname", CountryName).commit();
    }
    @Override
    public String getRealName()
    {
        return mPreferences.getString("realname", "未填写");
    }
    @Override
    public void setRealName(String RealName)
    {
        mPreferences.edit().putString("realname", RealName).commit();
    }
    @Override
    public String getIdCard()
    {
        return mPreferences.getString("idcard", "未填写");
    }
    @Override
    public void setIdCard(String IdCard)
    {
        mPreferences.edit().putString("idcard", IdCard).commit();
    }
    @Override
    public long getCoin()
    {
        // Coin is stored as a long and reads as 0 when absent.
        return mPreferences.getLong("coin", 0);
    }
    @Override
    public void setCoin(long coin)
    {
        mPreferences.edit().putLong("coin", coin).commit();
    }
    @Override
    public void clear()
    {
        // apply() writes the wipe asynchronously, unlike the setters' commit(); after it, every
        // getter returns its default.
        mPreferences.edit().clear().apply();
    }
}
