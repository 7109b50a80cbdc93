// Stand-in for the China Mobile one-tap sign-in SDK (mail139 umcsdk; not served by any registry): no sign-in service
// is reached; token requests fail.
package mail139.umcsdk.util;

import android.content.Context;

public class LoginDispatcher {

    public static String getLoginType(Context context) {
        return mail139.umcsdk.core.LoginDispatcher.getLoginType(context);
    }
}
