// Stand-in for the China Mobile one-tap sign-in SDK (mail139 umcsdk; not served by any registry): no sign-in service
// is reached; token requests fail.
package mail139.umcsdk.auth;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 取 token 时显示的加载框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
        setContentView(new ProgressBar(context));
    }
}
