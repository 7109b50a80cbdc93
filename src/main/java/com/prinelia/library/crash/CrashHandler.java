/*
 * Installs one process-wide handler for uncaught exceptions that logs the throwable with the
 * thread name, then passes it on to whatever handler was installed before init.
 */
package com.prinelia.library.crash;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/**
 * 未捕获异常处理：记录日志后交给原来的处理器。上传参数只保存，不上传。
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";
    private static final CrashHandler mInstance = new CrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private HashMap<String, String> mUploadParams;
    private boolean mIsUploadToServer;

    public static CrashHandler getInstance() {
        return mInstance;
    }

    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping a repeat call keeps mDefaultHandler from pointing at this handler, which would
        // make uncaughtException call itself forever.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public void setUploadCrashLogParams(HashMap<String, String> params) {
        mUploadParams = params;
    }

    public void isUploadCrashLogToServer(boolean isUpload) {
        mIsUploadToServer = isUpload;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "Uncaught exception in " + thread.getName(), ex);
        // With no earlier handler the exception is only logged.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
