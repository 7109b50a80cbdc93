// Stand-in for the China Mobile one-tap sign-in SDK (mail139 umcsdk; not served by any registry): no sign-in service
// is reached; token requests fail.
package mail139.umcsdk.auth;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结果 JSON：成功 result 0 带 errorCode、accessToken、uniqueid、expiresIn、desc；失败 result 1 带 errorcode、desc
 */
public class ResultBuilder {

    public static JSONObject buildSuccess(String errorCode, String accessToken, String uniqueId, String expiresIn, String desc) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("result", 0);
            obj.put("errorCode", errorCode);
            obj.put("accessToken", accessToken);
            obj.put("uniqueid", uniqueId);
            obj.put("expiresIn", expiresIn);
            obj.put("desc", desc);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return obj;
    }

    public static JSONObject buildTokenResult(String errorCode, String accessToken, String uniqueId, String expiresIn, String desc) {
        return buildSuccess(errorCode, accessToken, uniqueId, expiresIn, desc);
    }

    public static JSONObject buildError(String errorCode, String desc) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("result", 1);
            obj.put("errorcode", errorCode);
            obj.put("desc", desc);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return obj;
    }

    public static JSONObject buildFailure(String errorCode, String desc) {
        return buildError(errorCode, desc);
    }

    public static JSONObject buildErrorResult(String errorCode, String desc) {
        return buildError(errorCode, desc);
    }
}
