// Stand-in for the China Mobile one-tap sign-in SDK (mail139 umcsdk; not served by any registry): no sign-in service
// is reached; token requests fail.
package mail139.umcsdk.core;

import android.content.Context;

public class SessionManager {

    private static final SessionManager sInstance = new SessionManager();

    public static SessionManager getInstance() {
        return sInstance;
    }

    /**
     * 清除保存的账号
     */
    public boolean logOut(Context context) {
        AccountStore.getInstance(context).clear();
        return true;
    }
}
