// Stand-in for the Treasure SharedPreferences library (not served by any registry):
// only the members this app calls.
package com.baoyz.treasure;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * Marks an interface whose implementation is a $$Preferences class.
 */
@Target(ElementType.TYPE)
public @interface Preferences {
}
