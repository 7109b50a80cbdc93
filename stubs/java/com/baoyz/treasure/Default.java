// Stand-in for the Treasure SharedPreferences library (not served by any registry):
// only the members this app calls.
package com.baoyz.treasure;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * The value a getter returns when the key is not stored.
 */
@Target(ElementType.METHOD)
public @interface Default {
    String value();
}
