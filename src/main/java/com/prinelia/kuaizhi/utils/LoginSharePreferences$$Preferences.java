/*
 * Implements LoginSharePreferences on a SharedPreferences file, storing the user name and password
 * under fixed keys and returning "" when a key is absent. Each setter uses commit, so the write
 * finishes before the call returns.
 */
package com.prinelia.kuaizhi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.baoyz.treasure.Converter;

public class LoginSharePreferences$$Preferences implements com.prinelia.kuaizhi.utils.LoginSharePreferences
{
    private SharedPreferences mPreferences;
    private SharedPreferences mConfigPreferences;
    private Converter.Factory mConverterFactory;
    public LoginSharePreferences$$Preferences(Context context, Converter.Factory factory)
    {
        // Mode 0 is Context.MODE_PRIVATE.
        mPreferences = context.getSharedPreferences("loginsharepreferences", 0);
        mConverterFactory = factory;
    }
    public LoginSharePreferences$$Preferences(Context context,
        Converter.Factory factory,
        String url)
    {
        mConverterFactory = factory;
        // With a url the file name gains a suffix, so each url keeps a separate user name and
        // password.
        mPreferences = context.getSharedPreferences("loginsharepreferences" + '_' + url, 0);
    }
    @Override
    public String getUserName()
    {
        return mPreferences.getString("username", "");
    }
    @Override
    public void setUserName(String userName)
    {
        mPreferences.edit().putString("username", userName).commit();
    }
    @Override
    public String getPassword()
    {
        return mPreferences.getString("password", "");
    }
    @Override
    public void setPassword(String password)
    {
        mPreferences.edit().putString("password", password).commit();
    }
}
