/*
 * Application-wide constants: log level and tag for the logger and HTTP client, and base URLs for
 * the API and shared pages.
 */
package com.prinelia.kuaizhi.utils;

import com.prinelia.library.log.LogLevel;

/**
 * 应用常用常量
 */
public class AppClient {
    public static final LogLevel logLevel = LogLevel.NONE;
    public static final String TAG = "EKZ-BASE";
    public static final String ROOT_URL = "https://m.jobapp.example/app/";
      public static final String ROOT_URL_SHARE = "http://m.jobapp.example/";

}
