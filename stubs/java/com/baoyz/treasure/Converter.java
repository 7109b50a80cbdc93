// Stand-in for the Treasure SharedPreferences library (not served by any registry):
// only the members this app calls. The generated $$Preferences classes only store the factory.
package com.baoyz.treasure;

public interface Converter {

    interface Factory {
    }
}
