// Stand-in for the China Mobile one-tap sign-in SDK (mail139 umcsdk; not served by any registry): no sign-in service
// is reached; token requests fail.
package mail139.umcsdk.util;

import android.content.Context;

/**
 * 按名字查资源
 */
public class ResourceHelper {

    private static ResourceHelper sInstance;
    private final Context mContext;

    private ResourceHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized ResourceHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ResourceHelper(context);
        }
        return sInstance;
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public String getAppName() {
        return mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()).toString();
    }
}
