/*
 * Maps a requested preferences type to a new instance of one of two generated preferences classes,
 * built with the given context and converter factory.
 */
package com.baoyz.treasure;

import android.content.Context;

import com.prinelia.kuaizhi.utils.AppSharePreferences$$Preferences;
import com.prinelia.kuaizhi.utils.LoginSharePreferences$$Preferences;

public class PreferencesFinder {

    public static Object get(Context context, Class clazz, String name, Converter.Factory factory) {
        // isAssignableFrom is true when clazz is this class or any supertype or interface of it,
        // so a type both classes share resolves to the login class, which is checked first.
        if (clazz.isAssignableFrom(LoginSharePreferences$$Preferences.class)) {
            // A null name picks the constructor without a name argument.
            return name == null ? new LoginSharePreferences$$Preferences(context, factory) :
                    new LoginSharePreferences$$Preferences(context, factory, name);
        }
        if (clazz.isAssignableFrom(AppSharePreferences$$Preferences.class)) {
            return name == null ? new AppSharePreferences$$Preferences(context, factory) :
                    new AppSharePreferences$$Preferences(context, factory, name);
        }
        // A type matching neither class yields null rather than an exception.
        return null;
    }

}
