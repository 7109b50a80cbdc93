// Stand-in for the China Mobile one-tap sign-in SDK (mail139 umcsdk; not served by any registry): no sign-in service
// is reached; token requests fail.
package mail139.umcsdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import mail139.umcsdk.callback.AuthCallback;
import mail139.umcsdk.callback.SmsCodeCallback;

/**
 * 无认证服务：所有请求在主线程上以失败回调
 */
public class TokenRequester {

    private static final String UNAVAILABLE = "102101";
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void requestSmsCode(Context context, final SmsCodeCallback callback) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(UNAVAILABLE, null);
            }
        });
    }

    public static void requestTokenByType(Context context, String version, String deviceIdOrSmsCode, String loginType,
                                          String appId, String appKey, String baseUrl, AuthCallback callback) {
        fail(callback);
    }

    public static void requestAccessToken(Context context, String authCode, String appId, String appSecret,
                                          String redirectUri, AuthCallback callback) {
        fail(callback);
    }

    private static void fail(final AuthCallback callback) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onCallback(false, UNAVAILABLE, "sign-in service unavailable", null, null, null, null);
            }
        });
    }
}
