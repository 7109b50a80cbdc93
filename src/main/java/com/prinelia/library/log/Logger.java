/*
 * Error logging whose tag and level are static, so the last init and logLevel calls apply to every
 * caller.
 */
package com.prinelia.library.log;

import android.util.Log;

/**
 * 日志：Logger.init(tag).logLevel(level) 设置，LogLevel.NONE 时不输出
 */
public class Logger {

    private static String mTag = "Logger";
    private static LogLevel mLogLevel = LogLevel.FULL;

    public static Logger init(String tag) {
        mTag = tag;
        return new Logger();
    }

    public Logger logLevel(LogLevel logLevel) {
        mLogLevel = logLevel;
        return this;
    }

    public static void e(String message) {
        if (mLogLevel != LogLevel.NONE) {
            // String.valueOf logs a null message as "null" instead of failing.
            Log.e(mTag, String.valueOf(message));
        }
    }
}
