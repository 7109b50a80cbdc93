// Stand-in for the Treasure SharedPreferences library (not served by any registry):
// only the members this app calls.
package com.baoyz.treasure;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * A method that clears the preferences file.
 */
@Target(ElementType.METHOD)
public @interface Clear {
}
