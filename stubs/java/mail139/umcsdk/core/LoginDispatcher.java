// Stand-in for the China Mobile one-tap sign-in SDK (mail139 umcsdk; not served by any registry): no sign-in service
// is reached; token requests fail.
package mail139.umcsdk.core;

import android.content.Context;
import android.content.Intent;

public class LoginDispatcher {

    /**
     * 无网络 "-1"，移动网络 "3"（WAP），其他网络 "5"（OAuth）
     */
    public static String getLoginType(Context context) {
        if (NetworkUtil.activeNetwork(context) == null) {
            return "-1";
        }
        return NetworkUtil.isMobileNetwork(context) ? "3" : "5";
    }

    public static void startLogin(Context context, String loginType, String appId, String appKey, String accessToken,
                                  String uniqueId, String phone) {
        Intent intent = new Intent().setClassName(context, "mail139.umcsdk.activity.AuthActivity");
        intent.putExtra("loginType", loginType);
        intent.putExtra("appId", appId);
        intent.putExtra("appKey", appKey);
        intent.putExtra("accessToken", accessToken);
        intent.putExtra("uniqueid", uniqueId);
        intent.putExtra("account", phone);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
