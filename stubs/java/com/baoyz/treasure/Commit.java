// Stand-in for the Treasure SharedPreferences library (not served by any registry):
// only the members this app calls.
package com.baoyz.treasure;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * A setter that writes with commit() instead of apply().
 */
@Target(ElementType.METHOD)
public @interface Commit {
}
