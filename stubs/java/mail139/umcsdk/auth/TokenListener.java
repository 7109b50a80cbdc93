// Stand-in for the China Mobile one-tap sign-in SDK (mail139 umcsdk; not served by any registry): no sign-in service
// is reached; token requests fail.
package mail139.umcsdk.auth;

import org.json.JSONObject;

/**
 * 取 token 的结果：result 为 0 时成功
 */
public interface TokenListener {
    void onGetTokenComplete(JSONObject jsonObj);
}
