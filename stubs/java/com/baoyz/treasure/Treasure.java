// Stand-in for the Treasure SharedPreferences library (not served by any registry):
// only the members this app calls.
package com.baoyz.treasure;

import android.content.Context;

public class Treasure {

    /**
     * Returns the generated $$Preferences implementation of the given @Preferences interface.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, Class<T> clazz) {
        return (T) PreferencesFinder.get(context, clazz, null, null);
    }
}
