/*
 * Two levels: NONE turns off the output of Logger and of UnifyHttpClient, and FULL keeps it.
 */
package com.prinelia.library.log;

public enum LogLevel {
    NONE,
    FULL
}
